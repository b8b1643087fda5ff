// Stand-in for com.google.android.gms.cast.TextTrackStyle of the Google Cast framework
// (play-services-cast-framework is not served by the package registry, and the real framework
// cannot start without Google Play services and a Cast device). Called members only.
package com.google.android.gms.cast;

public final class TextTrackStyle {
    private int backgroundColor;
    private int foregroundColor;

    public TextTrackStyle() {
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public void setForegroundColor(int foregroundColor) {
        this.foregroundColor = foregroundColor;
    }

    public int getForegroundColor() {
        return foregroundColor;
    }
}
