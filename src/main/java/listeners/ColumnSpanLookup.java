package listeners;

import androidx.recyclerview.widget.GridLayoutManager;

import zero.film.lite.ui.activities.Searching;

/**
 * Merged span lookup of Searching's grid with ad rows, chosen by its case: the header row
 * (position 0) and each ad slot (every columns + 1 positions) take the whole row, 0 of a 6-column
 * grid, 1 of a 3-column grid; results take one column.
 */
public class ColumnSpanLookup extends GridLayoutManager.SpanSizeLookup {

    private final Searching host;
    private final int which;

    public ColumnSpanLookup(Searching host, int which) {
        this.host = host;
        this.which = which;
    }

    @Override
    public int getSpanSize(int position) {
        boolean wholeRow = position == 0 || position % (host.columns + 1) == 0;
        switch (which) {
            case 0:
                return wholeRow ? 6 : 1;
            case 1:
                return wholeRow ? 3 : 1;
            default:
                return 1;
        }
    }
}
