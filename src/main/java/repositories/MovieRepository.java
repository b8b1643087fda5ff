package repositories;

import network.CallbackWrapper;

import zero.film.lite.api.ApiClient;
import zero.film.lite.api.apiRest;

/**
 * The API calls of the "two" movie and search screens. Each answer goes to the given handler
 * (the body, or null on an error).
 */
public class MovieRepository {

    public final apiRest api = ApiClient.getClient().create(apiRest.class);

    /**
     * The playable streams of the movie from one of its servers (all servers when "").
     */
    public void loadStreams(String server, String id, CallbackWrapper.Handler handler) {
        api.getStreams(id, server).enqueue(new CallbackWrapper(1, this, handler));
    }

    public void loadTrailers(String id, CallbackWrapper.Handler handler) {
        api.getTrailers(id).enqueue(new CallbackWrapper(2, this, handler));
    }

    /**
     * One page (from 1) of the titles matching the query (words joined by '-').
     */
    public void search(String query, Integer page, CallbackWrapper.Handler handler) {
        api.search(query, page).enqueue(new CallbackWrapper(5, this, handler));
    }
}
