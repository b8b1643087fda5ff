package zero.film.lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import listeners.NotificationSwipeCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import zero.film.lite.entity.Genre;
import zero.film.lite.notifications.NotificationDatabase;
import zero.film.lite.notifications.NotificationEntity;
import zero.film.lite.ui.activities.GenreActivity;
import zero.film.lite.ui.activities.LoadActivity;
import zero.film.lite.ui.activities.NotificationActivity;

/**
 * The notification screen on its Room table. Nothing in the app writes the table (App only routes a
 * tapped push), so the test stores the rows a receiver would.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {

    private NotificationActivity activity;
    private RecyclerView list;

    @Before
    public void setUp() {
        Host.server();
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
        Thread t = new Thread(() -> NotificationDatabase.getInstance(RuntimeEnvironment.getApplication()).notificationDao().insert(n));
        t.start();
        t.join();
    }

    private void open() {
        activity = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        list = activity.findViewById(R.id.recyclerView);
    }

    private List<String> titles() {
        List<String> out = new ArrayList<>();
        for (NotificationEntity n : activity.getAdapter().getCurrentList()) {
            out.add(n.title);
        }
        return out;
    }

    private boolean shows(String... titles) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return titles().equals(List.of(titles)) && list.getChildCount() == titles.length;
    }

    @Test
    public void listShowsStoredNotificationsAndOpensOne() throws Exception {
        open();
        View empty = activity.findViewById(R.id.animation_empty);
        assertTrue("empty state", Host.waitFor(() -> empty.getVisibility() == View.VISIBLE, 5000));

        store("Nouveau film", "Regardez-le", "poster", "3", 1000L, false);
        store("Action", "Nouveautés", "genre", "2", 3000L, false);
        assertTrue("list, newest first", Host.waitFor(() -> shows("Action", "Nouveau film"), 5000));
        assertEquals(View.GONE, empty.getVisibility());
        assertEquals("Regardez-le", ((TextView) list.getChildAt(1).findViewById(R.id.text_view_item_notification_message)).getText().toString());

        list.getChildAt(1).performClick();
        Intent load = Host.nextStarted(activity);
        assertEquals(LoadActivity.class.getName(), load.getComponent().getClassName());
        assertEquals(3, load.getIntExtra("id", 0));
        assertEquals("poster", load.getStringExtra("type"));
        assertTrue("marked read", Host.waitFor(() -> activity.getAdapter().getCurrentList().get(1).read, 5000));
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.view_item_notification_unread).getVisibility());

        list.getChildAt(0).performClick();
        Intent genre = Host.nextStarted(activity);
        assertEquals(GenreActivity.class.getName(), genre.getComponent().getClassName());
        assertEquals(Integer.valueOf(2), ((Genre) genre.getParcelableExtra("genre")).getId());
    }

    @Test
    public void searchFilterAndSwipeToDelete() throws Exception {
        store("Nouveau film", "Regardez-le", "poster", "3", 1000L, true);
        store("Action", "Nouveautés", "genre", "2", 2000L, false);
        store("Série", "Épisode 2 disponible", "poster", "5", 3000L, false);
        open();
        assertTrue(Host.waitFor(() -> shows("Série", "Action", "Nouveau film"), 5000));

        ((SearchView) activity.findViewById(R.id.search_view)).setQuery("nouv", false);
        assertTrue("title or message holds the text", Host.waitFor(() -> shows("Action", "Nouveau film"), 5000));
        ((SearchView) activity.findViewById(R.id.search_view)).setQuery("", false);
        assertTrue(Host.waitFor(() -> shows("Série", "Action", "Nouveau film"), 5000));

        activity.findViewById(R.id.btn_filter_unread).performClick();
        assertTrue("unread only", Host.waitFor(() -> shows("Série", "Action"), 5000));
        activity.findViewById(R.id.btn_filter_all).performClick();
        assertTrue(Host.waitFor(() -> shows("Série", "Action", "Nouveau film"), 5000));

        new NotificationSwipeCallback(activity).onSwiped(list.getChildViewHolder(list.getChildAt(1)), ItemTouchHelper.LEFT);
        assertTrue("swiped row deleted", Host.waitFor(() -> shows("Série", "Nouveau film"), 5000));
    }
}
