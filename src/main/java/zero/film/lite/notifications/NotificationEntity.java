package zero.film.lite.notifications;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One received push notification, as a row of the notifications table. type and data carry the
 * push payload the app routes on ("poster" + poster id, otherwise a genre id).
 */
@Entity(tableName = "notifications")
public class NotificationEntity {

    @PrimaryKey(autoGenerate = true)
    public int id;

    public String title;

    public String message;

    public String type;

    public String data;

    public String image;

    public long date;

    @ColumnInfo(name = "is_read")
    public boolean read;
}
