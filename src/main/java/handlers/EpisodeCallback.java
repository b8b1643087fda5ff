/*
 * Applies the answers of SerieTwoActivity's requests to its views: case 0 fills the extras block
 * from an Items body, and case 1 loads the seasons into the screen's view model and season list,
 * then shows the first season through SeasonEpisodeAdapter.selectSeason. An answer of the wrong
 * type, including the null sent on an error, counts as a failure for its case.
 */
package handlers;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import adapters.ItemAdapter;

import app.adapter.ActorAdapter;

import network.CallbackWrapper;

import zero.film.lite.R;
import zero.film.lite.entity.Actor;
import zero.film.lite.entity.Genre;
import zero.film.lite.entity.Season;
import zero.film.lite.two.models.Items;
import zero.film.lite.ui.activities.SerieTwoActivity;

/**
 * Merged result receiver of SerieTwoActivity, chosen by its case: 0 the series' extras (genres,
 * rating, classification, duration, cast, similar titles; the extras block is hidden when there
 * are none), 1 its seasons (the first one is shown).
 */
public class EpisodeCallback implements CallbackWrapper.Handler {

    private final SerieTwoActivity host;
    private final int which;

    public EpisodeCallback(SerieTwoActivity host, int which) {
        this.host = host;
        this.which = which;
    }

    /**
     * Turns a missing text field into an empty string so setText never gets null.
     */
    private static String text(String value) {
        return value == null ? "" : value;
    }

    @Override
    public void handle(Object result) {
        // The answer can arrive after the screen has closed, and its views are then left alone.
        if (host.isFinishing()) {
            return;
        }
        switch (which) {
            case 0: {
                host.loadingBar.setVisibility(View.GONE);
                if (!(result instanceof Items)) {
                    host.extrasContainer.setVisibility(View.GONE);
                    return;
                }
                Items extras = (Items) result;
                host.extrasContainer.setVisibility(View.VISIBLE);
                // A null genre list leaves the old text; a list of Drama and Crime reads "Drama,
                // Crime".
                if (extras.getGenres() != null) {
                    List<String> genres = new ArrayList<>();
                    for (Genre genre : extras.getGenres()) {
                        genres.add(genre.getTitle());
                    }
                    host.genreText.setText(String.join(", ", genres));
                }
                // A missing rating shows as empty text instead of "null".
                host.ratingText.setText(extras.getRating() == null ? "" : String.valueOf(extras.getRating()));
                host.ageRatingText.setText(text(extras.getClassification()));
                host.episodeDurationText.setText(text(extras.getDuration()));
                // The names line and the cast list are filled from the same actors, and only when
                // that list is present.
                if (extras.getActors() != null) {
                    List<String> names = new ArrayList<>();
                    for (Actor actor : extras.getActors()) {
                        names.add(actor.getName());
                    }
                    host.castNamesText.setText(String.join(", ", names));
                    host.castRecycler.setLayoutManager(new LinearLayoutManager(host, RecyclerView.HORIZONTAL, false));
                    host.castRecycler.setAdapter(new ActorAdapter(extras.getActors(), host));
                }
                if (extras.getSimilar() != null) {
                    host.similarRecycler.setLayoutManager(new LinearLayoutManager(host, RecyclerView.HORIZONTAL, false));
                    host.similarRecycler.setAdapter(new ItemAdapter(extras.getSimilar(), host, false));
                }
                break;
            }
            case 1: {
                host.progressBar.setVisibility(View.GONE);
                // Anything that is not a list, such as null from a failed call, is handled like an
                // empty season list.
                List<Season> seasons = result instanceof List ? (List<Season>) result : null;
                if (seasons == null || seasons.isEmpty()) {
                    host.seasonTitleText.setText(R.string.no_source_available);
                    return;
                }
                host.viewModel.seasons.setValue(seasons);
                host.seasonList.clear();
                host.seasonList.addAll(seasons);
                // Index 0 is in range because the empty case returned above.
                SeasonEpisodeAdapter.selectSeason(host, 0);
                break;
            }
        }
    }
}
