package util;

import android.content.Context;

import storage.Prefs;

/**
 * The "two" series and actor screens' view of the app preferences: settings is the app's one
 * Prefs file, plus the flags read by name.
 */
public class UserSession {

    public final Prefs settings;

    public UserSession(Context context) {
        settings = new Prefs(context);
    }

    /**
     * The review-mode flag IS_GOOGLE, exactly "TRUE".
     */
    public boolean isActive() {
        return settings.getString("IS_GOOGLE").equals("TRUE");
    }

    /**
     * The update mode IS_GOOGLEE ("TWO" while an update is pending), "" when unset.
     */
    public String getMode() {
        return settings.getString("IS_GOOGLEE");
    }

    /**
     * The TMDB api key stored under TMDB_KEY ("" when none is stored).
     */
    public String getApiKey() {
        return settings.getString("TMDB_KEY");
    }
}
