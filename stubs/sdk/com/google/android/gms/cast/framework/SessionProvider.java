// Stand-in for the Google Cast framework (play-services-cast-framework is not served by the
// package registry, and the real framework cannot start without Google Play services and a Cast
// device, which Robolectric has not). SessionProvider: only named by the app (it adds none), so no member is called.
package com.google.android.gms.cast.framework;

public abstract class SessionProvider {
}
