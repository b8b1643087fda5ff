/*
 * Lists Sources in a RecyclerView with one fixed row layout and reports a tapped row's source to
 * the Consumer given by the owner. The click handler looks up the source by the holder's position
 * at tap time, so the owner gets the element that is in that row now, not a copy captured at bind.
 */
package adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;
import java.util.function.Consumer;

import zero.film.lite.R;
import zero.film.lite.two.models.Sources;

/**
 * Rows of the "two" bottom sheets (trailers, episode players): the source's name and quality; a
 * tap hands the source to the sheet's owner.
 */
public class SourcesAdapter extends RecyclerView.Adapter<SourcesAdapter.SourceViewHolder> {

    private final List<Sources> sources;
    /**
     * Receives the tapped element; the adapter keeps no selection state of its own.
     */
    private final Consumer<Sources> onPick;

    public SourcesAdapter(List<Sources> sources, Consumer<Sources> onPick) {
        this.sources = sources;
        this.onPick = onPick;
    }

    static class SourceViewHolder extends RecyclerView.ViewHolder {
        final TextView nameText;
        final TextView qualityText;

        SourceViewHolder(View view) {
            super(view);
            nameText = view.findViewById(R.id.text_view_item_source_type);
            qualityText = view.findViewById(R.id.text_view_item_source_size);
        }
    }

    @NonNull
    @Override
    public SourceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SourceViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_source_play, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull SourceViewHolder holder, int position) {
        Sources source = sources.get(position);
        holder.nameText.setText(source.getName());
        holder.qualityText.setText(source.getQuality());
        holder.itemView.setOnClickListener(v -> {
            int at = holder.getBindingAdapterPosition();
            // Taps on a row whose position is not known yet, such as one leaving the list, are
            // dropped.
            if (at != RecyclerView.NO_POSITION) {
                onPick.accept(sources.get(at));
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count and binding read sources directly, so the list must not be null.
        return sources.size();
    }
}
