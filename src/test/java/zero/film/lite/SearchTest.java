package zero.film.lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import zero.film.lite.ui.activities.SearchActivity;

/** SearchActivity, opened from Home with the query. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    private static SearchActivity search(String query, String isGoogle) {
        Host.server();
        HomeTest.prefs().putString("ADMIN_NATIVE_TYPE", "FALSE");
        HomeTest.prefs().putString("ADMIN_NATIVE_LINES", "3");
        HomeTest.prefs().putString("IS_GOOGLE", isGoogle);
        return Host.<SearchActivity>launch(new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class)
                .putExtra("query", query)).get();
    }

    @Test
    public void resultsOfTheQueryReloadOnPullAndUpLeaves() {
        SearchActivity screen = search("robot", "FALSE");
        RecyclerView grid = screen.findViewById(R.id.recycler_view_activity_search);
        assertEquals("robot", ((Toolbar) screen.findViewById(R.id.toolbar)).getTitle().toString());
        // the header row and "Petit Robot"
        assertTrue(Host.waitFor(() -> grid.getAdapter().getItemCount() == 2 && grid.getVisibility() == View.VISIBLE, 10000));
        assertTrue(Host.waitFor(() -> Host.texts(grid).contains("Petit Robot"), 3000));
        HomeTest.pull(screen.findViewById(R.id.swipe_refresh_layout_list_search_search));
        assertEquals(1, grid.getAdapter().getItemCount());
        assertTrue(Host.waitFor(() -> grid.getAdapter().getItemCount() == 2, 10000));
        shadowOf(screen).clickMenuItem(android.R.id.home);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void nothingFoundShowsTheQueryAndTheRequestLinkWhichGoogleBuildsHide() {
        SearchActivity screen = search("l'inconnu", "FALSE");
        // a straight apostrophe is shown and sent as a typographic one
        assertEquals("l’inconnu", ((Toolbar) screen.findViewById(R.id.toolbar)).getTitle().toString());
        View nothing = screen.findViewById(R.id.relative_layout_no_found);
        assertTrue(Host.waitFor(() -> nothing.getVisibility() == View.VISIBLE, 10000));
        assertTrue(Host.texts(nothing).contains("l’inconnu"));
        assertEquals(View.GONE, screen.findViewById(R.id.recycler_view_activity_search).getVisibility());
        HomeTest.drain(screen);
        screen.findViewById(R.id.text_view_demande).performClick();
        // no Telegram app here: the web link
        assertEquals("http://www.telegram.me/Example_Group", Host.nextStarted(screen).getDataString());

        SearchActivity google = search("zzz", "TRUE");
        assertEquals(View.GONE, google.findViewById(R.id.text_view_demande).getVisibility());
        assertEquals(View.GONE, google.findViewById(R.id.channel_search).getVisibility());
    }
}
