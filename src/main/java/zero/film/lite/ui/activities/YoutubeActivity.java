package zero.film.lite.ui.activities;

import android.net.Uri;

/**
 * Plays a YouTube video (trailer or source) from the "url" extra in a WebView: watch, short and
 * youtu.be links open YouTube's embedded player so the video fills the screen; other links open as
 * given.
 */
public class YoutubeActivity extends EmbedActivity {

    @Override
    protected String pageUrl() {
        String url = super.pageUrl();
        Uri uri = Uri.parse(url);
        String host = uri.getHost() == null ? "" : uri.getHost();
        String videoId = null;
        if (host.endsWith("youtu.be")) {
            videoId = uri.getLastPathSegment();
        } else if (host.contains("youtube.") && uri.isHierarchical()) {
            if ("/watch".equals(uri.getPath())) {
                videoId = uri.getQueryParameter("v");
            } else if (uri.getPath() != null && uri.getPath().startsWith("/shorts/")) {
                videoId = uri.getLastPathSegment();
            }
        }
        return videoId == null ? url : "https://www.youtube.com/embed/" + videoId + "?autoplay=1";
    }
}
