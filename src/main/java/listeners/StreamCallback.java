package listeners;

import java.util.List;

import network.CallbackWrapper;

import zero.film.lite.two.models.Sources;
import zero.film.lite.ui.activities.MovieTwoActivity;

/**
 * Merged stream-list receiver, chosen by its case: 0 plays MovieTwoActivity's movie from the
 * stream of the wanted quality (else the first stream) of the server asked for, or shows the error
 * dialog (with retry) when there is none.
 */
public class StreamCallback implements CallbackWrapper.Handler {

    private final MovieTwoActivity host;
    private final String quality;
    private final String server;
    private final int which;

    public StreamCallback(MovieTwoActivity host, String quality, String server, int which) {
        this.host = host;
        this.quality = quality;
        this.server = server;
        this.which = which;
    }

    /**
     * The playable stream of that quality, else the first playable one, else null.
     */
    public static Sources pick(Object result, String quality) {
        if (!(result instanceof List)) {
            return null;
        }
        Sources first = null;
        for (Object entry : (List) result) {
            Sources stream = (Sources) entry;
            if (stream.getEmbedUrl() == null || stream.getEmbedUrl().isEmpty()) {
                continue;
            }
            if (quality != null && quality.equals(stream.getQuality())) {
                return stream;
            }
            if (first == null) {
                first = stream;
            }
        }
        return first;
    }

    @Override
    public void handle(Object result) {
        if (host.isFinishing()) {
            return;
        }
        switch (which) {
            case 0: {
                Sources stream = pick(result, quality);
                if (stream != null) {
                    host.startPlayer(stream.getEmbedUrl(), stream.getQuality() == null ? "" : stream.getQuality());
                } else {
                    host.showErrorDialog(server, quality);
                }
                break;
            }
        }
    }
}
