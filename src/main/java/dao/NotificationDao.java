package dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;

import java.util.List;

import zero.film.lite.notifications.NotificationEntity;

/**
 * Room access to the stored notifications: newest first, filtered by a LIKE pattern on title or
 * message and, when unreadOnly is set, by the read flag.
 */
@Dao
public interface NotificationDao {

    @Insert
    long insert(NotificationEntity notification);

    @Delete
    void delete(NotificationEntity notification);

    @Query("UPDATE notifications SET is_read = 1 WHERE id = :id")
    void markRead(int id);

    @Query("SELECT * FROM notifications WHERE (IFNULL(title, '') LIKE :pattern OR IFNULL(message, '') LIKE :pattern)"
            + " AND (:unreadOnly = 0 OR is_read = 0) ORDER BY date DESC, id DESC")
    LiveData<List<NotificationEntity>> search(String pattern, boolean unreadOnly);
}
