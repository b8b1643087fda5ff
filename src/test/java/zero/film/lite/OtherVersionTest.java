/*
 * Drives MovieTwoActivity, SerieTwoActivity and Searching directly under Robolectric, each built
 * with the extras it reads, against the local server that Host.server starts before every test.
 * The helpers build an Items extra, launch a screen through its full lifecycle, read text views,
 * wait for a list row to be laid out and capture the next started intent. Each test chains clicks
 * and asserts on what the server's responses put on screen. Host.waitFor polls with a timeout, so
 * asynchronous loads have finished before a value is read. Two tests write Prefs flags before
 * launching, because the screens read those flags as they are built.
 */
package zero.film.lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import storage.Prefs;
import zero.film.lite.player.PlayerActivity;
import zero.film.lite.two.models.Items;
import zero.film.lite.ui.activities.HomeActivity;
import zero.film.lite.ui.activities.MovieTwoActivity;
import zero.film.lite.ui.activities.Searching;
import zero.film.lite.ui.activities.SerieTwoActivity;
import zero.film.lite.ui.activities.YoutubeActivity;

/** The other version's screens (nothing routes to them), started with the extras they read, on the stubs/ server. */
@RunWith(RobolectricTestRunner.class)
public class OtherVersionTest {

    @Before
    public void server() {
        // Runs before each test so every screen's requests reach the same local server; its return
        // value is not needed here.
        Host.server();
    }

    /** An item as a search result row hands it on ("item" extra). */
    private static Items item(String id, String type, String title, String year) {
        // Only id, type, title and year are set. The id picks which server response a screen gets:
        // 999 is the one id the tests expect neither the server nor the TMDB lookup to know.
        Items item = new Items();
        item.setId(id);
        item.setType(type);
        item.setTitle(title);
        item.setYear(year);
        return item;
    }

    /**
     * Puts the item under the "item" extra and adds "from" only when it is given, so a null leaves
     * the extra absent rather than holding null. setup() runs create, start and resume, so the
     * views exist before any assertion. The second movie test passes "link", which makes back open
     * HomeActivity as well.
     */
    private static <T extends Activity> T start(Class<T> screen, Items item, String from) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("item", item);
        if (from != null) {
            intent.putExtra("from", from);
        }
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static String text(Activity activity, int id) {
        // The cast means the id must name a TextView, or the call throws.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The row at position of a list, once laid out. */
    private static View row(RecyclerView list, int position) {
        // Waits up to 5 s because adapters fill asynchronously. The lookup is repeated after the
        // wait because the lambda cannot hand its result out.
        assertTrue(Host.waitFor(() -> list.findViewHolderForAdapterPosition(position) != null, 5000));
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static Intent started(Activity activity) {
        // A one-element array lets the lambda store the intent it finds, since captured locals
        // must be effectively final. The 10 s limit covers clicks whose new screen starts only
        // after a network response.
        Intent[] next = new Intent[1];
        assertTrue(Host.waitFor(() -> (next[0] = Host.nextStarted(activity)) != null, 10000));
        return next[0];
    }

    @Test
    public void movieShowsDetailsTmdbMatchAndPlaysTrailersFavouriteDownload() {
        MovieTwoActivity movie = start(MovieTwoActivity.class, item("1", "movie", "Le Dernier Train", "2021"), null);
        // The genre text stays empty until the details arrive, so its length marks the end of the
        // load. After that the cast list must hold exactly two entries.
        assertTrue("details (getMovie)", Host.waitFor(() -> text(movie, R.id.text_main_movie_genre).length() > 0, 10000));
        assertEquals("Action, Drame", text(movie, R.id.text_main_movie_genre));
        assertEquals(2, movie.recyclerCast.getAdapter().getItemCount());
        assertTrue(movie.recyclerSimilar.getAdapter().getItemCount() > 0);
        // The tagline starts with "TMDB" only once the separate TMDB search answers, which can
        // come after the details; that is why there is a second wait.
        assertTrue("TMDB match (searchMovie)", Host.waitFor(() -> text(movie, R.id.text_tagline).startsWith("TMDB"), 5000));
        assertEquals("TMDB 8.4/10", text(movie, R.id.text_tagline));
        assertEquals(View.VISIBLE, movie.cardInfo.getVisibility());

        // watch -> streams of the first server -> the player
        movie.findViewById(R.id.layout_button_watch).performClick();
        // Watch leads to PlayerActivity, carrying the first server's stream URL and the item's
        // title.
        Intent player = started(movie);
        assertEquals(PlayerActivity.class.getName(), player.getComponent().getClassName());
        assertTrue(player.getStringExtra("url").endsWith("media/sample.mp4"));
        assertEquals("Le Dernier Train", player.getStringExtra("title"));

        // trailer sheet (getTrailers) -> a YouTube trailer opens in YoutubeActivity
        movie.findViewById(R.id.layout_button_trailer).performClick();
        // The trailer list lives in the sheet held by dialogHelper, not in the activity, and its
        // adapter is attached only after the trailers load.
        RecyclerView trailers = movie.dialogHelper.findViewById(R.id.dialog_recycler);
        assertTrue(Host.waitFor(() -> trailers.getAdapter() != null, 5000));
        row(trailers, 0).performClick();
        Intent youtube = started(movie);
        assertEquals(YoutubeActivity.class.getName(), youtube.getComponent().getClassName());
        assertEquals("https://www.youtube.com/watch?v=trailer1", youtube.getStringExtra("url"));

        // favourite, then download (the first download link)
        movie.findViewById(R.id.layout_button_favorite_episode).performClick();
        // The expected toast is the title followed directly by the added_to_fav string, with no
        // separator added.
        String added = "Le Dernier Train" + movie.getString(R.string.added_to_fav);
        assertTrue("favourite added", Host.waitFor(() -> added.equals(ShadowToast.getTextOfLatestToast()), 5000));
        // Download leaves the app as an ACTION_VIEW intent whose data is the first download link.
        movie.findViewById(R.id.layout_button_download_episode).performClick();
        Intent download = started(movie);
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertTrue(download.getDataString().endsWith("media/sample.mp4"));

        // cast row toggles, back returns
        int cast = movie.recyclerCast.getVisibility();
        // Only a change of visibility is checked, not its direction, so the test holds whatever
        // state the cast list starts in.
        movie.findViewById(R.id.layout_button_cast).performClick();
        assertFalse(cast == movie.recyclerCast.getVisibility());
        // Without a "from" extra, back only finishes the screen; compare the next test.
        movie.findViewById(R.id.button_back).performClick();
        assertTrue(movie.isFinishing());
    }

    @Test
    public void movieUnknownToServerAndTmdbShowsPlayErrorAndBackFromLinkGoesHome() {
        // Id 999 is unknown to both lookups, and "from" is "link".
        MovieTwoActivity movie = start(MovieTwoActivity.class, item("999", "movie", "Titre Inconnu", "2000"), "link");
        // With no TMDB match the info card goes GONE, yet the play icon still appears without any
        // details.
        assertTrue("no TMDB match hides the card", Host.waitFor(() -> movie.cardInfo.getVisibility() == View.GONE, 5000));
        assertTrue("watch opens without details", Host.waitFor(() -> movie.imagePlay.getVisibility() == View.VISIBLE, 5000));
        movie.findViewById(R.id.layout_button_watch).performClick();
        // The wait holds until the reported dialog is an AlertDialog whose decor view text
        // contains the error string.
        assertTrue("the error dialog", Host.waitFor(() -> Host.showingDialog(null) instanceof android.app.AlertDialog
                && Host.texts(Host.showingDialog(null).getWindow().getDecorView()).contains(movie.getString(R.string.error)), 5000));
        Host.showingDialog(null).dismiss();
        // Because the screen was opened from a link, back starts HomeActivity and also finishes.
        movie.findViewById(R.id.button_back).performClick();
        assertEquals(HomeActivity.class.getName(), started(movie).getComponent().getClassName());
        assertTrue(movie.isFinishing());
    }

    @Test
    public void serieShowsSeasonsEpisodesAndPlaysAnEpisode() {
        // Id 101 gets its seasons, episodes and extras from the server.
        SerieTwoActivity serie = start(SerieTwoActivity.class, item("101", "serie", "Les Voisins", "2020"), null);
        // The season title reads "Saison 1" once the seasons load, and that season lists three
        // episodes.
        assertTrue("seasons (getSeasons)", Host.waitFor(() -> "Saison 1".equals(serie.seasonTitleText.getText().toString()), 10000));
        assertEquals(3, serie.binding.episodesView.getAdapter().getItemCount());
        assertTrue("extras (getExtras)", Host.waitFor(() -> serie.castNamesText.length() > 0, 5000));
        assertEquals("Hugo Lefèvre, Claire Martin", serie.castNamesText.getText().toString());
        // The summary header takes the show's name from the TMDB tv search, which is a separate
        // request.
        assertTrue("TMDB match (searchTv)", Host.waitFor(() -> "Les Voisins".equals(serie.summaryHeaderText.getText().toString()), 5000));

        // season 2, then back to season 1
        row(serie.binding.seasonsView, 1).performClick();
        // Rows are picked by adapter position: 1 opens the second season and 0 returns to the
        // first, so the episode click below uses season 1's list.
        assertEquals("Saison 2", serie.seasonTitleText.getText().toString());
        row(serie.binding.seasonsView, 0).performClick();

        // episode -> its players (getPlayers) -> episode sources -> the player
        row(serie.binding.episodesView, 0).performClick();
        // The players list sits in the bottom sheet and is looked up by a numeric id. Its adapter
        // appears once the players load.
        RecyclerView players = serie.bottomSheetDialog.findViewById(2131363038);
        assertTrue(Host.waitFor(() -> players.getAdapter() != null, 5000));
        row(players, 0).performClick();
        Intent player = started(serie);
        assertEquals(PlayerActivity.class.getName(), player.getComponent().getClassName());
        // The player title joins the show name, the season number and the episode label as shown.
        assertEquals("Les Voisins - S1 : Épisode 1", player.getStringExtra("title"));
        assertTrue(player.getStringExtra("url").endsWith("media/sample.mp4"));

        // favourite
        serie.favoriteIcon.performClick();
        String added = "Les Voisins" + serie.getString(R.string.added_to_fav);
        assertTrue("favourite added", Host.waitFor(() -> added.equals(ShadowToast.getTextOfLatestToast()), 5000));
    }

    @Test
    public void serieInReviewModeHidesExtrasAndAsksPremiumForEpisodes() {
        // The IS_GOOGLE flag is written before launch, so the screen hides the extras container
        // and the favourite icon from the start.
        new Prefs(RuntimeEnvironment.getApplication()).putString("IS_GOOGLE", "TRUE");
        SerieTwoActivity serie = start(SerieTwoActivity.class, item("102", "serie", "Zone Rouge", "2022"), null);
        assertEquals(View.GONE, serie.extrasContainer.getVisibility());
        assertEquals(View.GONE, serie.favoriteIcon.getVisibility());
        // The three episodes still load, but clicking one shows a premium dialog instead of
        // opening the players sheet.
        assertTrue(Host.waitFor(() -> serie.episodeList.size() == 3, 10000));
        row(serie.binding.episodesView, 0).performClick();
        Dialog premium = Host.showingDialog(null);
        assertNotNull(premium);
        assertFalse(serie.bottomSheetDialog.isShowing());
        assertTrue(Host.texts(premium.getWindow().getDecorView()).contains(serie.getString(2131952043)));
    }

    @Test
    public void premiumFollowsTheSubscriptionNotTheReviewFlag() {
        Prefs prefs = new Prefs(RuntimeEnvironment.getApplication());
        prefs.putString("IS_GOOGLE", "TRUE");
        // With the review flag on and the native-lines value present, the user still counts as not
        // premium: search is not in adult mode and the movie screen keeps its ad layout visible.
        prefs.putString("ADMIN_NATIVE_LINES", "3"); // as the splash leaves it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Searching.class).putExtra("query", "e");
        assertFalse(Robolectric.buildActivity(Searching.class, intent).setup().get().isAdultMode);
        assertEquals(View.VISIBLE, start(MovieTwoActivity.class, item("1", "movie", "Le Dernier Train", "2021"), null).layoutAds.getVisibility());

        // Only the subscription flag changes the outcome. A new Searching and a new
        // MovieTwoActivity are built so each reads the prefs afresh.
        prefs.putString("NEW_SUBSCRIBE_ENABLED", "true"); // as a sign-in stores the server's "subscribed"
        assertTrue(Robolectric.buildActivity(Searching.class, intent).setup().get().isAdultMode);
        assertEquals(View.GONE, start(MovieTwoActivity.class, item("1", "movie", "Le Dernier Train", "2021"), null).layoutAds.getVisibility());
    }

    @Test
    public void searchingPagesRefreshesAndOpensAResult() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Searching.class).putExtra("query", "e");
        Searching search = Robolectric.buildActivity(Searching.class, intent).setup().get();
        // header row + the first page (search, 6 a page)
        assertTrue("first page", Host.waitFor(() -> search.items.size() == 7, 10000));
        assertEquals(View.VISIBLE, search.recyclerResults.getVisibility());
        // Scrolling 5000 px reaches the end of the list, which loads the next page. Going from 7
        // to 11 items means that page holds four.
        search.recyclerResults.scrollBy(0, 5000);
        assertTrue("next page on scroll", Host.waitFor(() -> search.items.size() == 11, 10000));

        // try again (the error page's button) reloads from the first page
        search.findViewById(R.id.toolbars_button_2).performClick();
        // Retry reloads from the first page, so the count drops back to seven instead of growing.
        assertTrue(Host.waitFor(() -> search.items.size() == 7, 10000));

        // Position 1 is the first result, since position 0 is the header. Clicking its poster
        // opens the movie screen with that result as the "item" extra.
        row(search.recyclerResults, 1).findViewById(R.id.image_view_item_poster_image).performClick();
        Intent open = started(search);
        assertEquals(MovieTwoActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("Le Dernier Train", ((Items) open.getParcelableExtra("item")).getTitle());
    }

    @Test
    public void searchingNothingFoundShowsTheQueryAndTheRequestBlock() {
        // A two-word query that matches nothing on the server.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Searching.class).putExtra("query", "zz top");
        Searching search = Robolectric.buildActivity(Searching.class, intent).setup().get();
        assertTrue(Host.waitFor(() -> search.layoutEmpty.getVisibility() == View.VISIBLE, 10000));
        assertEquals(View.GONE, search.recyclerResults.getVisibility());
        // The empty block shows the query with its space turned into a hyphen, while the action
        // bar title keeps the raw query.
        assertEquals("zz-top", text(search, R.id.text_search_query));
        assertEquals("zz top", search.getSupportActionBar().getTitle().toString());
    }
}
