package callbacks;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;

import java.util.Objects;

import config.PreferenceStore;
import zero.film.lite.notifications.NotificationEntity;

/**
 * Merged item callback chosen by its mode. Mode 2 is the notification list's diff callback: rows
 * are the same item when their ids match, and unchanged when every stored field matches. The host
 * and preference store of the merged constructor are not needed by this mode.
 */
public class NotificationItemCallback extends DiffUtil.ItemCallback<NotificationEntity> {

    private final int mode;

    public NotificationItemCallback(int mode, Activity activity, PreferenceStore preferenceStore) {
        this.mode = mode;
    }

    @Override
    public boolean areItemsTheSame(@NonNull NotificationEntity oldItem, @NonNull NotificationEntity newItem) {
        switch (mode) {
            case 2:
                return oldItem.id == newItem.id;
            default:
                return oldItem == newItem;
        }
    }

    @Override
    public boolean areContentsTheSame(@NonNull NotificationEntity oldItem, @NonNull NotificationEntity newItem) {
        switch (mode) {
            case 2:
                return oldItem.read == newItem.read && oldItem.date == newItem.date
                        && Objects.equals(oldItem.title, newItem.title)
                        && Objects.equals(oldItem.message, newItem.message)
                        && Objects.equals(oldItem.type, newItem.type)
                        && Objects.equals(oldItem.data, newItem.data)
                        && Objects.equals(oldItem.image, newItem.image);
            default:
                return false;
        }
    }
}
