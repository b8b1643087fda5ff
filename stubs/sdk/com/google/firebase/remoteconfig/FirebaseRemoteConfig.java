// Stand-in for Firebase Remote Config's FirebaseRemoteConfig (firebase-config is not served by the
// package registry, and there is no Firebase project or service here). Fetches are answered only
// by what a run or test hands in through the stand-in's test hook setFetchResponseForTest: until
// then a fetch stays pending, as it would with no answer from the service. Called members only,
// plus that hook.
package com.google.firebase.remoteconfig;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class FirebaseRemoteConfig {
    private static final String DEFAULT_VALUE_FOR_STRING = "";

    private static FirebaseRemoteConfig instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<TaskCompletionSource<Boolean>> pendingFetches = new ArrayList<>();
    private final Map<String, String> activeValues = new HashMap<>();
    private Map<String, String> fetchedValues;

    private FirebaseRemoteConfig() {
    }

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    /** Nothing here fetches on a schedule, so the settings are not kept. */
    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        return Tasks.forResult(null);
    }

    /**
     * Completes (on the main looper) once the service has answered: true when the answer changed
     * the active values, false when they were already active.
     */
    public synchronized Task<Boolean> fetchAndActivate() {
        TaskCompletionSource<Boolean> source = new TaskCompletionSource<>();
        pendingFetches.add(source);
        if (fetchedValues != null) {
            answerPendingFetches();
        }
        return source.getTask();
    }

    public synchronized String getString(String key) {
        String value = activeValues.get(key);
        return value == null ? DEFAULT_VALUE_FOR_STRING : value;
    }

    /**
     * STAND-IN TEST HOOK (not in the real library): what the Remote Config service answers to a
     * fetch, as a JSON object of parameter keys to values. Pending and later fetches are answered
     * with it.
     */
    public static void setFetchResponseForTest(String json) {
        Map<String, String> values = new HashMap<>();
        try {
            JSONObject object = new JSONObject(json);
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                values.put(key, object.get(key).toString());
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException("not a JSON object of config values", e);
        }
        FirebaseRemoteConfig config = getInstance();
        synchronized (config) {
            config.fetchedValues = values;
            config.answerPendingFetches();
        }
    }

    private void answerPendingFetches() {
        final List<TaskCompletionSource<Boolean>> answered = new ArrayList<>(pendingFetches);
        pendingFetches.clear();
        mainHandler.post(() -> {
            for (TaskCompletionSource<Boolean> source : answered) {
                source.setResult(activate());
            }
        });
    }

    private synchronized boolean activate() {
        if (fetchedValues == null || fetchedValues.equals(activeValues)) {
            return false;
        }
        activeValues.clear();
        activeValues.putAll(fetchedValues);
        return true;
    }
}
