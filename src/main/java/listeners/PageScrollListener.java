package listeners;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import zero.film.lite.ui.activities.ActorActivity;
import zero.film.lite.ui.activities.Searching;

/**
 * Merged endless-scroll listener, chosen by its case: 2 Searching, 4 ActorActivity. Scrolling down
 * to the end of the grid loads the next page; the screen's "can load more" flag is cleared until
 * that page arrives (an empty page leaves it cleared: the end).
 */
public class PageScrollListener extends RecyclerView.OnScrollListener {

    private final Activity host;
    private final int which;

    public PageScrollListener(Activity host, int which) {
        this.host = host;
        this.which = which;
    }

    private static boolean atEnd(GridLayoutManager grid) {
        return grid.getChildCount() + grid.findFirstVisibleItemPosition() >= grid.getItemCount();
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        if (dy <= 0) {
            return;
        }
        switch (which) {
            case 2: {
                Searching activity = (Searching) host;
                if (activity.isFirstPage && atEnd(activity.gridManager)) {
                    activity.isFirstPage = false;
                    activity.loadResults();
                }
                break;
            }
            case 4: {
                ActorActivity activity = (ActorActivity) host;
                if (activity.hasMoreFlag && atEnd(activity.gridLayoutManager)) {
                    activity.hasMoreFlag = false;
                    activity.loadActorFilms();
                }
                break;
            }
        }
    }
}
