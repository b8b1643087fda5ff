/*
 * Room database with a single Items table, stored in the file itema_db. It has a lazily built
 * instance shared across the process and a shared static TaskExecutor.
 */
package zero.film.lite.two.db;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import tasks.TaskExecutor;

import zero.film.lite.two.models.Items;

/**
 * The favourites of the "two" screens: one table of Items.
 */
@Database(entities = {Items.class}, version = 1, exportSchema = false)
public abstract class ItemaDB extends RoomDatabase {
	public abstract ItemDao dao();
	public static volatile ItemaDB instance;
	public static final TaskExecutor executor = new TaskExecutor(18);

	// Uses double-checked locking. The volatile field lets the unlocked check see a fully built
	// database, and the second check stops two racing threads from building two. The application
	// context keeps any activity from being retained.
	public static ItemaDB getInstance(Context context) {
		if (instance == null) {
			synchronized (ItemaDB.class) {
				if (instance == null) {
					instance = Room.databaseBuilder(context.getApplicationContext(), ItemaDB.class, "itema_db").build();
				}
			}
		}
		return instance;
	}
}
