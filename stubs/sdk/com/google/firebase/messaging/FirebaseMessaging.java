// Stand-in for Firebase Cloud Messaging's FirebaseMessaging (the served firebase-messaging cannot
// start here: it needs an initialised Firebase app and Google Play services). The registration
// token is what the service issues: a run or test hands it in through the stand-in's test hook
// setTokenForTest; until then getToken stays pending. Called members only, plus that hook.
package com.google.firebase.messaging;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.ArrayList;
import java.util.List;

public class FirebaseMessaging {
    private static FirebaseMessaging instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<TaskCompletionSource<String>> pendingTokens = new ArrayList<>();
    private String token;

    private FirebaseMessaging() {
    }

    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) {
            instance = new FirebaseMessaging();
        }
        return instance;
    }

    /** Completes on the main looper once the service has issued a token. */
    public synchronized Task<String> getToken() {
        TaskCompletionSource<String> source = new TaskCompletionSource<>();
        pendingTokens.add(source);
        if (token != null) {
            answerPending();
        }
        return source.getTask();
    }

    /** STAND-IN TEST HOOK (not in the real library): the token the messaging service issues. */
    public static void setTokenForTest(String token) {
        FirebaseMessaging messaging = getInstance();
        synchronized (messaging) {
            messaging.token = token;
            messaging.answerPending();
        }
    }

    private void answerPending() {
        final List<TaskCompletionSource<String>> answered = new ArrayList<>(pendingTokens);
        final String issued = token;
        pendingTokens.clear();
        mainHandler.post(() -> {
            for (TaskCompletionSource<String> source : answered) {
                source.setResult(issued);
            }
        });
    }
}
