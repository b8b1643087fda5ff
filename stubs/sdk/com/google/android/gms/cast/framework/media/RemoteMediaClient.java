// Stand-in for the Google Cast framework (play-services-cast-framework is not served by the
// package registry, and the real framework cannot start without Google Play services and a Cast
// device, which Robolectric has not). RemoteMediaClient: takes the app's load requests. No device plays
// or reports anything back here, so no status comes and no callback is called.
package com.google.android.gms.cast.framework.media;

import com.google.android.gms.cast.MediaLoadRequestData;
import com.google.android.gms.cast.MediaStatus;

public class RemoteMediaClient {
    private MediaLoadRequestData loadRequest;

    /** Made by the CastSession stand-in. */
    public RemoteMediaClient() {
    }

    public void registerCallback(Callback callback) {
    }

    public void unregisterCallback(Callback callback) {
    }

    public void load(MediaLoadRequestData loadRequestData) {
        loadRequest = loadRequestData;
    }

    /** Null: no device has reported a status. */
    public MediaStatus getMediaStatus() {
        return null;
    }

    /** STAND-IN TEST HOOK (not in the real library): the last load request the app sent, or null. */
    public MediaLoadRequestData getLoadRequestForTest() {
        return loadRequest;
    }

    public abstract static class Callback {
        public void onStatusUpdated() {
        }
    }
}
