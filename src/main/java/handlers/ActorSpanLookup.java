package handlers;

import androidx.recyclerview.widget.GridLayoutManager;

import zero.film.lite.ui.activities.ActorActivity;

/**
 * Merged span lookup of ActorActivity's grid with ad rows, chosen by its case: the ad slot after
 * every spanCount films takes the whole row, 0 of a 6-column grid, 1 of a 3-column grid; films
 * take one column.
 */
public class ActorSpanLookup extends GridLayoutManager.SpanSizeLookup {

    private final ActorActivity host;
    private final int which;

    public ActorSpanLookup(ActorActivity host, int which) {
        this.host = host;
        this.which = which;
    }

    @Override
    public int getSpanSize(int position) {
        boolean adRow = (position + 1) % (host.spanCount + 1) == 0;
        switch (which) {
            case 0:
                return adRow ? 6 : 1;
            case 1:
                return adRow ? 3 : 1;
            default:
                return 1;
        }
    }
}
