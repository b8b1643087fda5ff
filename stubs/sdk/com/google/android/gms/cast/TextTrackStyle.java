// Stand-in for com.google.android.gms.cast.TextTrackStyle of the Google Cast framework
// (play-services-cast-framework is not served by the package registry, and the real framework
// cannot start without Google Play services and a Cast device). Called members only: the app
// sets colours on a style it never hands on, so nothing is kept.
package com.google.android.gms.cast;

public final class TextTrackStyle {
    public TextTrackStyle() {
    }

    public void setBackgroundColor(int backgroundColor) {
    }

    public void setForegroundColor(int foregroundColor) {
    }
}
