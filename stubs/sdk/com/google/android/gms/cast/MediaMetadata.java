// Stand-in for com.google.android.gms.cast.MediaMetadata of the Google Cast framework
// (play-services-cast-framework is not served by the package registry, and the real framework
// cannot start without Google Play services and a Cast device). Called members only, and the
// getter a test reads to check the metadata the app built.
package com.google.android.gms.cast;

import android.os.Bundle;

import com.google.android.gms.common.images.WebImage;

import java.util.ArrayList;
import java.util.List;

public class MediaMetadata {
    public static final int MEDIA_TYPE_MOVIE = 1;

    public static final String KEY_TITLE = "com.google.android.gms.cast.metadata.TITLE";
    public static final String KEY_SUBTITLE = "com.google.android.gms.cast.metadata.SUBTITLE";

    private final Bundle values = new Bundle();
    private final List<WebImage> images = new ArrayList<>();

    public MediaMetadata(int mediaType) {
    }

    public void putString(String key, String value) {
        values.putString(key, value);
    }

    /** STAND-IN TEST HOOK: a text the app put. */
    public String getString(String key) {
        return values.getString(key);
    }

    public void addImage(WebImage image) {
        images.add(image);
    }

    public List<WebImage> getImages() {
        return images;
    }

    public boolean hasImages() {
        return !images.isEmpty();
    }
}
