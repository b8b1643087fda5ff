/*
 * Drives SerieActivity under Robolectric against the test server Host starts, opening it with
 * posters built by MovieTest's helpers and asserting on its views and on the intents it starts.
 * Seasons and episodes arrive asynchronously, so every test that touches episode rows first waits
 * through the episodes helper until the list holds the expected count. Playing goes through three
 * steps: a click, a pick in the source dialog, then the next started activity. Shared preferences
 * choose the mode: IS_GOOGLE set to TRUE gives the trailer-only layout, and IS_GOOGLEE set to TWO
 * makes play show the how_to_use dialog. setUp runs MovieTest's prepare before each test.
 */
package zero.film.lite;

import static org.junit.Assert.*;
import static zero.film.lite.MovieTest.*;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.List;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import zero.film.lite.entity.Episode;
import zero.film.lite.entity.Poster;
import zero.film.lite.entity.Source;
import zero.film.lite.player.PlayerActivity;
import zero.film.lite.ui.activities.*;

/** SerieActivity opened from a poster: seasons and episodes, episode play and download, modes, my list, rate, share, comments. */
@RunWith(RobolectricTestRunner.class)
public class SerieTest {

    @Before
    public void setUp() {
        prepare();
    }

    /**
     * Waits up to ten seconds for the episode adapter to hold exactly count rows, failing with the
     * label getSeasonsBySerie otherwise. Callers need this before reading rows because the
     * activity fills the list asynchronously.
     */
    private static RecyclerView episodes(SerieActivity serie, int count) {
        RecyclerView list = serie.findViewById(R.id.recycle_view_activity_activity_serie_episodes);
        assertTrue("getSeasonsBySerie", Host.waitFor(() -> list.getAdapter().getItemCount() == count, 10000));
        return list;
    }

    /**
     * Taps the given view, picks entry 0 through MovieTest's pick by the relative_play_layout id,
     * and returns the intent started toward PlayerActivity.
     */
    private static Intent play(SerieActivity serie, View button) {
        button.performClick();
        pick(0, R.id.relative_play_layout);
        return next(serie, PlayerActivity.class);
    }

    @Test
    public void seasonsAndEpisodesPlayAndBackFromALinkGoesHome() throws IOException {
        // The third open argument is "true", the case the test name calls coming from a link; the
        // back press at the end must then start HomeActivity.
        SerieActivity serie = MovieTest.<SerieActivity>open(SerieActivity.class, poster(101, p -> { }), "true").get();
        assertTrue(Host.texts(serie.getWindow().getDecorView()).containsAll(List.of("Les Voisins", "2020", "-12", "7.4")));
        // Season 1 holds three episodes; season 2 is reached later by clicking the second season
        // row.
        RecyclerView episodes = episodes(serie, 3);
        RecyclerView seasons = serie.findViewById(R.id.recycle_view_activity_serie_seasons);
        row(seasons, 1);
        assertEquals(List.of("Saison 1", "Saison 2"), Host.texts(seasons));
        // Snapshot of the server's episode_view counters for episode ids 1 and 5, so the later
        // wait can require exactly one new view for each play.
        int[] views = {counter("episode_view", 1), counter("episode_view", 5)};

        // PLAY with no episode chosen plays season 1 episode 1. posterId carries the episode id (1
        // here, 5 below) and idd the serie id 101; CLEAR_TASK with CLEAR_TOP makes the player
        // replace the task's stack.
        Intent player = play(serie, serie.findViewById(PLAY));
        assertEquals(List.of(1, 101, "Les Voisins - Saison 1 : Épisode 1", Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP),
                List.of(player.getIntExtra("posterId", 0), player.getIntExtra("idd", 0), player.getStringExtra("title"), player.getFlags()));
        // Selecting season 2 refills the same episode list; row 1 is then Épisode 2, whose episode
        // id is 5.
        row(seasons, 1).findViewById(R.id.text_view_item_season).performClick();
        player = play(serie, row(episodes, 1).findViewById(R.id.text_view_item_episode_title));
        assertEquals(List.of(5, "Les Voisins - Saison 2 : Épisode 2"), List.of(player.getIntExtra("posterId", 0), player.getStringExtra("title")));
        // The server counts plays asynchronously, so each counter gets up to five seconds to grow
        // by exactly one.
        assertTrue(Host.waitFor(() -> counter("episode_view", 1) == views[0] + 1 && counter("episode_view", 5) == views[1] + 1, 5000));
        // The point marks a played episode: row 1, just played, shows it, while row 0 of season 2,
        // never played, stays hidden.
        assertEquals("seen", View.VISIBLE, row(episodes, 1).findViewById(R.id.text_view_item_episode_point).getVisibility());
        assertEquals(View.GONE, row(episodes, 0).findViewById(R.id.text_view_item_episode_point).getVisibility());

        // Back from a screen opened with "true" starts HomeActivity and finishes the serie screen.
        serie.onBackPressed();
        next(serie, HomeActivity.class);
        assertTrue(serie.isFinishing());
    }

    @Test
    public void episodeDownloadGoesToTheDownloaderElseItsStorePage() throws IOException {
        // Read before opening the screen, so the final wait can require exactly one new download
        // count for episode 3.
        int downloads = counter("episode_download", 3);
        ActivityController<SerieActivity> c = open(SerieActivity.class, poster(101, p -> { }), null);
        RecyclerView episodes = episodes(c.get(), 3);
        // MovieTest's goProTwice gets the long press on row 2 plus the first download pick as its
        // action, along with the server's sample media URL, and returns the download intent
        // checked below.
        Intent download = goProTwice(c, () -> {
            row(episodes, 2).findViewById(R.id.text_view_item_episode_title).performLongClick();
            pick(0, R.id.relative_download_layout);
        }, Host.server().baseUrl() + "media/sample.mp4");
        // Row 2 is the third episode of season 1, so the extras name Saison 1 and Épisode 3, with
        // episode id 3.
        assertEquals(List.of("serie", "Saison 1", "Épisode 3", 3), List.of(download.getStringExtra("type"),
                download.getStringExtra("saison"), download.getStringExtra("episode"), download.getIntExtra("episodeId", 0)));
        assertTrue("counted once it started", Host.waitFor(() -> counter("episode_download", 3) == downloads + 1, 5000));
    }

    @Test
    public void reviewModePlaysTheTrailerWithoutSeasonsAndUpdateModeShowsTheUpdateDialog() throws IOException {
        // With IS_GOOGLE set to TRUE, the download and comment controls are hidden and PLAY opens
        // the trailer in place of an episode.
        prefs().putString("IS_GOOGLE", "TRUE");
        SerieActivity serie = open(SerieActivity.class, poster(101, p -> { }), null).get();
        assertEquals(View.GONE, serie.findViewById(R.id.download_episode).getVisibility());
        assertEquals(View.GONE, serie.findViewById(R.id.floating_action_button_activity_serie_comment).getVisibility());
        click(serie, PLAY);
        // PLAY starts YoutubeActivity with the poster's trailer URL in the url extra.
        assertEquals("https://www.youtube.com/watch?v=serie101", next(serie, YoutubeActivity.class).getStringExtra("url"));
        // Checked at once, without waiting: in this mode the episode list stays empty.
        assertEquals(0, ((RecyclerView) serie.findViewById(R.id.recycle_view_activity_activity_serie_episodes)).getAdapter().getItemCount());

        // IS_GOOGLE is still TRUE here, yet with IS_GOOGLEE set to TWO a new screen loads its
        // three episodes. PLAY then shows the how_to_use dialog, whose positive button starts an
        // intent with the urlll resource as its data.
        prefs().putString("IS_GOOGLEE", "TWO");
        SerieActivity gated = open(SerieActivity.class, poster(101, p -> { }), null).get();
        episodes(gated, 3);
        click(gated, PLAY);
        alert(str(R.string.how_to_use)).getButton(Dialog.BUTTON_POSITIVE).performClick();
        assertEquals(str(R.string.urlll), next(gated).getDataString());
    }

    @Test
    public void seasonsThatFailToLoadHideTheirSpinnerAndSection() throws IOException {
        Poster serie = poster(103, p -> { });
        // The server is offline while the screen opens; the finally block brings it back so that
        // following tests see it online.
        Host.server().setOffline(true);
        try {
            SerieActivity screen = open(SerieActivity.class, serie, null).get();
            // A failed seasons load hides the whole seasons section and the cast progress spinner;
            // the long wait leaves room for the failed request.
            assertTrue(Host.waitFor(() -> screen.findViewById(R.id.linear_layout_activity_serie_seasons).getVisibility() == View.GONE, 15000));
            assertEquals(View.GONE, screen.findViewById(R.id.linear_layout_activity_serie_cast_progress).getVisibility());
        } finally {
            Host.server().setOffline(false);
        }
    }

    @Test
    public void aQualityChoiceClosedWithOkOrBackLeavesNoLoading() throws IOException {
        SerieActivity serie = open(SerieActivity.class, poster(101, p -> { }), null).get();
        RecyclerView episodes = episodes(serie, 3);
        // The Gson round trip turns MovieTest's source object into a real Source. It is then added
        // as a second source of the first episode, by reaching into the activity's private
        // episodes list.
        Source hoster = new Gson().fromJson(new Gson().toJsonTree(source("download", Host.server().baseUrl() + "embed/vido.1")), Source.class);
        ReflectionHelpers.<List<Episode>>getField(serie, "episodes").get(0).getSources().add(hoster);
        // The action opens the download choice for the added source at index 1; MovieTest's
        // qualityChoiceClosed gets it as the way to reach the quality choice.
        qualityChoiceClosed(() -> {
            row(episodes, 0).findViewById(R.id.text_view_item_episode_title).performLongClick();
            pick(1, R.id.relative_download_layout);
        });
    }

    @Test
    public void commentsRateMyListAndShare() throws IOException {
        // MovieTest's shared account flows run on poster 102, with the share string resource and
        // this screen's ids for my list, favourite text, rate, rating, share and comment.
        accountJobs(SerieActivity.class, 102, R.string.get_this_tv_show_here, R.id.linear_layout_activity_serie_my_list, R.id.text_view_activity_text_favoris,
                R.id.linear_layout_serie_activity_rate, R.id.linear_layout_activity_serie_rating, R.id.linear_layout_serie_activity_share,
                R.id.floating_action_button_activity_serie_comment);
    }
}
