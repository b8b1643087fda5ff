package data;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.function.Consumer;

import zero.film.lite.two.db.ItemDao;
import zero.film.lite.two.db.ItemaDB;
import zero.film.lite.two.models.Items;

/**
 * The favourites of the "two" screens (ItemaDB). The database work runs on ItemaDB.executor and
 * each answer comes back on the main thread.
 */
public class DataHelper {

    private final ItemDao dao;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public DataHelper(Context context) {
        dao = ItemaDB.getInstance(context).dao();
    }

    /**
     * Removes the item with this id from the favourites (nothing when it is not one).
     */
    public void removeFavorite(String id) {
        ItemaDB.executor.execute(() -> dao.delete(id));
    }

    /**
     * Removes the item when it is a favourite, else stores it; answers true when it was added.
     */
    public void toggleFavorite(Items item, Consumer<Boolean> answer) {
        ItemaDB.executor.execute(() -> {
            boolean added = dao.find(item.getId()) == null;
            if (added) {
                dao.insert(item);
            } else {
                dao.delete(item.getId());
            }
            mainHandler.post(() -> answer.accept(added));
        });
    }
}
