// Stand-in for the Google Cast framework (play-services-cast-framework is not served by the
// package registry, and the real framework cannot start without Google Play services and a Cast
// device, which Robolectric has not). MediaIntentReceiver: the media notification's actions, carried out on
// the current Cast session.
package com.google.android.gms.cast.framework.media;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;

public class MediaIntentReceiver extends BroadcastReceiver {
    public static final String ACTION_TOGGLE_PLAYBACK = "com.google.android.gms.cast.framework.action.TOGGLE_PLAYBACK";
    public static final String ACTION_REWIND = "com.google.android.gms.cast.framework.action.REWIND";
    public static final String ACTION_STOP_CASTING = "com.google.android.gms.cast.framework.action.STOP_CASTING";

    private static final long REWIND_STEP_MS = 30000L;

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action == null) {
            return;
        }
        CastContext castContext = CastContext.getSharedInstance(context);
        if (ACTION_STOP_CASTING.equals(action)) {
            castContext.getSessionManager().endCurrentSession(true);
            return;
        }
        CastSession session = castContext.getSessionManager().getCurrentCastSession();
        RemoteMediaClient client = session == null ? null : session.getRemoteMediaClient();
        if (client == null) {
            return;
        }
        if (ACTION_TOGGLE_PLAYBACK.equals(action)) {
            client.togglePlayback();
        } else if (ACTION_REWIND.equals(action)) {
            client.seek(Math.max(0L, client.getApproximateStreamPosition() - REWIND_STEP_MS));
        }
    }
}
