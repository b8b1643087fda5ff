/*
 * Routes each settings row to its target screen or page, with one listener instance per row that
 * is told apart only by its mode. Modes 0, 3 and 5 open screens inside the app. Mode 4 opens the
 * system language settings, mode 2 opens a web page in a custom tab, and mode 1 opens the app's
 * store listing. A mode outside 0 to 5 does nothing.
 */
package listeners;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import androidx.browser.customtabs.CustomTabsIntent;

import zero.film.lite.ui.activities.AccountActivity;
import zero.film.lite.ui.activities.LoginActivity;
import zero.film.lite.ui.activities.SettingsActivity;
import zero.film.lite.ui.activities.SupportActivity;

/**
 * Merged click listener of the settings screen, chosen by its mode: 0 login, 1 VIP (the app's store
 * listing), 2 help (FAQ page), 3 contact (support form), 4 language (system language settings),
 * 5 account.
 */
public class SettingsClickListener implements View.OnClickListener {

    /**
     * Supplies both the context for starting activities and the preference store that mode 1
     * reads.
     */
    private final SettingsActivity activity;
    private final int mode;

    public SettingsClickListener(SettingsActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onClick(View v) {
        // The mode is fixed when the listener is built, so every row needs its own instance.
        switch (mode) {
            case 0:
                activity.startActivity(new Intent(activity, LoginActivity.class));
                break;
            case 1:
                // The package name comes from stored preferences, not from the running app's own
                // package, so the listing opened depends on what was saved under that key.
                String packageName = activity.getPreferenceStore().storage.getString("packageName");
                // The market: link needs an installed store app; when none can handle it,
                // ActivityNotFoundException is caught and the same listing opens as a web link
                // instead.
                try {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
                } catch (ActivityNotFoundException e) {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
                }
                break;
            case 2:
                // A custom tab shows the page over the app without leaving it; no fallback is
                // given here if no browser is present.
                new CustomTabsIntent.Builder().build().launchUrl(activity, Uri.parse("https://app.example/faq/"));
                break;
            case 3:
                activity.startActivity(new Intent(activity, SupportActivity.class));
                break;
            case 4:
                activity.startActivity(new Intent(Settings.ACTION_LOCALE_SETTINGS));
                break;
            case 5:
                activity.startActivity(new Intent(activity, AccountActivity.class));
                break;
        }
    }
}
