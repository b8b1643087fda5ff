/*
 * Fills MovieTwoActivity's detail views from one details object delivered through a LiveData
 * observer. The observer writes straight into the activity's public views and fields, including
 * selectedLink and selectedLabel, which the activity later reads as the server and quality to
 * play. Only case 0 does anything; any other case value leaves the screen untouched.
 */
package listeners;

import android.view.View;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import adapters.ItemAdapter;

import app.adapter.ActorAdapter;

import zero.film.lite.entity.Genre;
import zero.film.lite.two.models.Items;
import zero.film.lite.two.models.Sources;
import zero.film.lite.ui.activities.MovieTwoActivity;

/**
 * Merged details observer, chosen by its case: 0 fills MovieTwoActivity from its movie's details
 * (genres, runtime, classification, quality, cast, similar titles), takes the first source's server
 * and quality as the ones to play, and opens the watch button.
 */
public class MovieObserver implements Observer<Items> {

    /**
     * The activity whose views and fields are written; the observer holds no state of its own
     * besides this and the case.
     */
    private final MovieTwoActivity host;
    private final int which;

    public MovieObserver(MovieTwoActivity host, int which) {
        this.host = host;
        this.which = which;
    }

    /**
     * Maps null to "" so the text views and the selected link and label fields get an empty
     * string, never null.
     */
    private static String text(String value) {
        return value == null ? "" : value;
    }

    @Override
    public void onChanged(Items details) {
        switch (which) {
            case 0: {
                // These three steps run before the null check, so even a null result ends the
                // loading state and makes the watch button clickable.
                host.progressMain.setVisibility(View.GONE);
                host.imagePlay.setVisibility(View.VISIBLE);
                host.layoutWatch.setClickable(true);
                if (details == null) {
                    return;
                }
                // Genre titles are joined with a comma and a space, so Action and Drama become
                // "Action, Drama"; with no genre list the genre text keeps whatever it showed
                // before.
                if (details.getGenres() != null) {
                    List<String> names = new ArrayList<>();
                    for (Genre genre : details.getGenres()) {
                        names.add(genre.getTitle());
                    }
                    host.textGenre.setText(String.join(", ", names));
                }
                host.textRuntime.setText(text(details.getDuration()));
                host.textDetail1.setText(text(details.getClassification()));
                host.textDetail2.setText(text(details.getQuality()));
                List<Sources> sources = details.getSources();
                // Only a non-empty source list replaces selectedLink and selectedLabel, taken from
                // the first source; otherwise the values the activity already held stay in place.
                if (sources != null && !sources.isEmpty()) {
                    host.selectedLink = text(sources.get(0).getServerId());
                    host.selectedLabel = text(sources.get(0).getQuality());
                }
                // The cast list gets the activity's horizontal layout manager and an adapter only
                // when there is at least one actor; with none the list is left as it was.
                if (details.getActors() != null && !details.getActors().isEmpty()) {
                    host.recyclerCast.setLayoutManager(host.layoutManagerHorizontal);
                    host.recyclerCast.setAdapter(new ActorAdapter(details.getActors(), host));
                }
                // The similar-titles spinner is hidden in every case, and the related block is
                // shown or hidden to match whether any similar titles came back.
                host.progressSimilar.setVisibility(View.GONE);
                if (details.getSimilar() != null && !details.getSimilar().isEmpty()) {
                    host.layoutRelated.setVisibility(View.VISIBLE);
                    host.recyclerSimilar.setLayoutManager(new LinearLayoutManager(host, RecyclerView.HORIZONTAL, false));
                    host.recyclerSimilar.setAdapter(new ItemAdapter(details.getSimilar(), host, false));
                } else {
                    host.layoutRelated.setVisibility(View.GONE);
                }
                break;
            }
        }
    }
}
