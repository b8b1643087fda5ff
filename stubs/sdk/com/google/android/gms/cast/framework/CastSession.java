// Stand-in for the Google Cast framework (play-services-cast-framework is not served by the
// package registry, and the real framework cannot start without Google Play services and a Cast
// device, which Robolectric has not). CastSession: a session with the receiver a run or test handed in, holding the
// RemoteMediaClient that plays on it.
package com.google.android.gms.cast.framework;

import android.content.Context;

import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;

public class CastSession extends Session {
    private final CastDevice castDevice;
    private final RemoteMediaClient remoteMediaClient = new RemoteMediaClient();

    CastSession(Context applicationContext, String category, String sessionId, CastDevice castDevice) {
        super(applicationContext, category, sessionId);
        this.castDevice = castDevice;
    }

    public CastDevice getCastDevice() {
        return castDevice;
    }

    /** Null once the session is no longer connected, as with the real one. */
    public RemoteMediaClient getRemoteMediaClient() {
        return isConnected() ? remoteMediaClient : null;
    }

    /** What is left of the loaded media, 0 when nothing with a known length is loaded. */
    @Override
    public long getSessionRemainingTimeMs() {
        long duration = remoteMediaClient.getStreamDuration();
        if (!isConnected() || duration == MediaInfo.UNKNOWN_DURATION || duration <= 0) {
            return 0L;
        }
        return Math.max(0L, duration - remoteMediaClient.getApproximateStreamPosition());
    }
}
