package zero.film.lite.player;

import androidx.media3.common.util.UnstableApi;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;

/**
 * Video quality steps for adaptive (HLS) streams and how each one limits the track selector.
 */
@UnstableApi
public class HlsHelper {

    /** Declared from lowest to highest, so ordinals compare qualities; AUTO lifts every limit. */
    public enum VideoQuality {
        LOW("360p", 640, 360),
        MEDIUM("480p", 854, 480),
        HIGH("720p", 1280, 720),
        MAX("1080p", 1920, 1080),
        AUTO("Auto", Integer.MAX_VALUE, Integer.MAX_VALUE);

        private final String label;
        private final int maxWidth;
        private final int maxHeight;

        VideoQuality(String label, int maxWidth, int maxHeight) {
            this.label = label;
            this.maxWidth = maxWidth;
            this.maxHeight = maxHeight;
        }

        public String getLabel() {
            return label;
        }
    }

    public static void setVideoQuality(DefaultTrackSelector trackSelector, VideoQuality quality) {
        DefaultTrackSelector.Parameters.Builder builder = trackSelector.getParameters().buildUpon();
        if (quality == VideoQuality.AUTO) {
            builder.clearVideoSizeConstraints();
        } else {
            builder.setMaxVideoSize(quality.maxWidth, quality.maxHeight);
        }
        trackSelector.setParameters(builder.build());
    }
}
