/*
 * Shows notification rows in a RecyclerView. ListAdapter takes whole lists through submitList and
 * uses the given item callback to diff them, so only changed rows are rebound. onCreateViewHolder
 * inflates a row and the holder looks up its four views once. onBindViewHolder then fills them
 * from the entity at that position and sends taps on the whole row to the click listener with that
 * entity.
 */
package notifications;

import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import callbacks.NotificationItemCallback;
import listeners.NotificationItemClickListener;
import zero.film.lite.R;
import zero.film.lite.notifications.NotificationEntity;

/**
 * Rows of item_notification: title, message, age; unread rows show a dot. A tap goes to the click
 * listener.
 */
public class NotificationAdapter extends ListAdapter<NotificationEntity, NotificationAdapter.NotificationHolder> {

    /**
     * One listener serves every row and receives the tapped entity.
     */
    private final NotificationItemClickListener clickListener;

    public NotificationAdapter(NotificationItemClickListener clickListener, NotificationItemCallback itemCallback) {
        // ListAdapter uses this callback to tell which rows are the same item and which contents
        // changed when a new list arrives.
        super(itemCallback);
        this.clickListener = clickListener;
    }

    @NonNull
    @Override
    public NotificationHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; passing parent still
        // applies the row's layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notification, parent, false);
        return new NotificationHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull NotificationHolder holder, int position) {
        NotificationEntity item = getItem(position);
        holder.title.setText(item.title);
        holder.message.setText(item.message);
        // The date is read as epoch milliseconds and shown relative to now, e.g. "5 minutes ago".
        holder.date.setText(DateUtils.getRelativeTimeSpanString(item.date));
        // Both branches are set because holders are reused: without this, a recycled row that
        // showed an unread item would keep its dot for a read one.
        holder.unread.setVisibility(item.read ? View.GONE : View.VISIBLE);
        // The listener is set again on each bind, so a recycled row reports the item it now shows.
        holder.itemView.setOnClickListener(v -> clickListener.onItemClick(item));
    }

    static class NotificationHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView message;
        final TextView date;
        final View unread;

        NotificationHolder(View view) {
            super(view);
            title = view.findViewById(R.id.text_view_item_notification_title);
            message = view.findViewById(R.id.text_view_item_notification_message);
            date = view.findViewById(R.id.text_view_item_notification_date);
            unread = view.findViewById(R.id.view_item_notification_unread);
        }
    }
}
