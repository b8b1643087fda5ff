/*
 * Shows a list of Items in a RecyclerView. The row layout comes from each item's view type, and
 * only poster rows get bound. getItemViewType maps type 0 onto 1, and onCreateViewHolder gives
 * types 2 and 5 a plain holder and every other type a poster holder. The click handlers read the
 * row's position when it is tapped, not when it was bound, because removing a row shifts every
 * later position. The list is the caller's own object and remove changes it in place.
 */
package adapters;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityOptionsCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.List;

import data.DataHelper;

import zero.film.lite.R;
import zero.film.lite.two.models.Items;
import zero.film.lite.ui.activities.MovieTwoActivity;
import zero.film.lite.ui.activities.SerieTwoActivity;

/**
 * Rows of Items (search results, similar titles) of the "two" screens: type 1 (or 0) a poster,
 * 2 an empty header row, 5 an ad slot. A poster opens MovieTwoActivity ("movie") or
 * SerieTwoActivity ("serie") with the item. With showDelete, each poster has a button that
 * removes it from the favourites and the list.
 */
public class ItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * A raw list whose elements are cast to Items in getItemViewType, onBindViewHolder, open and
     * remove, so every element must be an Items.
     */
    private final List items;
    private final Activity activity;
    private final boolean showDelete;

    public ItemAdapter(List items, Activity activity, boolean showDelete) {
        this.items = items;
        this.activity = activity;
        this.showDelete = showDelete;
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {
        final ImageView posterImage;
        final ImageView deleteButton;
        final TextView titleText;
        final TextView typeText;
        final TextView yearText;
        final TextView labelText;
        final RatingBar ratingBar;

        ItemViewHolder(View view) {
            super(view);
            posterImage = view.findViewById(R.id.image_view_item_poster_image);
            deleteButton = view.findViewById(R.id.image_view_item_poster_delete);
            titleText = view.findViewById(R.id.text_view_item_poster_textview);
            typeText = view.findViewById(R.id.text_view_item_poster_type);
            yearText = view.findViewById(R.id.text_view_item_poster_year);
            labelText = view.findViewById(R.id.text_view_item_poster_sub_label);
            ratingBar = view.findViewById(R.id.rating_bar_item_poster_rating);
        }
    }

    static class PlainViewHolder extends RecyclerView.ViewHolder {
        PlainViewHolder(View view) {
            super(view);
        }
    }

    @Override
    public int getItemViewType(int position) {
        int type = ((Items) items.get(position)).getTypeView();
        // Types 0 and 1 both become 1 and share one pool of recycled poster holders. Types 2 and 5
        // pass through, and any other number also falls to the default poster layout.
        return type == 0 ? 1 : type;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case 2:
                return new PlainViewHolder(inflater.inflate(R.layout.item_empty, parent, false));
            case 5:
                return new PlainViewHolder(inflater.inflate(R.layout.item_max_native_ads, parent, false));
            default:
                return new ItemViewHolder(inflater.inflate(R.layout.item_poster_new, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Header and ad rows have no content to bind.
        if (!(holder instanceof ItemViewHolder)) {
            return;
        }
        ItemViewHolder row = (ItemViewHolder) holder;
        Items item = (Items) items.get(position);
        row.titleText.setText(item.getTitle());
        row.typeText.setText("movie".equals(item.getType()) ? R.string.film : R.string.serie);
        row.yearText.setText(item.getYear());
        // Only a null year hides the text; an empty year string still shows. The quality label
        // below hides on null or empty.
        row.yearText.setVisibility(item.getYear() == null ? View.GONE : View.VISIBLE);
        row.labelText.setText(item.getQuality());
        row.labelText.setVisibility(item.getQuality() == null || item.getQuality().isEmpty() ? View.GONE : View.VISIBLE);
        // A null rating shows as zero stars.
        row.ratingBar.setRating(item.getRating() == null ? 0 : item.getRating());
        row.deleteButton.setVisibility(showDelete ? View.VISIBLE : View.GONE);
        Glide.with(activity).load(item.getPoster()).placeholder(R.drawable.poster_placeholder).error(R.drawable.poster_placeholder).into(row.posterImage);
        // Listeners are set again on every bind, replacing those left from the recycled row's
        // previous item.
        row.posterImage.setOnClickListener(v -> open(row));
        row.deleteButton.setOnClickListener(v -> remove(row));
    }

    private void open(ItemViewHolder row) {
        // NO_POSITION appears when the row has been removed or the data changed before the next
        // layout; the tap is then ignored.
        int position = row.getBindingAdapterPosition();
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        Items item = (Items) items.get(position);
        // Only the exact types "movie" and "serie" open a screen. Any other type, null included,
        // shows a toast instead.
        Class<?> screen = "movie".equals(item.getType()) ? MovieTwoActivity.class : "serie".equals(item.getType()) ? SerieTwoActivity.class : null;
        if (screen == null) {
            Toast.makeText(activity, "Please try again", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(activity, screen);
        intent.putExtra("item", item);
        // The poster view is shared with the next screen under the transition name imageMain, so
        // the image animates across.
        activity.startActivity(intent, ActivityOptionsCompat.makeSceneTransitionAnimation(activity, row.posterImage, "imageMain").toBundle());
    }

    private void remove(ItemViewHolder row) {
        int position = row.getBindingAdapterPosition();
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        Items item = (Items) items.get(position);
        // The favourite is deleted by id first, then the row is removed. notifyItemRemoved
        // animates just that row and shifts later ones. For example, removing position 2 of 5
        // makes the old position 3 the new 2.
        new DataHelper(activity).removeFavorite(item.getId());
        items.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }
}
