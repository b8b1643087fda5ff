/*
 * Serves the notification list as one LiveData whose backing dao query is swapped whenever the
 * search text or the unread filter changes. reload detaches the previous query from the
 * MediatorLiveData and attaches the new one, so observers keep one stable object. Deletes and read
 * marks are queued on the database's I/O executor.
 */
package notifications;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import java.util.List;

import dao.NotificationDao;
import zero.film.lite.notifications.NotificationDatabase;
import zero.film.lite.notifications.NotificationEntity;

/**
 * The notification list for NotificationActivity: all rows or only unread ones, narrowed by the
 * search text. Writes (delete, mark read) run on the database's I/O executor.
 */
public class NotificationViewModel extends AndroidViewModel {

    private final NotificationDao dao;
    private final MediatorLiveData<List<NotificationEntity>> notifications = new MediatorLiveData<>();
    /**
     * The query currently feeding notifications; it is null only before the first reload.
     */
    private LiveData<List<NotificationEntity>> source;
    /**
     * setQuery keeps this trimmed and non-null; reload wraps it in percent signs, e.g. "net"
     * becomes "%net%".
     */
    private String query = "";
    private boolean unreadOnly;

    public NotificationViewModel(@NonNull Application application) {
        super(application);
        dao = NotificationDatabase.getInstance(application).notificationDao();
        // The first query runs from the constructor, so getNotifications has a source before
        // anyone observes it.
        reload();
    }

    public LiveData<List<NotificationEntity>> getNotifications() {
        return notifications;
    }

    public void setQuery(String text) {
        // A null from the search view becomes "", and surrounding spaces are dropped, so " abc "
        // searches for "abc".
        query = text == null ? "" : text.trim();
        reload();
    }

    public void setUnreadOnly(boolean unread) {
        unreadOnly = unread;
        reload();
    }

    public void delete(NotificationEntity notification) {
        // The call returns at once; the row is removed later on the executor's thread.
        NotificationDatabase.ioExecutor.execute(() -> dao.delete(notification));
    }

    public void markRead(NotificationEntity notification) {
        // Only the id reaches the dao.
        NotificationDatabase.ioExecutor.execute(() -> dao.markRead(notification.id));
    }

    private void reload() {
        if (source != null) {
            // Removing the old source first stops an earlier query from still pushing rows after
            // the filter changed.
            notifications.removeSource(source);
        }
        source = dao.search("%" + query + "%", unreadOnly);
        // Each value the new query emits is copied into notifications with setValue.
        notifications.addSource(source, notifications::setValue);
    }
}
