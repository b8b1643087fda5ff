/*
 * Runs the full start under Robolectric. SplashActivity is built against the test server; the test
 * waits for the dialog its version check shows, accepts it, and takes the HomeActivity intent
 * Splash starts. Home is then launched with that intent, and the test checks the home sections and
 * the first genre row.
 */
package zero.film.lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import zero.film.lite.ui.activities.HomeActivity;
import zero.film.lite.ui.activities.SplashActivity;

/** The start: Splash, its timer and version check, the copyright dialog, then Home with the server's catalogue. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashReachesHomeWithPostersFromTheServer() {
        Host.server();
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Twenty seconds covers the splash timer plus the version request before the dialog
        // appears.
        assertTrue("version check answered", Host.waitFor(() -> Host.showingDialog(null) != null, 20000));
        Dialog copyright = Host.showingDialog(null);
        Host.positive(copyright).performClick();
        Intent[] next = new Intent[1];
        // A one-element array lets the lambda keep the intent it found, since a local captured by
        // a lambda must be effectively final.
        assertTrue(Host.waitFor(() -> (next[0] = Host.nextStarted(splash)) != null, 5000));
        assertEquals(HomeActivity.class.getName(), next[0].getComponent().getClassName());

        Activity home = Host.launch(next[0]).get();
        RecyclerView sections = home.findViewById(R.id.recycler_view_home_fragment);
        // header, slides, actors and the five genres of stubs/server/data that hold posters
        assertTrue("home sections loaded", Host.waitFor(() -> sections.getAdapter().getItemCount() >= 8, 15000));
        // Position 3 is the first genre row after header, slides and actors; scrolling there makes
        // the RecyclerView bind it, so its inner list can be found.
        sections.scrollToPosition(3);
        Host.waitFor(() -> home.findViewById(R.id.recycler_view_item_home_genre) != null, 3000);
        RecyclerView firstGenre = home.findViewById(R.id.recycler_view_item_home_genre);
        assertNotNull(firstGenre);
        // the "Action" genre holds five movies
        assertEquals(5, firstGenre.getAdapter().getItemCount());
        assertTrue(Host.texts(sections).contains("Action"));
    }
}
