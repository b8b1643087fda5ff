package network;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import zero.film.lite.entity.tmdb.TmdbMatchUtils;
import zero.film.lite.entity.tmdb.TmdbResult;
import zero.film.lite.entity.tmdb.TmdbSearchResult;

/**
 * Merged TMDB search callback, chosen by its case: 12 matches a movie search (title, release
 * date), 13 a TV search (name, first air date). The match is the first result whose title equals
 * the item's title (ignoring case) and whose year equals the item's year when both are known,
 * else the first result with that title, else the first result. The listener gets null when
 * nothing was found or the search failed.
 */
public class TmdbMovieCallback implements Callback<TmdbSearchResult> {

    /**
     * Receives the TMDB result matched with the item, or null.
     */
    public interface Listener {
        void onMatch(TmdbResult result);
    }

    private final Listener listener;
    private final Integer year;
    private final String title;
    private final int which;

    public TmdbMovieCallback(Listener listener, Integer year, String title, int which) {
        this.listener = listener;
        this.year = year;
        this.title = title;
        this.which = which;
    }

    private String titleOf(TmdbResult result) {
        switch (which) {
            case 13:
                return result.getName();
            default:
                return result.getTitle();
        }
    }

    private Integer yearOf(TmdbResult result) {
        switch (which) {
            case 13:
                return TmdbMatchUtils.safeYear(result.getFirstAirDate());
            default:
                return TmdbMatchUtils.safeYear(result.getReleaseDate());
        }
    }

    @Override
    public void onResponse(Call<TmdbSearchResult> call, Response<TmdbSearchResult> response) {
        TmdbSearchResult body = response.isSuccessful() ? response.body() : null;
        if (body == null || body.getResults() == null || body.getResults().isEmpty()) {
            listener.onMatch(null);
            return;
        }
        TmdbResult sameTitle = null;
        for (TmdbResult result : body.getResults()) {
            if (title != null && title.equalsIgnoreCase(titleOf(result))) {
                if (year == null || yearOf(result) == null || year.equals(yearOf(result))) {
                    listener.onMatch(result);
                    return;
                }
                if (sameTitle == null) {
                    sameTitle = result;
                }
            }
        }
        listener.onMatch(sameTitle != null ? sameTitle : body.getResults().get(0));
    }

    @Override
    public void onFailure(Call<TmdbSearchResult> call, Throwable t) {
        listener.onMatch(null);
    }
}
