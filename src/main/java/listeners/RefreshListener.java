/*
 * Restarts a paged list from its first page. It resets the screen's paging counters and load-more
 * flag, empties the list, then asks for the first page again. The order matters: the list is
 * cleared and redrawn before loading, so the rows that arrive are not added after stale ones.
 */
package listeners;

import android.app.Activity;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import zero.film.lite.ui.activities.ActorActivity;
import zero.film.lite.ui.activities.Searching;

/**
 * Merged "load again from the first page" (pull to refresh, try again), chosen by its case:
 * 3 Searching (list back to its header row), 27 ActorActivity (list emptied).
 */
public class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    private final Activity host;
    private final int which;

    public RefreshListener(Activity host, int which) {
        this.host = host;
        this.which = which;
    }

    @Override
    public void onRefresh() {
        switch (which) {
            case 3: {
                Searching activity = (Searching) host;
                // Resetting offset restarts the count toward the next ad slot, and page 1 with
                // isFirstPage true lets endless scrolling fire again.
                activity.offset = 0;
                activity.page = 1;
                activity.isFirstPage = true;
                activity.items.clear();
                // The placeholder goes back in as the single header row; ResultCallback treats a
                // list with only this row as nothing found.
                activity.placeholderItem.setTypeView(2);
                activity.items.add(activity.placeholderItem);
                activity.adapter.notifyDataSetChanged();
                activity.layoutLoading.setVisibility(View.GONE);
                activity.loadResults();
                break;
            }
            case 27: {
                ActorActivity activity = (ActorActivity) host;
                // Same reset for the actor screen: ad counter, page cursor back to 1 and the
                // load-more flag set. The no-data block is hidden and the refresh layout shown
                // before films are requested.
                activity.adCounter = 0;
                activity.pageCursor = 1;
                activity.hasMoreFlag = true;
                activity.filmList.clear();
                activity.filmAdapter.notifyDataSetChanged();
                activity.noDataContainer.setVisibility(View.GONE);
                activity.refreshLayout.setVisibility(View.VISIBLE);
                activity.loadActorFilms();
                break;
            }
        }
    }
}
