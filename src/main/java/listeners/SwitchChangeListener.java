package listeners;

import android.view.View;
import android.widget.CompoundButton;

import androidx.appcompat.app.AppCompatDelegate;

import zero.film.lite.ui.activities.SettingsActivity;

/**
 * Merged switch listener of the settings screen, chosen by its mode: 0 dark mode, 1 downloads
 * (shows or hides the clear-cache button), 2 auto-play, 3 notifications. Each stores the new state
 * under the key the rest of the app reads.
 */
public class SwitchChangeListener implements CompoundButton.OnCheckedChangeListener {

    private final SettingsActivity activity;
    private final int mode;

    public SwitchChangeListener(SettingsActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (mode) {
            case 0:
                activity.getPreferenceStore().storage.putBoolean("isDarkModeOn", isChecked);
                AppCompatDelegate.setDefaultNightMode(isChecked ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO);
                break;
            case 1:
                activity.getClearCacheButton().setVisibility(isChecked ? View.VISIBLE : View.GONE);
                break;
            case 2:
                activity.getPreferenceStore().setAutoPlay(isChecked);
                break;
            case 3:
                activity.getPreferenceStore().storage.putString("notifications", isChecked ? "true" : "false");
                break;
        }
    }
}
