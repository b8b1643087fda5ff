/*
 * Wraps one SharedPreferences file. Each getter reads with a fixed or given default, and each
 * putter writes one key through its own editor and apply.
 */
package storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's key/value store: one SharedPreferences file shared by every screen. Missing keys read
 * as "" (strings), false (booleans) and 0 (ints), never null.
 */
public class Prefs {

    private final SharedPreferences preferences;

    public Prefs(Context context) {
        // The application context is used when there is one, so a Prefs built from an Activity
        // does not hold on to that Activity; the file is named "<package>_preferences".
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        preferences = appContext.getSharedPreferences(appContext.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    public String getString(String key) {
        return preferences.getString(key, "");
    }

    public void putString(String key, String value) {
        // apply updates memory at once and writes to disk in the background, so a read right after
        // sees the new value.
        preferences.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key) {
        return preferences.getBoolean(key, false);
    }

    /**
     * For keys whose missing value should read as something other than false.
     */
    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public int getInt(String key) {
        return preferences.getInt(key, 0);
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }
}
