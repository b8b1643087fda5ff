package handlers;

import android.view.View;

import java.io.File;

import zero.film.lite.ui.activities.SettingsActivity;

/**
 * Merged click handler of the settings screen, chosen by its mode. Mode 12 empties the internal
 * and external cache directories, then shows the new cache size.
 */
public class SettingsClickHandler implements View.OnClickListener {

    private final SettingsActivity activity;
    private final int mode;

    public SettingsClickHandler(SettingsActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onClick(View v) {
        switch (mode) {
            case 12:
                deleteContents(activity.getCacheDir());
                deleteContents(activity.getExternalCacheDir());
                activity.updateCacheSize();
                break;
        }
    }

    private static void deleteContents(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                deleteContents(child);
            }
            child.delete();
        }
    }
}
