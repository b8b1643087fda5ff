// Stand-in for the Facebook Android SDK (com.facebook.android:facebook-* is not served by the
// package registry, and the real SDK cannot start here: no Facebook app id, app or service). LoginManager: a login started (by the LoginButton) waits for the
// account the user would sign in with, which a run or test hands in through the stand-in's test
// hook completeLoginForTest; the registered callback then gets the result.
package com.facebook.login;

import android.app.Activity;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.GraphRequest;

import org.json.JSONObject;

import java.util.Collection;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

public class LoginManager {
    private static LoginManager instance;

    private final Map<CallbackManager, FacebookCallback<LoginResult>> callbacks = new WeakHashMap<>();
    private FacebookCallback<LoginResult> pendingCallback;

    private LoginManager() {
    }

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        callbacks.put(callbackManager, callback);
    }

    /** Starts a login whose answer goes to the callback registered under callbackManager. */
    public void logIn(Activity activity, CallbackManager callbackManager, Collection<String> permissions) {
        pendingCallback = callbacks.get(callbackManager);
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }

    /**
     * STAND-IN TEST HOOK (not in the real library): the user finishes the login started last. A
     * profile (a Graph API user object: "id", "name", "picture"...) signs that account in: the
     * callback gets onSuccess with a new token, and the Graph API answers "me" requests made with
     * it from this profile. A null profile is the user cancelling (onCancel). Returns false when
     * no login is waiting.
     */
    public boolean completeLoginForTest(JSONObject profile) {
        FacebookCallback<LoginResult> callback = pendingCallback;
        pendingCallback = null;
        if (callback == null) {
            return false;
        }
        if (profile == null) {
            callback.onCancel();
            return true;
        }
        AccessToken token = new AccessToken(UUID.randomUUID().toString());
        GraphRequest.registerProfileForToken(token, profile);
        AccessToken.setCurrentAccessToken(token);
        callback.onSuccess(new LoginResult(token));
        return true;
    }
}
