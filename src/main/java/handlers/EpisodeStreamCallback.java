package handlers;

import listeners.StreamCallback;

import network.CallbackWrapper;

import zero.film.lite.two.models.Sources;
import zero.film.lite.ui.activities.SerieTwoActivity;

/**
 * Merged episode-stream receiver, chosen by its case: 0 plays (or casts) SerieTwoActivity's episode
 * from the stream of the wanted quality (else the first stream), or shows the error dialog (retry
 * asks again for the same episode and quality) when there is none.
 */
public class EpisodeStreamCallback implements CallbackWrapper.Handler {

    private final SerieTwoActivity host;
    private final String quality;
    private final String episodeId;
    private final int which;

    public EpisodeStreamCallback(SerieTwoActivity host, String quality, String episodeId, int which) {
        this.host = host;
        this.quality = quality;
        this.episodeId = episodeId;
        this.which = which;
    }

    @Override
    public void handle(Object result) {
        if (host.isFinishing()) {
            return;
        }
        switch (which) {
            case 0: {
                Sources stream = StreamCallback.pick(result, quality);
                if (stream != null) {
                    host.startCastPlayback(stream.getEmbedUrl(), stream.getQuality() == null ? "" : stream.getQuality());
                } else {
                    host.showErrorDialog(episodeId, quality, host.currentEpisode == null ? "" : " - " + host.currentEpisode.getTitle());
                }
                break;
            }
        }
    }
}
