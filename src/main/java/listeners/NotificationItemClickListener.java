package listeners;

import android.content.Intent;

import zero.film.lite.entity.Genre;
import zero.film.lite.notifications.NotificationEntity;
import zero.film.lite.ui.activities.GenreActivity;
import zero.film.lite.ui.activities.LoadActivity;
import zero.film.lite.ui.activities.NotificationActivity;

/**
 * Merged item-click class chosen by its mode. Mode 0 opens a stored notification the way a tapped
 * push does: marks it read, then a "poster" payload opens LoadActivity with the poster id and any
 * other payload opens the genre; a notification without payload is only marked read.
 */
public class NotificationItemClickListener {

    private final NotificationActivity activity;
    private final int mode;

    public NotificationItemClickListener(NotificationActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    public void onItemClick(NotificationEntity item) {
        switch (mode) {
            case 0:
                activity.getViewModel().markRead(item);
                if (item.data == null || item.data.isEmpty()) {
                    return;
                }
                Intent intent;
                if ("poster".equals(item.type)) {
                    intent = new Intent(activity, LoadActivity.class);
                    intent.putExtra("id", Integer.parseInt(item.data));
                    intent.putExtra("from", "notification");
                    intent.putExtra("type", "poster");
                } else {
                    Genre genre = new Genre();
                    genre.setId(Integer.parseInt(item.data));
                    genre.setTitle(item.title);
                    intent = new Intent(activity, GenreActivity.class);
                    intent.putExtra("genre", genre);
                    intent.putExtra("from", "notification");
                }
                activity.startActivity(intent);
                break;
        }
    }
}
