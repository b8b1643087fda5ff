/*
 * Finds the current Cast session's remote media client. When there is one, it loads the URL as a
 * buffered movie with the title as its title and the quality as its subtitle, and playback starts
 * automatically. When there is none, the same URL, title and quality go to PlaybackLauncher with
 * type "movie" and empty remaining arguments.
 */
package cast;

import android.app.Activity;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaLoadRequestData;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;

import util.PlaybackLauncher;

/**
 * Sends a stream of the "two" screens to the connected Cast device. Without a Cast session (or
 * when Cast cannot start) the stream opens in the app's player instead.
 */
public final class CastHelper {

    private CastHelper() {
    }

    public static void castVideo(Activity activity, String url, String quality, String title) {
        RemoteMediaClient client = null;
        // Any runtime failure while reaching the Cast context or its session counts the same as
        // having no session.
        try {
            CastSession session = CastContext.getSharedInstance(activity).getSessionManager().getCurrentCastSession();
            if (session != null) {
                client = session.getRemoteMediaClient();
            }
        } catch (RuntimeException e) {
            client = null;
        }
        if (client == null) {
            PlaybackLauncher.launch(activity, url, title, "movie", quality, "", "", "");
            return;
        }
        MediaMetadata metadata = new MediaMetadata(MediaMetadata.MEDIA_TYPE_MOVIE);
        metadata.putString(MediaMetadata.KEY_TITLE, title);
        metadata.putString(MediaMetadata.KEY_SUBTITLE, quality);
        MediaInfo info = new MediaInfo.Builder(url).setStreamType(MediaInfo.STREAM_TYPE_BUFFERED).setMetadata(metadata).build();
        client.load(new MediaLoadRequestData.Builder().setMediaInfo(info).setAutoplay(true).build());
    }
}
