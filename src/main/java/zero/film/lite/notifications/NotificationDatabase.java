/*
 * Room database of notification entities, created lazily as one shared instance, with a static
 * serial executor for I/O kept alongside it.
 */
package zero.film.lite.notifications;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import common.SerialExecutor;

import dao.NotificationDao;

/**
 * Base de données des notifications
 */
@Database(entities = {NotificationEntity.class}, version = 1, exportSchema = false)
public abstract class NotificationDatabase extends RoomDatabase {

  public static volatile NotificationDatabase instance;
  public static final SerialExecutor ioExecutor = new SerialExecutor(11);

  // DAO
  public abstract NotificationDao notificationDao();

  public static NotificationDatabase getInstance(Context context) {
    if (instance == null) {
      synchronized (NotificationDatabase.class) {
        // Rechecked under the lock so two threads that both saw null cannot build two databases;
        // volatile publishes the built instance to other threads.
        if (instance == null) {
          instance = Room.databaseBuilder(context.getApplicationContext(), NotificationDatabase.class, "notifications.db").build();
        }
      }
    }
    return instance;
  }

}
