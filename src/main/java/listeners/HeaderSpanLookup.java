package listeners;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * Merged span lookup of Searching's grid without ad rows, chosen by its case: only the header row
 * (position 0) takes the whole row, 3 of a 6-column grid, 4 of a 3-column grid.
 */
public class HeaderSpanLookup extends GridLayoutManager.SpanSizeLookup {

    private final int which;

    public HeaderSpanLookup(int which) {
        this.which = which;
    }

    @Override
    public int getSpanSize(int position) {
        switch (which) {
            case 3:
                return position == 0 ? 6 : 1;
            case 4:
                return position == 0 ? 3 : 1;
            default:
                return 1;
        }
    }
}
