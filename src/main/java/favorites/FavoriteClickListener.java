package favorites;

import android.view.View;
import android.widget.Toast;

import data.DataHelper;

import zero.film.lite.R;
import zero.film.lite.ui.activities.SerieTwoActivity;

/**
 * Merged favourite button, chosen by its case: 11 adds SerieTwoActivity's series to the favourites
 * or removes it, and shows which on the icon and in a toast.
 */
public class FavoriteClickListener implements View.OnClickListener {

    private final SerieTwoActivity host;
    private final int which;

    public FavoriteClickListener(SerieTwoActivity host, int which) {
        this.host = host;
        this.which = which;
    }

    @Override
    public void onClick(View view) {
        switch (which) {
            case 11:
                new DataHelper(host).toggleFavorite(host.currentItem, added -> {
                    host.favoriteIcon.setImageResource(added ? R.drawable.ic_check : R.drawable.ic_tab_my_list);
                    Toast.makeText(host, host.currentItem.getTitle() + host.getString(added ? R.string.added_to_fav : R.string.remoded_to_fav), Toast.LENGTH_SHORT).show();
                });
                break;
        }
    }
}
