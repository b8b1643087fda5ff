package config;

import android.content.Context;

import storage.Prefs;

/**
 * The settings screens' view of the app preferences: storage is the app's one Prefs file, plus the
 * flags read by name.
 */
public class PreferenceStore {

    public final Prefs storage;

    public PreferenceStore(Context context) {
        storage = new Prefs(context);
    }

    public boolean isLoggedIn() {
        return storage.getString("LOGGED").equals("TRUE");
    }

    public boolean isAutoPlay() {
        return storage.getBoolean("autoPlay");
    }

    public void setAutoPlay(boolean autoPlay) {
        storage.putBoolean("autoPlay", autoPlay);
    }

    /**
     * Review mode (IS_GOOGLE "TRUE") hides the download options, as it hides the download section
     * of the movie screen.
     */
    public boolean isOptionsHidden() {
        return storage.getString("IS_GOOGLE").equals("TRUE");
    }
}
