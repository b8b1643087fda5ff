// Stand-in for com.google.android.gms.cast.MediaTrack of the Google Cast framework
// (play-services-cast-framework is not served by the package registry, and the real framework
// cannot start without Google Play services and a Cast device). The app only names the type
// (a list it never fills), so no member is called.
package com.google.android.gms.cast;

public final class MediaTrack {
    private MediaTrack() {
    }
}
