/*
 * Takes one TMDB lookup result and writes it into the host screen's views, casting the host to the
 * activity its case names. A result that arrives after the host has begun finishing is dropped.
 * The helpers turn a null vote or string into empty text, so setText never gets null. Case 27
 * treats a null result as no match and hides the info card, while case 25 leaves its views
 * unchanged.
 */
package callbacks;

import android.app.Activity;
import android.view.View;

import java.util.Locale;

import network.TmdbMovieCallback;

import zero.film.lite.entity.tmdb.TmdbResult;
import zero.film.lite.ui.activities.MovieTwoActivity;
import zero.film.lite.ui.activities.SerieTwoActivity;

/**
 * Merged receiver of the TMDB match, chosen by its case: 27 fills MovieTwoActivity's info card
 * (TMDB vote, release date, overview when the item has no description) or hides it when nothing
 * matched; 25 fills SerieTwoActivity's TMDB texts (name, vote, first air date, overview).
 */
public class TmdbResponse implements TmdbMovieCallback.Listener {

    private final Activity host;
    private final int which;

    public TmdbResponse(Activity host, int which) {
        this.host = host;
        this.which = which;
    }

    private static String vote(TmdbResult result) {
        // Formatted with one decimal in the US locale, so the separator is always a dot. For
        // example, 7.25 becomes "7.3/10".
        return result.getVoteAverage() == null ? "" : String.format(Locale.US, "%.1f/10", result.getVoteAverage());
    }

    private static String text(String value) {
        return value == null ? "" : value;
    }

    @Override
    public void onMatch(TmdbResult result) {
        if (host.isFinishing()) {
            return;
        }
        // Any case other than 27 or 25 does nothing.
        switch (which) {
            case 27: {
                MovieTwoActivity activity = (MovieTwoActivity) host;
                if (result == null) {
                    activity.cardInfo.setVisibility(View.GONE);
                    return;
                }
                activity.cardInfo.setVisibility(View.VISIBLE);
                activity.textTagline.setText("TMDB " + vote(result));
                activity.textSubheader.setText(text(result.getReleaseDate()));
                // The item's own description wins; TMDB's overview is used only when the item's
                // description is null or empty.
                if (activity.item.getDescription() == null || activity.item.getDescription().isEmpty()) {
                    activity.textDescription.setText(text(result.getOverview()));
                }
                break;
            }
            case 25: {
                if (result == null) {
                    return;
                }
                SerieTwoActivity activity = (SerieTwoActivity) host;
                activity.summaryHeaderText.setText(text(result.getName()));
                activity.tmdbRatingText.setText(vote(result));
                activity.episodeDateText.setText(text(result.getFirstAirDate()));
                activity.episodeOverviewText.setText(text(result.getOverview()));
                break;
            }
        }
    }
}
