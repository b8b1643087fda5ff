// Stand-in for the Facebook Android SDK (com.facebook.android:facebook-* is not served by the
// package registry, and the real SDK cannot start here: no Facebook app id, app or service). GraphRequest: a "me" request is answered, on the main looper, with the
// profile of the account whose login gave the token (handed in with LoginManager's test hook),
// limited to the fields asked for; an unknown token gets no object (null).
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class GraphRequest {
    private static final String FIELDS_PARAM = "fields";

    private static final Map<String, JSONObject> profilesByToken = new HashMap<>();

    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters == null ? new Bundle() : parameters;
    }

    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(() -> {
            JSONObject profile;
            synchronized (profilesByToken) {
                profile = accessToken == null ? null : profilesByToken.get(accessToken.getToken());
            }
            JSONObject answer = profile == null ? null : selectFields(profile, parameters.getString(FIELDS_PARAM));
            if (callback != null) {
                callback.onCompleted(answer, new GraphResponse());
            }
        });
    }

    /** The Graph API answers only the fields asked for (and the id); modifiers like ".type(large)" are dropped. */
    private static JSONObject selectFields(JSONObject profile, String fields) {
        try {
            if (fields == null || fields.trim().isEmpty()) {
                JSONObject answer = new JSONObject();
                for (String key : new String[] {"id", "name"}) {
                    if (profile.has(key)) {
                        answer.put(key, profile.get(key));
                    }
                }
                return answer;
            }
            JSONObject answer = new JSONObject();
            if (profile.has("id")) {
                answer.put("id", profile.get("id"));
            }
            for (String field : fields.split(",")) {
                String name = field.trim();
                int modifier = name.indexOf('.');
                if (modifier >= 0) {
                    name = name.substring(0, modifier);
                }
                if (!name.isEmpty() && profile.has(name)) {
                    answer.put(name, profile.get(name));
                }
            }
            return answer;
        } catch (JSONException e) {
            return null;
        }
    }

    /** Called by the stand-in LoginManager: the account behind a token, for the Graph API to answer with. */
    public static void registerProfileForToken(AccessToken token, JSONObject profile) {
        synchronized (profilesByToken) {
            profilesByToken.put(token.getToken(), profile);
        }
    }

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }
}
