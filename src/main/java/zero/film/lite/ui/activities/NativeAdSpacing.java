package zero.film.lite.ui.activities;

import android.content.Context;

import storage.Prefs;

/**
 * Posters between two native ad rows of a grid: the stored ad line count (ADMIN_NATIVE_LINES,
 * a decimal integer, or parseInt throws) times the grid's columns. 2 lines on 3 columns give 6.
 */
public final class NativeAdSpacing {

    private NativeAdSpacing() {
    }

    public static int posters(Context context, int columns) {
        return Integer.parseInt(new Prefs(context).getString("ADMIN_NATIVE_LINES")) * columns;
    }
}
