/*
 * Tests NotificationActivity against its Room table, storing rows directly because the app never
 * writes them. setUp closes and clears the static database singleton, so getInstance builds a new
 * database for this test's application instead of reusing the previous test's. store inserts each
 * row on a joined background thread; open then builds the screen, and shows forces a layout before
 * comparing the laid-out rows with the adapter's current list. Tests check order by date, the
 * empty state, opening a row, marking it read, search, the unread filter and swipe deletion.
 */
package zero.film.lite;

import static org.junit.Assert.*;
import static android.view.View.MeasureSpec.EXACTLY;
import static android.view.View.MeasureSpec.makeMeasureSpec;
import static zero.film.lite.R.id.*;

import android.content.Intent;
import android.view.View;
import android.widget.*;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;
import java.util.stream.Collectors;

import listeners.NotificationSwipeCallback;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

import zero.film.lite.entity.Genre;
import zero.film.lite.notifications.NotificationDatabase;
import zero.film.lite.notifications.NotificationEntity;
import zero.film.lite.ui.activities.*;

/** The notification screen on its Room table; nothing in the app writes it, so the test stores the rows. */
@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {

    /**
     * Both are set by open() and read by shows and the tests.
     */
    private NotificationActivity activity;
    private RecyclerView list;

    @Before
    public void setUp() {
        Host.server();
        // Close before dropping the reference so the previous database's connection does not
        // linger.
        if (NotificationDatabase.instance != null) {
            NotificationDatabase.instance.close();
            NotificationDatabase.instance = null;
        }
    }

    /** Stores a row off the main thread, as Room requires. */
    private static void store(String title, String message, String type, String data, long date, boolean read) throws Exception {
        NotificationEntity n = new NotificationEntity();
        n.title = title;
        n.message = message;
        n.type = type;
        n.data = data;
        n.date = date;
        n.read = read;
        // Room rejects database access on the main thread by default; join makes the row committed
        // before the test continues.
        Thread t = new Thread(() -> NotificationDatabase.getInstance(RuntimeEnvironment.getApplication()).notificationDao().insert(n));
        t.start();
        t.join();
    }

    private void open() {
        activity = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        list = activity.findViewById(recyclerView);
    }

    /** The rows the list holds and lays out, in order. */
    private boolean shows(String... titles) {
        // A fixed 1080 by 1920 layout makes the RecyclerView create child views under Robolectric;
        // the child count proves every expected row was actually laid out.
        list.measure(makeMeasureSpec(1080, EXACTLY), makeMeasureSpec(1920, EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.getChildCount() == titles.length && List.of(titles).equals(
                activity.getAdapter().getCurrentList().stream().map(n -> n.title).collect(Collectors.toList()));
    }

    @Test
    public void listShowsStoredNotificationsAndOpensOne() throws Exception {
        open();
        View empty = activity.findViewById(animation_empty);
        // With an empty table the empty-state animation becomes visible.
        assertTrue("empty state", Host.waitFor(() -> empty.getVisibility() == View.VISIBLE, 5000));

        store("Nouveau film", "Regardez-le", "poster", "3", 1000L, false);
        store("Action", "Nouveautés", "genre", "7", 3000L, false);
        // Rows sort by date, newest first: "Action" (3000) comes before "Nouveau film" (1000).
        assertTrue("list, newest first", Host.waitFor(() -> shows("Action", "Nouveau film"), 5000));
        assertEquals(View.GONE, empty.getVisibility());
        assertEquals("Regardez-le", ((TextView) list.getChildAt(1).findViewById(text_view_item_notification_message)).getText().toString());

        // Row 1 is the poster notification with data "3", which opens LoadActivity with id 3 as an
        // int and type "poster".
        list.getChildAt(1).performClick();
        Intent load = Host.nextStarted(activity);
        assertEquals(List.of(LoadActivity.class.getName(), 3, "poster"),
                List.of(load.getComponent().getClassName(), load.getIntExtra("id", 0), load.getStringExtra("type")));
        // Opening a row marks it read in the table, and the list then hides its unread dot.
        assertTrue("marked read", Host.waitFor(() -> activity.getAdapter().getCurrentList().get(1).read, 5000));
        assertEquals(View.GONE, list.getChildAt(1).findViewById(view_item_notification_unread).getVisibility());

        // Row 0 is the genre notification, which opens GenreActivity with a Genre whose id is 7.
        list.getChildAt(0).performClick();
        Intent genre = Host.nextStarted(activity);
        assertEquals(GenreActivity.class.getName(), genre.getComponent().getClassName());
        assertEquals(Integer.valueOf(7), ((Genre) genre.getParcelableExtra("genre")).getId());
    }

    @Test
    public void searchFilterAndSwipeToDelete() throws Exception {
        store("Nouveau film", "Regardez-le", "poster", "3", 1000L, true);
        store("Action", "Nouveautés", "genre", "7", 2000L, false);
        store("Série", "Épisode 2 disponible", "poster", "5", 3000L, false);
        open();
        assertTrue(Host.waitFor(() -> shows("Série", "Action", "Nouveau film"), 5000));

        SearchView search = activity.findViewById(search_view);
        // "nouv" matches the title "Nouveau film" and the message "Nouveautés", so matching is
        // case-insensitive and drops only "Série".
        search.setQuery("nouv", false);
        assertTrue("title or message holds the text", Host.waitFor(() -> shows("Action", "Nouveau film"), 5000));
        search.setQuery("", false);
        assertTrue(Host.waitFor(() -> shows("Série", "Action", "Nouveau film"), 5000));

        // "Nouveau film" was stored as read, so the unread filter leaves only the other two.
        activity.findViewById(btn_filter_unread).performClick();
        assertTrue("unread only", Host.waitFor(() -> shows("Série", "Action"), 5000));
        activity.findViewById(btn_filter_all).performClick();
        assertTrue(Host.waitFor(() -> shows("Série", "Action", "Nouveau film"), 5000));

        // Calls the swipe callback directly on row 1 ("Action") rather than simulating a drag.
        new NotificationSwipeCallback(activity).onSwiped(list.getChildViewHolder(list.getChildAt(1)), ItemTouchHelper.LEFT);
        assertTrue("swiped row deleted", Host.waitFor(() -> shows("Série", "Nouveau film"), 5000));
    }
}
