/*
 * Checks the app's Cast integration across its screens. The route selectors of Home, the movie and
 * serie screens and the expanded controls must all match one non-empty receiver selector. A play
 * through the sources dialog during a Cast session must send a load request with the saved
 * position and the poster's or episode's metadata. Sessions start and end through the
 * SessionManager test hooks of the shared CastContext. A listener registered on the
 * EventDispatcher records every event, so the last one can be checked after the main looper is
 * idled. setUp writes the preferences the app reads for its ad and version choices, and tearDown
 * ends any session and unregisters the listener.
 */
package zero.film.lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.LayerDrawable;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuItemCompat;
import androidx.mediarouter.app.MediaRouteActionProvider;
import androidx.mediarouter.app.MediaRouteButton;
import androidx.mediarouter.media.MediaRouteSelector;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaLoadRequestData;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.SessionManager;

import bus.EventDispatcher;
import events.CastSessionEndingEvent;
import events.CastSessionStartedEvent;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import storage.Prefs;
import zero.film.lite.api.ApiClient;
import zero.film.lite.api.apiRest;
import zero.film.lite.cast.ExpandedControlsActivity;
import zero.film.lite.entity.Episode;
import zero.film.lite.entity.Poster;
import zero.film.lite.entity.Season;
import zero.film.lite.ui.activities.HomeActivity;
import zero.film.lite.ui.activities.MovieActivity;
import zero.film.lite.ui.activities.SerieActivity;

/** Cast: the app's options and Cast buttons, and playing a movie or an episode on a device the user picked. */
@RunWith(RobolectricTestRunner.class)
public class CastTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final Prefs prefs = new Prefs(app);
    /**
     * Filled by the listener in dispatch order; only the last entry is ever read, so events
     * dispatched earlier in a test do not affect the checks.
     */
    private final List<Object> events = new ArrayList<>();
    /**
     * Held in a field so the very instance registered in setUp can be unregistered in tearDown.
     */
    private final EventDispatcher.Listener listener = events::add;
    private SessionManager sessions;

    @Before
    public void setUp() {
        Host.server();
        // CastContext.getSharedInstance returns one context per application, so sessions points at
        // the same manager in every test.
        sessions = CastContext.getSharedInstance(app).getSessionManager();
        EventDispatcher.getInstance().register(listener);
        prefs.putString("IS_GOOGLE", "FALSE"); // full version: play opens the sources
        prefs.putString("ADMIN_NATIVE_LINES", "3"); // as the splash leaves them
        prefs.putString("ADMIN_NATIVE_TYPE", "FALSE");
    }

    @After
    public void tearDown() {
        sessions.endSessionForTest(); // the Cast context outlives the test
        EventDispatcher.getInstance().unregister(listener);
    }

    @Test
    public void movieCastsOnThePickedDeviceAndExpandedControlsOpen() throws Exception {
        Activity home = Host.launch(new Intent(app, HomeActivity.class)).get();
        // the Cast buttons look for the receiver of the app's options (manifest meta-data)
        MediaRouteSelector receiver = ((MediaRouteButton) home.findViewById(R.id.media_route_button_2)).getRouteSelector();
        // An empty selector would match no route; once it is known to be filled, the later
        // equality checks compare every other screen against this one.
        assertFalse(receiver.isEmpty());

        Poster poster = ApiClient.getClient().create(apiRest.class).getPosterById(1).execute().body();
        // Saved playback position for poster id 1, stored under "sec" plus the id; the load
        // request below must start at these 60000 milliseconds.
        prefs.putInt("sec1", 60000);
        MovieActivity movie = Robolectric.buildActivity(MovieActivity.class,
                new Intent(app, MovieActivity.class).putExtra("poster", poster)).setup().get();
        assertEquals(receiver, ((MediaRouteButton) movie.findViewById(R.id.image_view_action_bar_media_route)).getRouteSelector());

        CastSession session = sessions.startSessionForTest();
        // Idling the main looper delivers the session-start callbacks before the recorded events
        // are inspected.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(events.get(events.size() - 1) instanceof CastSessionStartedEvent);

        movie.findViewById(R.id.linear_layout_activity_movie_play).performClick();
        playFirstSource();
        assertTrue("another source can be picked", movie.findViewById(R.id.linear_layout_activity_movie_play).isEnabled());
        // The request is read from the remote client of the session started above, so a non-null
        // value means the play went to that session.
        MediaLoadRequestData request = session.getRemoteMediaClient().getLoadRequestForTest();
        assertNotNull("loaded on the device", request);
        assertEquals("resumes where the user stopped", 60000, request.getCurrentTime());
        // The content id must be the first source's url, the one playFirstSource tapped. The
        // subtitle is duration and year joined by " | ", and the image is the poster's.
        assertMedia(request.getMediaInfo(), poster.getSources().get(0).getUrl(), poster.getTitle(),
                poster.getDuration() + " | " + poster.getYear(), poster.getImage());

        // Built directly rather than started by the app; the looper is idled so its setup
        // callbacks have run before its toolbar and seek bar are read.
        ExpandedControlsActivity controls = Robolectric.buildActivity(ExpandedControlsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // find walks the decor view depth-first to the first Toolbar, whose menu holds the route
        // item with its action provider.
        MenuItem route = find(controls.getWindow().getDecorView(), Toolbar.class).getMenu().findItem(R.id.media_route_menu_item);
        assertEquals(receiver, ((MediaRouteActionProvider) MenuItemCompat.getActionProvider(route)).getRouteSelector());
        // Layer 0 of the progress drawable must carry accentColor and the thumb white, both with
        // SRC_ATOP; PorterDuffColorFilter equality compares color and mode.
        assertEquals(new PorterDuffColorFilter(app.getColor(R.color.accentColor), PorterDuff.Mode.SRC_ATOP),
                ((LayerDrawable) controls.getSeekBar().getProgressDrawable()).getDrawable(0).getColorFilter());
        assertEquals(new PorterDuffColorFilter(app.getColor(R.color.white), PorterDuff.Mode.SRC_ATOP),
                controls.getSeekBar().getThumb().getCurrent().getColorFilter());
        assertEquals(app.getColor(R.color.textColor), controls.getStatusTextView().getCurrentTextColor());

        sessions.endSessionForTest();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(events.get(events.size() - 1) instanceof CastSessionEndingEvent);
    }

    @Test
    public void episodeCastsOnThePickedDevice() throws Exception {
        // Serie 101, its first season and that season's first episode come from the same API the
        // screen uses, so the expected strings match what it builds.
        Poster serie = ApiClient.getClient().create(apiRest.class).getPosterById(101).execute().body();
        Season season = ApiClient.getClient().create(apiRest.class).getSeasonsBySerie(101).execute().body().get(0);
        Episode first = season.getEpisodes().get(0);
        // Resume key per episode: "sec" followed by the episode id, the same form as the movie's
        // "sec1".
        prefs.putInt("sec" + first.getId(), 90000);
        // Started before the screen is built, unlike the movie case, so SerieActivity starts with
        // a session already connected.
        CastSession session = sessions.startSessionForTest();
        SerieActivity activity = Robolectric.buildActivity(SerieActivity.class,
                new Intent(app, SerieActivity.class).putExtra("poster", serie)).setup().get();
        assertFalse(((MediaRouteButton) activity.findViewById(R.id.image_view_action_bar_media_route)).getRouteSelector().isEmpty());
        RecyclerView episodes = activity.findViewById(R.id.recycle_view_activity_activity_serie_episodes);
        // Episodes arrive after the seasons request answers; the play button is clicked only once
        // the list has rows. The serie screen uses the same play button id as the movie layout.
        assertTrue("seasons loaded", Host.waitFor(() -> episodes.getAdapter().getItemCount() > 0, 15000));

        activity.findViewById(R.id.linear_layout_activity_movie_play).performClick();
        playFirstSource();
        MediaLoadRequestData request = session.getRemoteMediaClient().getLoadRequestForTest();
        assertNotNull("loaded on the device", request);
        assertEquals(90000, request.getCurrentTime());
        // For an episode, the title is the serie's and the subtitle joins the season title and
        // episode title with " : ". The image stays the serie's.
        assertMedia(request.getMediaInfo(), first.getSources().get(0).getUrl(), serie.getTitle(),
                season.getTitle() + " : " + first.getTitle(), serie.getImage());
    }

    /** The media the app built for the device: its url, title, subtitle and image. */
    private static void assertMedia(MediaInfo info, String url, String title, String subtitle, String image) {
        // The stream url travels as the content id; only the first metadata image is checked.
        assertEquals(url, info.getContentId());
        assertEquals(title, info.getMetadata().getString(MediaMetadata.KEY_TITLE));
        assertEquals(subtitle, info.getMetadata().getString(MediaMetadata.KEY_SUBTITLE));
        assertEquals(image, info.getMetadata().getImages().get(0).getUrl().toString());
    }

    /** Taps the first source of the sources dialog the play button opened. */
    private static void playFirstSource() {
        // The latest dialog is the one the preceding play click showed; its list fills
        // asynchronously, so rows are awaited before tapping.
        RecyclerView sources = ShadowDialog.getLatestDialog().findViewById(R.id.recycle_view_activity_dialog_sources);
        assertTrue(Host.waitFor(() -> sources.getChildCount() > 0, 5000));
        // The tap goes to the row's relative_play_layout child, and the looper is then idled so
        // the load reaches the Cast session before the caller reads it.
        sources.getChildAt(0).findViewById(R.id.relative_play_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first in child index order, the root included; returns the first view of the type, or
     * null when the tree has none.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
