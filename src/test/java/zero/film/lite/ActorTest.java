/*
 * Walks from a movie's cast list to the actor screen. A poster fetched through the app's own API
 * client opens MovieActivity, and the first cast row is clicked. The started intent is checked,
 * then launched as ActorActivity. The test then reads that screen's public film list, adapter and
 * page cursor. Pressing the first tab text must reload page one rather than add to the list.
 */
package zero.film.lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import zero.film.lite.api.ApiClient;
import zero.film.lite.api.apiRest;
import zero.film.lite.entity.Actor;
import zero.film.lite.entity.Poster;
import zero.film.lite.ui.activities.ActorActivity;
import zero.film.lite.ui.activities.MovieActivity;

/** The actor screen: opened from a cast row of a movie, it lists the actor's films (getActorItems). */
@RunWith(RobolectricTestRunner.class)
public class ActorTest {

    @Test
    public void castRowOpensTheActorsFilms() throws Exception {
        // Runs before any request, since the synchronous getPosterById call below and every list
        // the screens load go through ApiClient.
        Host.server();
        // the poster a list row hands to MovieActivity
        Poster poster = ApiClient.getClient().create(apiRest.class).getPosterById(1).execute().body();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MovieActivity.class).putExtra("poster", poster);
        Activity movie = Robolectric.buildActivity(MovieActivity.class, intent).setup().get();
        RecyclerView cast = movie.findViewById(R.id.recycle_view_activity_activity_movie_cast);
        // The cast list fills asynchronously, so the first row's holder is polled before clicking;
        // performClick on a null holder would throw.
        assertTrue("cast (getRolesByPoster)", Host.waitFor(() -> cast.findViewHolderForAdapterPosition(0) != null, 10000));
        cast.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent[] next = new Intent[1];
        // A lambda cannot assign a local, so the one-element array carries the intent out of the
        // polling condition for the checks and the launch below.
        assertTrue(Host.waitFor(() -> (next[0] = Host.nextStarted(movie)) != null, 5000));
        assertEquals(ActorActivity.class.getName(), next[0].getComponent().getClassName());
        // The actor travels as a Parcelable extra named "actor"; its name is also what the action
        // bar title must show once the screen opens.
        assertEquals("Claire Martin", ((Actor) next[0].getParcelableExtra("actor")).getName());

        ActorActivity actor = (ActorActivity) Host.launch(next[0]).get();
        assertEquals("Claire Martin", ((AppCompatActivity) actor).getSupportActionBar().getTitle().toString());
        // The message names the request whose three films never arrived within ten seconds.
        assertTrue("films (getActorItems)", Host.waitFor(() -> actor.filmList.size() == 3, 10000));
        assertEquals(List.of("Le Dernier Train", "La Maison du Lac", "Les Voisins"), titles(actor.filmList));
        assertEquals(3, actor.filmAdapter.getItemCount());

        // try again reloads from the first page, without doubling the list
        actor.firstTabText.performClick();
        // A cursor of 2 means one page has loaded since the restart; with three films on that
        // page, any size other than 3 would mean the earlier entries were kept.
        assertTrue(Host.waitFor(() -> actor.pageCursor == 2, 10000));
        assertEquals(3, actor.filmList.size());
    }

    /**
     * Each element is cast to Poster, so a list holding anything else fails with
     * ClassCastException; order is kept for the comparison with the ordered expected titles.
     */
    private static List<String> titles(List<?> posters) {
        List<String> out = new ArrayList<>();
        for (Object poster : posters) {
            out.add(((Poster) poster).getTitle());
        }
        return out;
    }
}
