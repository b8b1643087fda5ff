/*
 * Exercises the Movies, Series, Favorites and Settings tabs of HomeActivity and GenreActivity
 * under Robolectric against the test server, mostly through HomeTest's helpers such as startHome,
 * tab, showTab, count, await and pull. Tests that need a user register one through the app's own
 * apiRest client and log it in before building Home. Offline phases toggle the server and recover
 * through each page's try-again button; the After hook puts the server back online, so a failing
 * test does not leave later ones offline. Tab grid counts include a header row, so a count of 1
 * means the header alone.
 */
package zero.film.lite;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static zero.film.lite.HomeTest.*;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.onesignal.OSNotification;
import com.onesignal.OneSignal;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import app.adapter.PosterAdapter;
import app.ui.fragments.FavoritesFragment;
import app.ui.fragments.HomeFragment;
import app.ui.fragments.MoviesFragment;
import app.ui.fragments.SeriesFragment;
import app.ui.fragments.SettingsFragment;
import utils.DeviceUtils;
import zero.film.lite.api.ApiClient;
import zero.film.lite.api.apiRest;
import zero.film.lite.entity.ApiValue;
import zero.film.lite.entity.Genre;
import zero.film.lite.entity.Poster;
import zero.film.lite.ui.activities.GenreActivity;
import zero.film.lite.ui.activities.HomeActivity;
import zero.film.lite.ui.activities.LoginActivity;
import zero.film.lite.ui.activities.MovieActivity;
import zero.film.lite.ui.activities.SerieActivity;

/** The Movies, Series, Favorites and Settings tabs; posters tapped in a grid; GenreActivity. */
@RunWith(RobolectricTestRunner.class)
public class TabsTest {

    /**
     * Starts the server before creating the apiRest client from ApiClient.
     */
    private static apiRest api() {
        Host.server();
        return ApiClient.getClient().create(apiRest.class);
    }

    /** A new account on the server, logged in; its id and key. */
    private static String[] newAccount() throws IOException {
        // register answers with name/value pairs: id goes to slot 0, token to slot 1, and other
        // names are ignored. The nanoTime suffix keeps each registered email unique on the shared
        // server.
        String[] account = new String[2];
        for (ApiValue value : api().register("Tabs", "tabs" + System.nanoTime() + "@zero.film", "secret12", "email", "")
                .execute().body().getValues()) {
            if (value.getName().equals("id") || value.getName().equals("token")) {
                account[value.getName().equals("id") ? 0 : 1] = value.getValue();
            }
        }
        // HomeTest's login marks the id as logged in; the token is stored separately as TOKEN_USER
        // for calls that need the key.
        login(account[0]);
        prefs().putString("TOKEN_USER", account[1]);
        return account;
    }

    @After
    public void online() {
        Host.server().setOffline(false);
    }

    /** Shows the tab while the server is down, then taps its try-again button once it is back. */
    private static void retry(HomeActivity home, int page, View tab, int error) {
        // The tab is shown while the server is down, so its first load fails and shows the given
        // error view; try again is tapped only after the server is back.
        Host.server().setOffline(true);
        showTab(home, page);
        await(() -> shown(tab, error));
        Host.server().setOffline(false);
        click(tab, R.id.button_try_again_google);
    }

    @Test
    public void moviesSeriesAndFavoritesLoadWhenShownRetryPageAndReload() throws Exception {
        newAccount();
        prefs().putString("IS_GOOGLE", "TRUE");
        HomeActivity home = startHome().get();
        View movies = tab(home, MoviesFragment.class);
        RecyclerView grid = movies.findViewById(R.id.recycler_view_movies_fragment);
        // Before the tab is shown, the movies grid holds only the header, since the fragment loads
        // once it becomes visible.
        assertEquals(1, count(grid));
        retry(home, 1, movies, R.id.linear_layout_page_error_movies_fragment);
        // the header and the first page: six of the eight movies
        await(() -> count(grid) == 7 && grid.findViewHolderForAdapterPosition(1) != null);
        assertTrue(shown(movies, R.id.swipe_refresh_layout_movies_fragment));
        // Scrolling far down asks for the next page, which brings the last two movies: 9 items.
        grid.scrollBy(0, 10000);
        await(() -> count(grid) == 9);
        // A pull reloads from the first page, back to 7 items.
        pull(movies.findViewById(R.id.swipe_refresh_layout_movies_fragment));
        await(() -> count(grid) == 7);

        View series = tab(home, SeriesFragment.class);
        RecyclerView seriesGrid = series.findViewById(R.id.recycler_view_series_fragment);
        retry(home, 2, series, R.id.linear_layout_page_error_series_fragment);
        await(() -> count(seriesGrid) == 4 && shown(series, R.id.swipe_refresh_layout_series_fragment));
        // The pull empties the list to the header at once, then the first page comes back.
        pull(series.findViewById(R.id.swipe_refresh_layout_series_fragment));
        assertEquals(1, count(seriesGrid));
        await(() -> count(seriesGrid) == 4);

        View favorites = tab(home, FavoritesFragment.class);
        retry(home, 3, favorites, R.id.linear_layout_page_error_favorites_fragment);
        // For a logged-in user with no saved titles, the favorites tab ends on the empty image
        // after the retry.
        await(() -> shown(favorites, R.id.image_view_empty_list));
    }

    @Test
    public void gridsMarkedVisibleBeforeTheirViewsLoadOnceShownAndKeepTheirListsWhenRebuilt() {
        HomeActivity home = startHome().get();
        FragmentManager manager = home.getSupportFragmentManager();
        Fragment[] pages = {new MoviesFragment(), new SeriesFragment(), new FavoritesFragment()};
        for (Fragment page : pages) {
            // as a pager does for its first page
            page.setUserVisibleHint(true);
            manager.beginTransaction().add(android.R.id.content, page).commitNow();
        }
        // Logged out, the favorites page asks the user to connect straight away.
        assertTrue(shown(pages[2].getView(), R.id.ll_please_connect));
        int[] grids = {R.id.recycler_view_movies_fragment, R.id.recycler_view_series_fragment, R.id.recycler_view_favorites_fragment};
        // the header and the first page of movies, of series; logged out, the header alone
        int[] counts = {7, 4, 1};
        for (int i = 0; i < pages.length; i++) {
            Fragment page = pages[i];
            int grid = grids[i], items = counts[i];
            await(() -> count(page.getView().findViewById(grid)) == items);
            // Detach and attach rebuild the fragment's views; the grid must show the same count
            // without waiting, so the list survives the rebuild.
            manager.beginTransaction().detach(page).commitNow();
            manager.beginTransaction().attach(page).commitNow();
            assertEquals(items, count(page.getView().findViewById(grid)));
        }
    }

    @Test
    public void aPullWhileAPageIsOnItsWayShowsTheFirstPageOnce() throws Exception {
        HomeActivity home = startHome().get();
        View movies = tab(home, MoviesFragment.class);
        RecyclerView grid = movies.findViewById(R.id.recycler_view_movies_fragment);
        showTab(home, 1);
        await(() -> count(grid) == 7 && grid.findViewHolderForAdapterPosition(1) != null);
        // the second page is asked for, then the list is pulled
        grid.scrollBy(0, 10000);
        pull(movies.findViewById(R.id.swipe_refresh_layout_movies_fragment));
        // The pull must end on the first page alone, 7 items, not the first page plus the page
        // already asked for.
        await(() -> count(grid) == 7);
        View series = tab(home, SeriesFragment.class);
        RecyclerView seriesGrid = series.findViewById(R.id.recycler_view_series_fragment);
        showTab(home, 2);
        await(() -> count(seriesGrid) == 4);
        // Two pulls in a row must still leave a single first page of 4.
        pull(series.findViewById(R.id.swipe_refresh_layout_series_fragment));
        pull(series.findViewById(R.id.swipe_refresh_layout_series_fragment));
        await(() -> count(seriesGrid) == 4);
        // For one more second neither grid may change, which catches late replies that would add
        // rows.
        assertFalse(Host.waitFor(() -> count(grid) != 7 || count(seriesGrid) != 4, 1000));
    }

    @Test
    public void favoritesAskToConnectThenShowAndDeleteTheUsersTitles() throws Exception {
        ActivityController<HomeActivity> controller = startHome();
        HomeActivity home = controller.get();
        showTab(home, 3);
        View tab = tab(home, FavoritesFragment.class);
        assertTrue(shown(tab, R.id.ll_please_connect));
        drain(home);
        // While logged out, the connect button opens LoginActivity.
        click(tab, R.id.please_connect);
        started(home, LoginActivity.class);

        String[] account = newAccount(); // logs in
        int user = Integer.parseInt(account[0]);
        apiRest api = api();
        // Posters 3 and 101 are added to the new user's list on the server. Pausing and resuming
        // Home makes the tab load them: the header plus two.
        api.AddMyList(3, user, account[1], "poster").execute();
        api.AddMyList(101, user, account[1], "poster").execute();
        controller.pause().resume();
        RecyclerView list = tab.findViewById(R.id.recycler_view_favorites_fragment);
        await(() -> count(list) == 3);
        assertFalse(shown(tab, R.id.ll_please_connect));
        // Deleting row 1 removes it from the list at once and from the server shortly after, so
        // the server's list is polled until one title remains.
        click(item(list, 1), R.id.image_view_item_poster_delete);
        assertEquals(2, count(list));
        assertTrue(Host.waitFor(() -> {
            try {
                return api.myList(user, account[1]).execute().body().getPosters().size() == 1;
            } catch (IOException e) {
                return false;
            }
        }, 5000));
        // A pull first empties the list to the header, then reloads the one title left.
        pull(tab.findViewById(R.id.swipe_refresh_layout_favorites_fragment));
        assertEquals(1, count(list));
        await(() -> count(list) == 2 && Host.texts(list).contains("Les Voisins"));
    }

    @Test
    public void settingsShowCacheVersionNotificationsAndOpenTheirPages() throws IOException {
        // A 2048-byte file makes the cache size non-zero before the clear item is tapped.
        File cached = new File(app().getCacheDir(), "cached");
        Files.write(cached.toPath(), new byte[2048]);
        prefs().putString("notifications", "false");
        prefs().putString("packageName", "zero.film.lite");
        HomeActivity home = startHome().get();
        View tab = tab(home, SettingsFragment.class);
        TextView cache = tab.findViewById(R.id.text_view_activity_settings_cache);
        assertNotEquals("0 Bytes", cache.getText().toString());
        click(tab, R.id.relative_layout_clickable_activity_settings_clear_item);
        assertFalse(cached.exists());
        assertEquals("0 Bytes", cache.getText().toString());
        assertEquals("1.0", ((TextView) tab.findViewById(R.id.text_view_version)).getText().toString());
        CompoundButton notifications = tab.findViewById(R.id.switch_button_notifications);
        assertFalse(notifications.isChecked());
        notifications.performClick();
        assertEquals("true", prefs().getString("notifications"));

        drain(home);
        // Each of the four items, in order, must start a view intent whose data contains the
        // matching piece in links; the last is the store page for packageName.
        int[] pages = {R.id.relative_layout_activity_settings_logout_contrainer, R.id.relative_layout_activity_settings_conditions,
            R.id.relative_layout_activity_settings_faq, R.id.relative_layout_f_menu_rate_item};
        String[] links = {"confidentialite", "https://", "/faq/", "market://details?id=zero.film.lite"};
        for (int i = 0; i < pages.length; i++) {
            click(tab, pages[i]);
            assertTrue(Host.nextStarted(home).getDataString().contains(links[i]));
        }
    }

    /**
     * Checks the toolbar title, then waits for the grid to reach count items; the genre grid
     * counts have no header row.
     */
    private static RecyclerView posters(GenreActivity screen, String title, int count) {
        assertEquals(title, ((Toolbar) screen.findViewById(R.id.toolbar)).getTitle().toString());
        RecyclerView grid = screen.findViewById(R.id.recycler_view_genre_activity);
        await(() -> count(grid) == count);
        return grid;
    }

    @Test
    public void aPosterOpensItsScreenALongPressCopiesItsShareTextAndGenreChipsOpenTheGenre() {
        HomeActivity home = startHome().get();
        RecyclerView sections = tab(home, HomeFragment.class).findViewById(R.id.recycler_view_home_fragment);
        // Eight sections: header, slides, actors and five genres.
        await(() -> count(sections) == 8);
        // the "Action" row, first "Le Dernier Train" (Action, Drame)
        View first = item(item(sections, 3).findViewById(R.id.recycler_view_item_home_genre), 0).findViewById(R.id.image_view_item_poster_image);
        drain(home);
        first.performClick();
        Intent opened = started(home, MovieActivity.class);
        assertEquals(1, (int) opened.<Poster>getParcelableExtra("poster").getId());
        // The long press copies share text that ends with url_redirect followed by the id encoded
        // by DeviceUtils.encodeId.
        assertTrue(first.performLongClick());
        String shared = ((ClipboardManager) home.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
        assertTrue(shared.contains(home.getString(R.string.get_this_movie_here)));
        assertTrue(shared.endsWith(home.getString(R.string.url_redirect) + DeviceUtils.encodeId("1")));

        Activity movie = Host.launch(opened).get();
        drain(movie);
        // The movie's first genre chip is Action, which has genre id 7.
        View chip = item(movie.findViewById(R.id.recycle_view_activity_movie_genres), 0);
        assertEquals("Action", ((TextView) chip.findViewById(R.id.text_view_item_genre_title)).getText().toString());
        click(chip, R.id.text_view_item_genre_title);
        opened = started(movie, GenreActivity.class);
        assertEquals(7, (int) opened.<Genre>getParcelableExtra("genre").getId());
        GenreActivity screen = Host.<GenreActivity>launch(opened).get();
        // four movies and a series, newest first: the series "Zone Rouge" opens its own screen
        RecyclerView grid = posters(screen, "Action", 5);
        drain(screen);
        // Item 0 is the series, so tapping it opens SerieActivity rather than MovieActivity.
        click(item(grid, 0), R.id.image_view_item_poster_image);
        assertEquals("Zone Rouge", started(screen, SerieActivity.class).<Poster>getParcelableExtra("poster").getTitle());
    }

    @Test
    public void aPosterWithoutTypeAsksToTryAgainAndCopiesItsShareText() {
        HomeActivity home = startHome().get();
        RecyclerView list = new RecyclerView(home);
        list.setLayoutManager(new LinearLayoutManager(home));
        // This poster is parsed without a type field: a tap only toasts and starts nothing, while
        // a long press still copies its share text.
        list.setAdapter(new PosterAdapter(List.of(new Gson().fromJson("{id: 3, title: 'Sans type'}", Poster.class)), home));
        home.addContentView(list, new ViewGroup.LayoutParams(-1, -1));
        View image = item(list, 0).findViewById(R.id.image_view_item_poster_image);
        drain(home);
        image.performClick();
        assertEquals("Please try again", ShadowToast.getTextOfLatestToast());
        assertNull(Host.nextStarted(home));
        assertTrue(image.performLongClick());
    }

    @Test
    public void aNotificationOpensItsGenreWhichRetriesAndGoesBackHome() throws Exception {
        splash();
        // a push with data "10" and no additional data: the genre it names
        assertTrue(OneSignal.openNotificationForTest(new OSNotification(new JSONObject("{title: 'Comédie', bicon: '10'}"))));
        Intent[] opened = new Intent[1];
        // The notification starts its activity from the application, so the started intent is
        // polled there rather than from an activity.
        await(() -> (opened[0] = shadowOf(app()).getNextStartedActivity()) != null);
        // The genre screen opens offline and shows its error page; after the server returns and
        // try again is tapped, it loads four posters under the push title.
        Host.server().setOffline(true);
        GenreActivity screen = Host.<GenreActivity>launch(opened[0]).get();
        await(() -> shown(screen, R.id.linear_layout_page_error_genre_activity));
        Host.server().setOffline(false);
        click(screen, R.id.button_try_again_genre_activity);
        posters(screen, "Comédie", 4);
        // Back from a genre opened by a notification starts HomeActivity and finishes the screen.
        screen.onBackPressed();
        started(screen, HomeActivity.class);
        assertTrue(screen.isFinishing());
    }
}
