package network;

import android.util.Log;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Merged Retrofit callback of the "two" repositories: hands the body of a successful answer to the
 * handler, and null on an error answer or a failed call. The case names the request in the log:
 * 1 streams, 2 trailers, 3 players, 4 episode sources, 5 search, 8 actor items, 9 extras,
 * 10 movie details, 11 seasons.
 */
public class CallbackWrapper<T> implements Callback<T> {

    /**
     * Receives the answer of one request: the body, or null when there is none.
     */
    public interface Handler {
        void handle(Object result);
    }

    private final int which;
    private final Object repository;
    private final Handler handler;

    public CallbackWrapper(int which, Object repository, Handler handler) {
        this.which = which;
        this.repository = repository;
        this.handler = handler;
    }

    private String request() {
        switch (which) {
            case 1:
                return "streams";
            case 2:
                return "trailers";
            case 3:
                return "players";
            case 4:
                return "episode sources";
            case 5:
                return "search";
            case 8:
                return "actor items";
            case 9:
                return "extras";
            case 10:
                return "movie details";
            case 11:
                return "seasons";
            default:
                return "request " + which;
        }
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        if (!response.isSuccessful()) {
            Log.w(repository.getClass().getSimpleName(), request() + ": HTTP " + response.code());
        }
        handler.handle(response.isSuccessful() ? response.body() : null);
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        Log.w(repository.getClass().getSimpleName(), request() + " failed", t);
        handler.handle(null);
    }
}
