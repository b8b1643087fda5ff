package zero.film.lite.two.db;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import zero.film.lite.two.models.Items;

/**
 * Queries of the favourites table (ItemaDB).
 */
@Dao
public interface ItemDao {

    @Query("SELECT * FROM items WHERE id = :id LIMIT 1")
    Items find(String id);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(Items item);

    @Query("DELETE FROM items WHERE id = :id")
    void delete(String id);
}
