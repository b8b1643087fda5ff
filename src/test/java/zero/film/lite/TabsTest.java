package zero.film.lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.ui.fragments.FavoritesFragment;
import app.ui.fragments.MoviesFragment;
import app.ui.fragments.SeriesFragment;
import app.ui.fragments.SettingsFragment;
import storage.Prefs;
import zero.film.lite.api.ApiClient;
import zero.film.lite.api.apiRest;
import zero.film.lite.entity.ApiResponse;
import zero.film.lite.entity.ApiValue;
import zero.film.lite.ui.activities.AccountActivity;
import zero.film.lite.ui.activities.HomeActivity;
import zero.film.lite.ui.activities.LoginActivity;

/** The Movies, Series, Favorites and Settings tabs of Home. */
@RunWith(RobolectricTestRunner.class)
public class TabsTest {

    private static int count(RecyclerView list) {
        return list.getAdapter().getItemCount();
    }

    @Test
    public void moviesAndSeriesLoadWhenFirstShownThenPageOnScrollAndReloadOnPull() {
        HomeActivity home = HomeTest.startHome().get();
        View movies = HomeTest.tab(home, MoviesFragment.class);
        RecyclerView grid = movies.findViewById(R.id.recycler_view_movies_fragment);
        assertEquals(1, count(grid));
        HomeTest.showTab(home, 1);
        // the header and the first page: six of the eight movies
        assertTrue(Host.waitFor(() -> count(grid) == 7 && grid.findViewHolderForAdapterPosition(1) != null, 10000));
        grid.scrollBy(0, 10000);
        assertTrue(Host.waitFor(() -> count(grid) == 9, 10000));
        HomeTest.pull(movies.findViewById(R.id.swipe_refresh_layout_movies_fragment));
        assertTrue(Host.waitFor(() -> count(grid) == 7, 10000));

        View series = HomeTest.tab(home, SeriesFragment.class);
        RecyclerView seriesGrid = series.findViewById(R.id.recycler_view_series_fragment);
        assertEquals(1, count(seriesGrid));
        HomeTest.showTab(home, 2);
        assertTrue(Host.waitFor(() -> count(seriesGrid) == 4, 10000));
        HomeTest.pull(series.findViewById(R.id.swipe_refresh_layout_series_fragment));
        assertEquals(1, count(seriesGrid));
        assertTrue(Host.waitFor(() -> count(seriesGrid) == 4, 10000));
    }

    /** A new account on the server (what signing up gives): its id and key. */
    private static String[] newAccount(apiRest api) throws IOException {
        ApiResponse reply = api.register("Tabs", "tabs" + System.nanoTime() + "@zero.film", "secret12", "email", "").execute().body();
        String[] account = new String[2];
        for (ApiValue value : reply.getValues()) {
            if (value.getName().equals("id")) {
                account[0] = value.getValue();
            } else if (value.getName().equals("token")) {
                account[1] = value.getValue();
            }
        }
        return account;
    }

    @Test
    public void favoritesAskToConnectThenShowTheUsersListAndDeleteFromARow() throws IOException {
        ActivityController<HomeActivity> controller = HomeTest.startHome();
        HomeActivity home = controller.get();
        HomeTest.showTab(home, 3);
        View tab = HomeTest.tab(home, FavoritesFragment.class);
        View connect = tab.findViewById(R.id.ll_please_connect);
        assertEquals(View.VISIBLE, connect.getVisibility());
        HomeTest.drain(home);
        tab.findViewById(R.id.please_connect).performClick();
        assertEquals(LoginActivity.class.getName(), Host.nextStarted(home).getComponent().getClassName());

        // the user logs in (what LoginActivity stores); two titles are in the list
        apiRest api = ApiClient.getClient().create(apiRest.class);
        String[] account = newAccount(api);
        int user = Integer.parseInt(account[0]);
        api.AddMyList(3, user, account[1], "poster").execute();
        api.AddMyList(101, user, account[1], "poster").execute();
        Prefs prefs = HomeTest.prefs();
        prefs.putString("LOGGED", "TRUE");
        prefs.putString("ID_USER", account[0]);
        prefs.putString("TOKEN_USER", account[1]);
        controller.pause().resume();
        RecyclerView list = tab.findViewById(R.id.recycler_view_favorites_fragment);
        assertTrue(Host.waitFor(() -> count(list) == 3 && list.findViewHolderForAdapterPosition(1) != null, 10000));
        assertEquals(View.GONE, connect.getVisibility());

        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.image_view_item_poster_delete).performClick();
        assertEquals(2, count(list));
        assertTrue(Host.waitFor(() -> {
            try {
                return api.myList(user, account[1]).execute().body().getPosters().size() == 1;
            } catch (IOException e) {
                return false;
            }
        }, 5000));
        HomeTest.pull(tab.findViewById(R.id.swipe_refresh_layout_favorites_fragment));
        assertEquals(1, count(list));
        assertTrue(Host.waitFor(() -> count(list) == 2 && list.findViewHolderForAdapterPosition(1) != null, 10000));
        assertTrue(Host.texts(list).contains("Les Voisins"));
    }

    @Test
    public void settingsShowCacheVersionAndNotificationsAndOpenTheirPages() throws IOException {
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "cached");
        Files.write(cached.toPath(), new byte[2048]);
        HomeTest.prefs().putString("notifications", "false");
        HomeTest.prefs().putString("packageName", "zero.film.lite");
        HomeActivity home = HomeTest.startHome().get();
        View tab = HomeTest.tab(home, SettingsFragment.class);
        TextView cache = tab.findViewById(R.id.text_view_activity_settings_cache);
        assertNotEquals("0 Bytes", cache.getText().toString());
        tab.findViewById(R.id.relative_layout_clickable_activity_settings_clear_item).performClick();
        assertFalse(cached.exists());
        assertEquals("0 Bytes", cache.getText().toString());
        assertEquals("1.0", ((TextView) tab.findViewById(R.id.text_view_version)).getText().toString());

        CompoundButton notifications = tab.findViewById(R.id.switch_button_notifications);
        assertFalse(notifications.isChecked());
        notifications.performClick();
        assertEquals("true", HomeTest.prefs().getString("notifications"));

        HomeTest.drain(home);
        tab.findViewById(R.id.relative_layout_activity_settings_logout_contrainer).performClick();
        Intent privacy = Host.nextStarted(home);
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        assertTrue(privacy.getDataString().contains("confidentialite"));
        tab.findViewById(R.id.relative_layout_activity_settings_conditions).performClick();
        assertEquals(Intent.ACTION_VIEW, Host.nextStarted(home).getAction());
        tab.findViewById(R.id.relative_layout_activity_settings_faq).performClick();
        assertTrue(Host.nextStarted(home).getDataString().endsWith("/faq/"));
        tab.findViewById(R.id.relative_layout_f_menu_rate_item).performClick();
        assertEquals("market://details?id=zero.film.lite", Host.nextStarted(home).getDataString());
    }

    @Test
    public void settingsFollowTheLoginAndOpenMyAccount() {
        ActivityController<HomeActivity> controller = HomeTest.startHome();
        HomeActivity home = controller.get();
        View tab = HomeTest.tab(home, SettingsFragment.class);
        View profile = tab.findViewById(R.id.linear_layout_f_menu_profile);
        assertEquals(View.VISIBLE, tab.findViewById(R.id.linear_layout_f_menu_sign_in).getVisibility());
        assertEquals(View.GONE, profile.getVisibility());

        // what a login stores
        Prefs prefs = HomeTest.prefs();
        prefs.putString("LOGGED", "TRUE");
        prefs.putString("ID_USER", "1");
        prefs.putString("NAME_USER", "Demo");
        prefs.putString("USERN_USER", "demo@zero.film");
        prefs.putString("IMAGE_USER", "");
        controller.pause().resume();
        assertEquals(View.VISIBLE, profile.getVisibility());
        assertEquals(View.GONE, tab.findViewById(R.id.linear_layout_f_menu_sign_in).getVisibility());
        assertEquals("Demo", ((TextView) tab.findViewById(R.id.text_view_f_menu_user_name)).getText().toString());
        assertEquals("demo@zero.film", ((TextView) tab.findViewById(R.id.text_view_f_menu_user_email)).getText().toString());

        HomeTest.drain(home);
        tab.findViewById(R.id.text_view_myaccount).performClick();
        Intent account = Host.nextStarted(home);
        assertEquals(AccountActivity.class.getName(), account.getComponent().getClassName());
        assertEquals(1, account.getIntExtra("id", 0));
    }
}
