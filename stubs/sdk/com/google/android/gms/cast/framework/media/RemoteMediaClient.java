// Stand-in for the Google Cast framework (play-services-cast-framework is not served by the
// package registry, and the real framework cannot start without Google Play services and a Cast
// device, which Robolectric has not). RemoteMediaClient: keeps what was loaded on the session's receiver
// and its play state and position, and tells the registered callbacks on the main looper when
// that changes, as the real client does when the receiver reports back.
package com.google.android.gms.cast.framework.media;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaLoadRequestData;
import com.google.android.gms.cast.MediaStatus;

import java.util.ArrayList;
import java.util.List;

public class RemoteMediaClient {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<Callback> callbacks = new ArrayList<>();
    private MediaInfo mediaInfo;
    private int playerState = MediaStatus.PLAYER_STATE_IDLE;
    private long positionMs;
    private long positionTakenAt;

    /** Made by the CastSession stand-in. */
    public RemoteMediaClient() {
    }

    public void registerCallback(Callback callback) {
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void unregisterCallback(Callback callback) {
        callbacks.remove(callback);
    }

    public void load(MediaLoadRequestData loadRequestData) {
        mediaInfo = loadRequestData.getMediaInfo();
        Boolean autoplay = loadRequestData.getAutoplay();
        setPosition(Math.max(0L, loadRequestData.getCurrentTime()));
        playerState = autoplay == null || autoplay ? MediaStatus.PLAYER_STATE_PLAYING : MediaStatus.PLAYER_STATE_PAUSED;
        notifyStatusUpdated(true);
    }

    /** Null until something is loaded. */
    public MediaStatus getMediaStatus() {
        if (mediaInfo == null) {
            return null;
        }
        return new MediaStatus(mediaInfo, playerState, getApproximateStreamPosition());
    }

    public MediaInfo getMediaInfo() {
        return mediaInfo;
    }

    public boolean hasMediaSession() {
        return mediaInfo != null && playerState != MediaStatus.PLAYER_STATE_IDLE;
    }

    public boolean isPlaying() {
        return playerState == MediaStatus.PLAYER_STATE_PLAYING;
    }

    public boolean isPaused() {
        return playerState == MediaStatus.PLAYER_STATE_PAUSED;
    }

    public int getPlayerState() {
        return playerState;
    }

    public long getStreamDuration() {
        return mediaInfo == null ? MediaInfo.UNKNOWN_DURATION : mediaInfo.getStreamDuration();
    }

    public long getApproximateStreamPosition() {
        long position = positionMs;
        if (isPlaying()) {
            position += SystemClock.elapsedRealtime() - positionTakenAt;
        }
        long duration = getStreamDuration();
        return duration > 0 ? Math.min(position, duration) : position;
    }

    public void play() {
        if (hasMediaSession() && !isPlaying()) {
            setPosition(getApproximateStreamPosition());
            playerState = MediaStatus.PLAYER_STATE_PLAYING;
            notifyStatusUpdated(false);
        }
    }

    public void pause() {
        if (isPlaying()) {
            setPosition(getApproximateStreamPosition());
            playerState = MediaStatus.PLAYER_STATE_PAUSED;
            notifyStatusUpdated(false);
        }
    }

    public void togglePlayback() {
        if (isPlaying()) {
            pause();
        } else {
            play();
        }
    }

    public void seek(long position) {
        if (hasMediaSession()) {
            setPosition(Math.max(0L, position));
            notifyStatusUpdated(false);
        }
    }

    public void stop() {
        if (hasMediaSession()) {
            setPosition(0L);
            playerState = MediaStatus.PLAYER_STATE_IDLE;
            notifyStatusUpdated(false);
        }
    }

    private void setPosition(long position) {
        positionMs = position;
        positionTakenAt = SystemClock.elapsedRealtime();
    }

    private void notifyStatusUpdated(boolean metadataChanged) {
        mainHandler.post(() -> {
            for (Callback callback : new ArrayList<>(callbacks)) {
                if (metadataChanged) {
                    callback.onMetadataUpdated();
                }
                callback.onStatusUpdated();
            }
        });
    }

    public abstract static class Callback {
        public void onStatusUpdated() {
        }

        public void onMetadataUpdated() {
        }
    }
}
