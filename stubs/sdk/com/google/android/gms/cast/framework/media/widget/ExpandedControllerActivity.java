// Stand-in for the Google Cast framework (play-services-cast-framework is not served by the
// package registry, and the real framework cannot start without Google Play services and a Cast
// device, which Robolectric has not). ExpandedControllerActivity: the full-screen controller of
// the current Cast session (title, status, seek bar, play/pause); it closes when there is no
// session, as the real one does.
package com.google.android.gms.cast.framework.media.widget;

import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.Session;
import com.google.android.gms.cast.framework.SessionManager;
import com.google.android.gms.cast.framework.SessionManagerListener;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;

public class ExpandedControllerActivity extends AppCompatActivity {
    private TextView titleTextView;
    private TextView statusTextView;
    private SeekBar seekBar;
    private ImageButton playPauseButton;
    private SessionManager sessionManager;
    private RemoteMediaClient remoteMediaClient;
    private String deviceName;

    private final RemoteMediaClient.Callback mediaCallback = new RemoteMediaClient.Callback() {
        @Override
        public void onStatusUpdated() {
            updateViews();
        }
    };

    private final SessionManagerListener<CastSession> sessionListener = new SessionManagerListener<CastSession>() {
        @Override
        public void onSessionStarting(CastSession session) {
        }

        @Override
        public void onSessionStarted(CastSession session, String sessionId) {
            attach(session);
        }

        @Override
        public void onSessionStartFailed(CastSession session, int error) {
        }

        @Override
        public void onSessionEnding(CastSession session) {
        }

        @Override
        public void onSessionEnded(CastSession session, int error) {
            finish();
        }

        @Override
        public void onSessionResuming(CastSession session, String sessionId) {
        }

        @Override
        public void onSessionResumed(CastSession session, boolean wasSuspended) {
            attach(session);
        }

        @Override
        public void onSessionResumeFailed(CastSession session, int error) {
        }

        @Override
        public void onSessionSuspended(CastSession session, int reason) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        if (getSupportActionBar() == null) {
            Toolbar toolbar = new Toolbar(this);
            root.addView(toolbar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            setSupportActionBar(toolbar);
        }
        LinearLayout controls = new LinearLayout(this);
        controls.setOrientation(LinearLayout.VERTICAL);
        controls.setGravity(Gravity.CENTER);
        titleTextView = new TextView(this);
        titleTextView.setGravity(Gravity.CENTER);
        titleTextView.setTextSize(20f);
        statusTextView = new TextView(this);
        statusTextView.setGravity(Gravity.CENTER);
        seekBar = new SeekBar(this);
        playPauseButton = new ImageButton(this);
        controls.addView(titleTextView);
        controls.addView(statusTextView);
        controls.addView(seekBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        controls.addView(playPauseButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(controls, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                if (remoteMediaClient != null) {
                    remoteMediaClient.seek(bar.getProgress());
                }
            }
        });
        playPauseButton.setOnClickListener(v -> {
            if (remoteMediaClient != null) {
                remoteMediaClient.togglePlayback();
            }
        });
        try {
            sessionManager = CastContext.getSharedInstance(this).getSessionManager();
        } catch (RuntimeException e) {
            sessionManager = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        CastSession session = sessionManager == null ? null : sessionManager.getCurrentCastSession();
        if (session == null || session.getRemoteMediaClient() == null) {
            finish();
            return;
        }
        sessionManager.addSessionManagerListener(sessionListener, CastSession.class);
        attach(session);
    }

    @Override
    protected void onPause() {
        if (sessionManager != null) {
            sessionManager.removeSessionManagerListener(sessionListener, CastSession.class);
        }
        if (remoteMediaClient != null) {
            remoteMediaClient.unregisterCallback(mediaCallback);
            remoteMediaClient = null;
        }
        super.onPause();
    }

    private void attach(CastSession session) {
        if (remoteMediaClient != null) {
            remoteMediaClient.unregisterCallback(mediaCallback);
        }
        remoteMediaClient = session.getRemoteMediaClient();
        deviceName = session.getCastDevice() == null ? null : session.getCastDevice().getFriendlyName();
        if (remoteMediaClient != null) {
            remoteMediaClient.registerCallback(mediaCallback);
        }
        updateViews();
    }

    private void updateViews() {
        RemoteMediaClient client = remoteMediaClient;
        MediaInfo info = client == null ? null : client.getMediaInfo();
        MediaMetadata metadata = info == null ? null : info.getMetadata();
        String title = metadata == null ? null : metadata.getString(MediaMetadata.KEY_TITLE);
        titleTextView.setText(title == null ? "" : title);
        statusTextView.setText(deviceName == null ? "Casting" : "Casting to " + deviceName);
        long duration = client == null ? 0L : client.getStreamDuration();
        seekBar.setMax(duration > 0 ? (int) Math.min(duration, Integer.MAX_VALUE) : 0);
        seekBar.setProgress(client == null ? 0 : (int) Math.min(client.getApproximateStreamPosition(), Integer.MAX_VALUE));
        seekBar.setEnabled(duration > 0);
        playPauseButton.setEnabled(client != null && client.hasMediaSession());
        playPauseButton.setImageResource(client != null && client.isPlaying()
                ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
    }

    public SeekBar getSeekBar() {
        return seekBar;
    }

    public TextView getStatusTextView() {
        return statusTextView;
    }
}
