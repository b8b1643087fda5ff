// Stand-in for the Google Cast framework (play-services-cast-framework is not served by the
// package registry, and the real framework cannot start without Google Play services and a Cast
// device, which Robolectric has not). Session: called members only.
package com.google.android.gms.cast.framework;

import android.content.Context;

public abstract class Session {
    private final Context context;
    private final String category;
    private final String sessionId;
    private boolean connected;

    protected Session(Context applicationContext, String category, String sessionId) {
        this.context = applicationContext;
        this.category = category;
        this.sessionId = sessionId;
    }

    public final String getCategory() {
        return category;
    }

    public final String getSessionId() {
        return sessionId;
    }

    public final boolean isConnected() {
        return connected;
    }

    final void setConnected(boolean connected) {
        this.connected = connected;
    }

    protected final Context getApplicationContext() {
        return context;
    }

    /** Time left in a timed session, 0 when the session has none. */
    public long getSessionRemainingTimeMs() {
        return 0L;
    }
}
