/*
 * Builds the home tab's list from Data elements, and each element's view type picks its row. Slide
 * and actor rows hold a horizontal RecyclerView that gets a new layout manager and a SlideAdapter
 * or ActorAdapter on every bind. A genre row sets its title, a "more" link that opens
 * GenreActivity, and a horizontal list of PosterAdapter cards. Header, ad and unknown types
 * inflate a plain row and bind nothing. The nested SlideAdapter sends a tap to a movie or serie
 * screen, a genre screen, or an external view intent.
 */
package app.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import zero.film.lite.R;
import zero.film.lite.entity.Data;
import zero.film.lite.entity.Genre;
import zero.film.lite.entity.Poster;
import zero.film.lite.entity.Slide;
import zero.film.lite.ui.activities.GenreActivity;
import zero.film.lite.ui.activities.MovieActivity;
import zero.film.lite.ui.activities.SerieActivity;

/**
 * Sections of the home tab. Every element is a Data whose view type picks the row: 0 header,
 * 1 slides, 2 actors, 3 one genre with its posters, 4 native ad.
 */
public class HomeAdapter extends RecyclerView.Adapter {

    /**
     * A raw list whose elements are cast to Data in getItemViewType and onBindViewHolder.
     */
    private final List items;
    private final Activity activity;

    public HomeAdapter(List items, Activity activity) {
        this.items = items;
        this.activity = activity;
    }

    public static class EmptyViewHolder extends RecyclerView.ViewHolder {
        public EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class ListViewHolder extends RecyclerView.ViewHolder {
        private final RecyclerView recyclerView;

        /**
         * One holder type serves both slides and actors; the id says which nested RecyclerView to
         * find in the inflated layout.
         */
        public ListViewHolder(View itemView, int recyclerId) {
            super(itemView);
            recyclerView = itemView.findViewById(recyclerId);
        }
    }

    public static class GenreViewHolder extends RecyclerView.ViewHolder {
        private final TextView titleText;
        private final TextView moreText;
        private final RecyclerView recyclerView;

        public GenreViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.text_view_item_home_genre_title);
            moreText = itemView.findViewById(R.id.text_view_item_home_genre_more);
            recyclerView = itemView.findViewById(R.id.recycler_view_item_home_genre);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return ((Data) items.get(position)).getViewType();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case 1:
                return new ListViewHolder(inflater.inflate(R.layout.item_home_slides, parent, false), R.id.recycler_view_item_home_slides);
            case 2:
                return new ListViewHolder(inflater.inflate(R.layout.item_home_actors, parent, false), R.id.recycler_view_item_home_actors);
            case 3:
                return new GenreViewHolder(inflater.inflate(R.layout.item_home_genre, parent, false));
            case 4:
                return new EmptyViewHolder(inflater.inflate(R.layout.item_max_native_ads, parent, false));
            // View type 0 (header) and any unknown type get the empty layout.
            default:
                return new EmptyViewHolder(inflater.inflate(R.layout.item_empty, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Data data = (Data) items.get(position);
        // The view type is read again rather than taken from the holder's class. Types 0, 4 and
        // any unknown type match no case and bind nothing.
        switch (getItemViewType(position)) {
            case 1: {
                RecyclerView recyclerView = ((ListViewHolder) holder).recyclerView;
                // Each bind sets a new layout manager and adapter, which drops any scroll position
                // the recycled nested list had.
                recyclerView.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
                recyclerView.setAdapter(new SlideAdapter(data.getSlides(), activity));
                break;
            }
            case 2: {
                RecyclerView recyclerView = ((ListViewHolder) holder).recyclerView;
                recyclerView.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
                recyclerView.setAdapter(new ActorAdapter(data.getActors(), activity));
                break;
            }
            case 3: {
                GenreViewHolder genreHolder = (GenreViewHolder) holder;
                Genre genre = data.getGenre();
                genreHolder.titleText.setText(genre.getTitle());
                // The lambda captures this row's genre, and the next bind of a recycled row
                // replaces it.
                genreHolder.moreText.setOnClickListener(v -> openGenre(genre));
                // Poster cards fill their parent's width: in a row each one gets a fixed width.
                int posterWidth = activity.getResources().getDimensionPixelSize(R.dimen.home_poster_width);
                genreHolder.recyclerView.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false) {
                    @Override
                    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                        // Layout params that this manager generates for a card use the fixed pixel
                        // width from home_poster_width and wrap their height.
                        return new RecyclerView.LayoutParams(posterWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
                    }
                });
                // A genre with null posters gets an empty list, so the row shows no cards instead
                // of failing in the nested adapter.
                genreHolder.recyclerView.setAdapter(new PosterAdapter(genre.getPosters() != null ? genre.getPosters() : new ArrayList(), activity));
                break;
            }
        }
    }

    private void openGenre(Genre genre) {
        // The Genre goes under the "genre" extra, the same key the slide tap uses.
        Intent intent = new Intent(activity, GenreActivity.class);
        intent.putExtra("genre", genre);
        activity.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Slides of the home tab. A tap opens the slide's poster, else its genre, else its link.
     */
    static class SlideAdapter extends RecyclerView.Adapter<SlideAdapter.SlideViewHolder> {

        private final List<Slide> slides;
        private final Activity activity;

        SlideAdapter(List<Slide> slides, Activity activity) {
            this.slides = slides;
            this.activity = activity;
        }

        static class SlideViewHolder extends RecyclerView.ViewHolder {
            private final ImageView image;
            private final TextView titleText;

            SlideViewHolder(View itemView) {
                super(itemView);
                image = itemView.findViewById(R.id.image_view_item_slide);
                titleText = itemView.findViewById(R.id.text_view_item_slide_title);
            }
        }

        @NonNull
        @Override
        public SlideViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new SlideViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_slide, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull SlideViewHolder holder, int position) {
            Slide slide = slides.get(position);
            holder.titleText.setText(slide.getTitle());
            // Glide shows the placeholder while the slide image loads.
            Glide.with(activity).load(slide.getImage()).placeholder(R.drawable.placeholder).into(holder.image);
            // The slide object is captured rather than its position, so the tap opens the slide
            // that was drawn.
            holder.itemView.setOnClickListener(v -> openSlide(slide));
        }

        private void openSlide(Slide slide) {
            Intent intent;
            // A poster wins over a genre, and a genre wins over a link. A slide with none of the
            // three ignores the tap.
            if (slide.getPoster() != null) {
                Poster poster = slide.getPoster();
                // Only the type "movie" opens MovieActivity; any other type, null included, opens
                // SerieActivity.
                intent = new Intent(activity, "movie".equals(poster.getType()) ? MovieActivity.class : SerieActivity.class);
                intent.putExtra("poster", poster);
            } else if (slide.getGenre() != null) {
                intent = new Intent(activity, GenreActivity.class);
                intent.putExtra("genre", slide.getGenre());
            } else if (slide.getUrl() != null && !slide.getUrl().isEmpty()) {
                // The URL goes to whichever installed app handles ACTION_VIEW for it.
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(slide.getUrl()));
            } else {
                return;
            }
            activity.startActivity(intent);
        }

        @Override
        public int getItemCount() {
            // The count reads slides directly, so the list must not be null.
            return slides.size();
        }
    }
}
