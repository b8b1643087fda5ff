package config;

import android.content.Context;

import storage.Prefs;

/**
 * The "two" movie and search screens' view of the app preferences: store is the app's one Prefs
 * file, plus the flags read by name.
 */
public class AppPrefs {

    public final Prefs store;

    public AppPrefs(Context context) {
        store = new Prefs(context);
    }

    /**
     * The user's subscription as the server reported it at sign-in (NEW_SUBSCRIBE_ENABLED, "true").
     */
    public boolean isPremium() {
        return store.getString("NEW_SUBSCRIBE_ENABLED").equals("true");
    }

    /**
     * The TMDB api key stored under TMDB_KEY ("" when none is stored).
     */
    public String getApiKey() {
        return store.getString("TMDB_KEY");
    }
}
