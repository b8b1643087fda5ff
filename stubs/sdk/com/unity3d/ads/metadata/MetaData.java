// Stand-in for Unity Ads' MetaData (com.unity3d.ads:unity-ads is not served by the package
// registry, and no ad server can be reached here). Values set are stored on commit, where the
// SDK would read them; called members only, plus the test hook getCommitted.
package com.unity3d.ads.metadata;

import android.content.Context;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class MetaData {
    private static final Map<String, Object> committed = new HashMap<>();

    private final Map<String, Object> values = new LinkedHashMap<>();

    public MetaData(Context context) {
    }

    public boolean set(String key, Object value) {
        if (key == null || key.isEmpty()) {
            return false;
        }
        values.put(key, value);
        return true;
    }

    public void commit() {
        synchronized (committed) {
            committed.putAll(values);
        }
    }

    /** STAND-IN TEST HOOK (read only by tests): what the app committed under a key, or null. */
    public static Object getCommitted(String key) {
        synchronized (committed) {
            return committed.get(key);
        }
    }
}
