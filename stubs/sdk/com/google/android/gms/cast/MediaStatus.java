// Stand-in for com.google.android.gms.cast.MediaStatus of the Google Cast framework
// (play-services-cast-framework is not served by the package registry, and the real framework
// cannot start without Google Play services and a Cast device). The app only asks the
// RemoteMediaClient stand-in for one, and no device ever reports one, so no member is called.
package com.google.android.gms.cast;

public class MediaStatus {
    private MediaStatus() {
    }
}
