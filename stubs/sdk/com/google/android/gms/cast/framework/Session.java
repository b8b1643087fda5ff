// Stand-in for the Google Cast framework (play-services-cast-framework is not served by the
// package registry, and the real framework cannot start without Google Play services and a Cast
// device, which Robolectric has not). Session: called members only.
package com.google.android.gms.cast.framework;

public abstract class Session {
    private boolean connected;

    final boolean isConnected() {
        return connected;
    }

    final void setConnected(boolean connected) {
        this.connected = connected;
    }

    /** Time left in a timed session: none is timed here. */
    public long getSessionRemainingTimeMs() {
        return 0L;
    }
}
