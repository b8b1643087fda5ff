package search;

import androidx.appcompat.widget.SearchView;

import zero.film.lite.ui.activities.NotificationActivity;

/**
 * Merged query listener chosen by its mode. Mode 21 narrows the notification list to the rows
 * whose title or message holds the typed text, as it is typed.
 */
public class SearchQueryListener implements SearchView.OnQueryTextListener {

    private final NotificationActivity activity;
    private final int mode;

    public SearchQueryListener(NotificationActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        switch (mode) {
            case 21:
                activity.getViewModel().setQuery(query);
                return true;
            default:
                return false;
        }
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        switch (mode) {
            case 21:
                activity.getViewModel().setQuery(newText);
                return true;
            default:
                return false;
        }
    }
}
