package handlers;

import android.view.View;

import java.util.List;

import network.CallbackWrapper;

import zero.film.lite.entity.Poster;
import zero.film.lite.ui.activities.ActorActivity;

/**
 * Merged result receiver, chosen by its case: 5 appends a page of ActorActivity's films (an ad slot
 * after every spanCount films when ads are on) and moves to the next page when the page was not
 * empty; a failed answer shows the error page with its retry buttons.
 */
public class ActorFilmsCallback implements CallbackWrapper.Handler {

    private final ActorActivity host;
    private final int which;

    public ActorFilmsCallback(ActorActivity host, int which) {
        this.host = host;
        this.which = which;
    }

    @Override
    public void handle(Object result) {
        if (host.isFinishing()) {
            return;
        }
        switch (which) {
            case 5: {
                host.loadingContainer.setVisibility(View.GONE);
                host.errorContainer.setVisibility(View.GONE);
                host.refreshLayout.setRefreshing(false);
                if (!(result instanceof List)) {
                    host.noDataContainer.setVisibility(View.VISIBLE);
                    host.refreshLayout.setVisibility(View.GONE);
                    return;
                }
                List page = (List) result;
                for (Object film : page) {
                    host.filmList.add(film);
                    if (host.adRowsEnabled) {
                        host.adCounter++;
                        if (host.adCounter.equals(host.spanCount)) {
                            host.adCounter = 0;
                            host.filmList.add(new Poster().setTypeView(5));
                        }
                    }
                }
                if (!page.isEmpty()) {
                    host.pageCursor++;
                    host.hasMoreFlag = true;
                }
                host.noDataContainer.setVisibility(View.GONE);
                host.refreshLayout.setVisibility(View.VISIBLE);
                host.filmAdapter.notifyDataSetChanged();
                break;
            }
        }
    }
}
