// Stand-in for the OneSignal 4 Android SDK's OSNotification (com.onesignal:OneSignal is not served
// by the package registry, and the real SDK cannot start here). Built from the push payload the
// OneSignal service sends; called members only, plus the test hook constructor.
package com.onesignal;

import org.json.JSONObject;

public class OSNotification {
    private final String title;
    private final String body;
    private final String bigPicture;
    private final JSONObject additionalData;

    /**
     * STAND-IN TEST HOOK (the real constructor is internal): a notification from the push payload
     * the OneSignal service delivers, with its keys: "title", "alert" (the body), "bicon" (the big
     * picture) and "custom", an object holding "a" (the additional data object). Absent keys give
     * null.
     */
    public OSNotification(JSONObject payload) {
        JSONObject custom = payload.optJSONObject("custom");
        this.additionalData = custom == null ? null : custom.optJSONObject("a");
        this.title = optString(payload, "title");
        this.body = optString(payload, "alert");
        this.bigPicture = optString(payload, "bicon");
    }

    private static String optString(JSONObject object, String key) {
        return object.has(key) && !object.isNull(key) ? object.optString(key) : null;
    }

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }

    public String getBigPicture() {
        return bigPicture;
    }

    public JSONObject getAdditionalData() {
        return additionalData;
    }
}
