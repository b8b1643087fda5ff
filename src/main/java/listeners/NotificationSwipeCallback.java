/*
 * Lets the notification rows be swiped away but not dragged. A swipe in either direction asks the
 * activity's view model to delete the item at that row.
 */
package listeners;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import zero.film.lite.ui.activities.NotificationActivity;

/**
 * Swiping a notification row left or right deletes that notification.
 */
public class NotificationSwipeCallback extends ItemTouchHelper.SimpleCallback {

    private final NotificationActivity activity;

    public NotificationSwipeCallback(NotificationActivity activity) {
        // Zero drag directions turn off reordering; LEFT | RIGHT allows a swipe either way.
        super(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT);
        this.activity = activity;
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder,
                          @NonNull RecyclerView.ViewHolder target) {
        return false;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        // NO_POSITION comes back when the row is no longer bound, such as during removal, and then
        // nothing is deleted.
        int position = viewHolder.getBindingAdapterPosition();
        if (position != RecyclerView.NO_POSITION) {
            // The item is read from the adapter's current list, so the swiped position matches
            // what is on screen.
            activity.getViewModel().delete(activity.getAdapter().getCurrentList().get(position));
        }
    }
}
