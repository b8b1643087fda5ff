package data;

import network.CallbackWrapper;

import zero.film.lite.api.ApiClient;
import zero.film.lite.api.apiRest;

/**
 * The API calls of the "two" series screen and the actor screen. Each answer goes to the given
 * handler (the body, or null on an error).
 */
public class ContentRepository {

    public final apiRest api = ApiClient.getClient().create(apiRest.class);

    /**
     * The servers an episode can be played from.
     */
    public void getPlayers(String episodeId, CallbackWrapper.Handler handler) {
        api.getPlayers(episodeId).enqueue(new CallbackWrapper(3, this, handler));
    }

    /**
     * The playable streams of an episode of the series.
     */
    public void getEpisodeSources(String episodeId, String serieId, CallbackWrapper.Handler handler) {
        api.getEpisodeSources(episodeId, serieId).enqueue(new CallbackWrapper(4, this, handler));
    }
}
