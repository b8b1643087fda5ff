package listeners;

import android.app.Activity;
import android.view.View;

import java.util.List;

import network.CallbackWrapper;

import zero.film.lite.two.models.Items;
import zero.film.lite.ui.activities.MovieTwoActivity;
import zero.film.lite.ui.activities.Searching;

/**
 * Merged result receiver, chosen by its case:
 * 2 hands MovieTwoActivity's details to its view model (the item itself when the details could not
 * be had, so the screen still opens its buttons);
 * 4 appends a page of Searching's results (an ad slot after every `columns` results when ads are
 * on), moves to the next page when the page was not empty, and shows the grid, the nothing-found
 * block or the error page.
 */
public class ResultCallback implements CallbackWrapper.Handler {

    private final Activity host;
    private final int which;

    public ResultCallback(Activity host, int which) {
        this.host = host;
        this.which = which;
    }

    @Override
    public void handle(Object result) {
        if (host.isFinishing()) {
            return;
        }
        switch (which) {
            case 2: {
                MovieTwoActivity activity = (MovieTwoActivity) host;
                activity.viewModel.movieDetails.setValue(result instanceof Items ? (Items) result : activity.item);
                break;
            }
            case 4: {
                Searching activity = (Searching) host;
                if (result instanceof List) {
                    List page = (List) result;
                    for (Object entry : page) {
                        activity.items.add(entry);
                        if (activity.isAdultMode) {
                            activity.offset++;
                            if (activity.offset.equals(activity.columns)) {
                                activity.offset = 0;
                                activity.items.add(new Items().setTypeView(5));
                            }
                        }
                    }
                    if (!page.isEmpty()) {
                        activity.page++;
                        activity.isFirstPage = true;
                    }
                    // Only the header row left: nothing was found.
                    boolean nothing = activity.items.size() == 1;
                    activity.layoutLoading.setVisibility(View.GONE);
                    activity.recyclerResults.setVisibility(nothing ? View.GONE : View.VISIBLE);
                    activity.layoutEmpty.setVisibility(nothing ? View.VISIBLE : View.GONE);
                } else {
                    activity.layoutLoading.setVisibility(View.VISIBLE);
                    activity.recyclerResults.setVisibility(View.GONE);
                    activity.layoutEmpty.setVisibility(View.GONE);
                }
                activity.layoutHeader.setVisibility(View.GONE);
                activity.layoutError.setVisibility(View.GONE);
                activity.swipeRefresh.setRefreshing(false);
                activity.adapter.notifyDataSetChanged();
                break;
            }
        }
    }
}
