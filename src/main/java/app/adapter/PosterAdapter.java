/*
 * Feeds a RecyclerView from a list of Poster items, choosing a row layout from each item's
 * view-type number: poster cards, empty spacer rows and native ad rows. Poster cards show the
 * item's image, title, type, year, IMDb text, sub-label and rating. Tapping the image opens a
 * movie or series screen with a shared-element transition, a long press copies a share text to the
 * clipboard, and the optional delete icon sends a request and drops the item. getItemViewType and
 * onCreateViewHolder must agree on the numbers 1, 2, 5 and 8, and deletion changes the caller's
 * list in place.
 */
package app.adapter;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.core.app.ActivityOptionsCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.vungle.ads.BaseAd;
import com.vungle.ads.NativeAd;
import com.vungle.ads.VungleError;
import com.vungle.ads.BaseAdListener;

import java.util.List;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import retrofit2.Call;
import retrofit2.Response;

import zero.film.lite.R;
import zero.film.lite.api.ApiClient;
import zero.film.lite.api.apiRest;
import zero.film.lite.entity.Poster;
import zero.film.lite.ui.activities.MovieActivity;
import zero.film.lite.ui.activities.SerieActivity;

import storage.Prefs;
import utils.DeviceUtils;

public class PosterAdapter extends RecyclerView.Adapter {

    /**
     * The list is untyped and every read casts its elements to Poster, so any other element type
     * throws ClassCastException. It is held by reference, so removals here also change the
     * caller's list.
     */
    private final List posters;
    /**
     * Boxed Boolean that defaults to false; only the three-argument constructor sets it, and each
     * bind reads it to show or hide the card's delete icon.
     */
    private Boolean showDeleteButton = false;
    private final Activity activity;


    /**
     * Holds the poster card's child views so that binding does not repeat the view lookups.
     */
    public static class PosterViewHolder extends RecyclerView.ViewHolder {
        public ImageView posterImage;
        public ImageView deleteButton;
        private final TextView titleText;
        private final TextView yearText;
        private final TextView typeText;
        private final TextView imdbText;
        private final TextView sublabelText;
        private final AppCompatRatingBar ratingBar;


        public PosterViewHolder(View view) {
            super(view);

            deleteButton = view.findViewById(R.id.image_view_item_poster_delete);
            imdbText = view.findViewById(R.id.text_view_item_poster_imdb);
            posterImage = view.findViewById(R.id.image_view_item_poster_image);
            typeText = view.findViewById(R.id.text_view_item_poster_type);
            yearText = view.findViewById(R.id.text_view_item_poster_year);
            titleText = view.findViewById(R.id.text_view_item_poster_textview);
            // A TextView only scrolls marquee text while it is selected, so this lets the title
            // scroll if the layout sets marquee ellipsizing.
            titleText.setSelected(true);
            sublabelText = view.findViewById(R.id.text_view_item_poster_sub_label);
            ratingBar = view.findViewById(R.id.rating_bar_item_poster_rating);


        }
    }

    /**
     * Not static because it needs the adapter's activity to build the ad. Each new holder creates
     * its own ad and starts loading it when the view is inflated, not when it is bound.
     */
    public class NativeAdViewHolder extends RecyclerView.ViewHolder {

        NativeAd nativeAd;
        private final FrameLayout adLayout;


        public NativeAdViewHolder(View view) {
            super(view);
            adLayout = view.findViewById(R.id.native_ad_layout);
            nativeAd = new NativeAd(activity, "YOUR_NATIVE_PLACEMENT_ID");

            // Every callback is empty, so a successful or failed load changes nothing in the row.
            nativeAd.setAdListener(new BaseAdListener() {
                @Override
                public void onAdClicked(BaseAd baseAd) {

                }

                @Override
                public void onAdEnd(BaseAd baseAd) {

                }

                @Override
                public void onAdFailedToLoad(BaseAd baseAd, VungleError adError) {

                }

                @Override
                public void onAdFailedToPlay(BaseAd baseAd, VungleError adError) {

                }

                @Override
                public void onAdImpression(BaseAd baseAd) {

                }

                @Override
                public void onAdLeftApplication(BaseAd baseAd) {

                }

                @Override
                public void onAdLoaded(BaseAd baseAd) {

                }

                @Override
                public void onAdStart(BaseAd baseAd) {

                }
            });
            // Loading starts at once in the constructor; nothing here places the ad into adLayout.
            nativeAd.load("");

        }
    }

    /**
     * Holder for rows with no bound content, used for view types 2 and 8; onBindViewHolder leaves
     * these rows untouched.
     */
    public class EmptyViewHolder extends RecyclerView.ViewHolder {

        public EmptyViewHolder(View view) {
            super(view);
        }
    }


    /**
     * showDeleteButton stays false, so cards built through this constructor hide the delete icon.
     */
    public PosterAdapter(List posters, Activity activity) {
        this.posters = posters;
        this.activity = activity;
    }

    public PosterAdapter(List posters, Activity activity, boolean showDeleteButton) {
        this.posters = posters;
        this.activity = activity;
        this.showDeleteButton = showDeleteButton;
    }


    //open details
    private void openDetails(PosterViewHolder posterHolder, View v) {

        // With an empty list a retry toast appears instead of an index failure.
        if(posters.size() > 0) {


            // Android matches shared elements by transition name, so the card image is paired with
            // the view named "imageMain" in the activity that is started.
            ActivityOptionsCompat optionsCompat = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, posterHolder.posterImage, "imageMain");


            // The item is looked up by the holder's current binding position, so a tap still opens
            // the right poster after earlier rows were removed. "movie" goes to MovieActivity,
            // "serie" goes to SerieActivity, and anything else shows a retry toast. Calling equals
            // on the literal keeps a null type from throwing.
            if ("movie".equals(((Poster) posters.get(posterHolder.getBindingAdapterPosition())).getType())) {
                Intent intent = new Intent(activity, MovieActivity.class);
                // The poster travels as a Parcelable extra under the key "poster", so Poster must
                // implement Parcelable or this cast throws.
                intent.putExtra("poster", (Parcelable) posters.get(posterHolder.getBindingAdapterPosition()));
                activity.startActivity(intent, optionsCompat.toBundle());


            } else if ("serie".equals(((Poster) posters.get(posterHolder.getBindingAdapterPosition())).getType())) {
                Intent intent = new Intent(activity, SerieActivity.class);
                intent.putExtra("poster", (Parcelable) posters.get(posterHolder.getBindingAdapterPosition()));
                activity.startActivity(intent, optionsCompat.toBundle());
            } else {
                Toast.makeText(activity, "Please try again", Toast.LENGTH_SHORT).show();
            }


        }else{
            Toast.makeText(activity, "Please try again", Toast.LENGTH_SHORT).show();

        }


    }

    /**
     * Reads the stored user id and token, sends a request for the item at position, then removes
     * that item locally without waiting for the reply.
     */
    private void deletePoster(int position, View v) {
        ///////////////////////
        //User information
        Prefs prefs = new Prefs(activity);
        // parseInt throws NumberFormatException when the stored id is missing or not numeric,
        // which ends the method before any request is sent.
        Integer userId = Integer.parseInt(prefs.getString("ID_USER"));
        String token = prefs.getString("TOKEN_USER");
        ///////////////////////

        Call<Integer> call = ApiClient.getClient().create(apiRest.class).AddMyList(((Poster) posters.get(position)).getId(), userId, token, "poster");
        // enqueue returns at once and delivers the result later on the callback, so the removal
        // below happens whatever the server answers.
        call.enqueue(new AddToListCallback());

        posters.remove(position);
        // notifyItemRemoved animates the row out; the full notifyDataSetChanged after it rebinds
        // every visible row, which renews the positions captured in their delete listeners.
        notifyItemRemoved(position);

        notifyDataSetChanged();

    }

    /**
     * Handles the list request's reply: a successful body is read but not used, and failures are
     * ignored.
     */
    class AddToListCallback implements retrofit2.Callback<Integer> {

        public void onResponse(Call<Integer> call, Response<Integer> response) {
            if (response.isSuccessful()) {
                int result = response.body();
            }

        }

        public void onFailure(Call<Integer> call, Throwable th) {
        }
    }

    /**
     * Maps each item's typeView to a layout number and treats 0 as 1, so items without a set type
     * render as poster cards. For example, typeView 0 gives 1 and typeView 5 gives 5. Values other
     * than 1, 2, 5 or 8 reach the default branch of onCreateViewHolder.
     */
    @Override
    public int getItemViewType(int position) {


        if (((Poster) posters.get(position)).getTypeView() == 0) {
            return 1;
        } else {
            return ((Poster) posters.get(position)).getTypeView();
        }
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        Prefs prefs = new Prefs(this.activity);

        // Only type 1 binds any data; empty rows and ad rows keep whatever their holders set up.
        switch (getItemViewType(position)) {
            case 1:

                final PosterViewHolder posterHolder = (PosterViewHolder) holder;


                if (this.showDeleteButton) {
                    posterHolder.deleteButton.setVisibility(View.VISIBLE);
                } else {
                    posterHolder.deleteButton.setVisibility(View.GONE);
                }

                // A null rating shows as zero stars; otherwise the rating is converted with
                // floatValue.
                posterHolder.ratingBar.setRating(((Poster) this.posters.get(position)).getRating() == null ? 0 : ((Poster) this.posters.get(position)).getRating().floatValue());
                posterHolder.ratingBar.setVisibility(View.VISIBLE);

                // Glide loads the image resized to 300 by 450 pixels and shows the placeholder
                // while loading and on error. DiskCacheStrategy.ALL keeps both the original and
                // the resized image on disk.
                Glide.with(this.activity).load(((Poster) this.posters.get(position)).getImage()).error(R.drawable.poster_placeholder).override(300, 450).placeholder(R.drawable.poster_placeholder).diskCacheStrategy(DiskCacheStrategy.ALL).into(posterHolder.posterImage);


                posterHolder.titleText.setText(((Poster) this.posters.get(position)).getTitle());


                // Any non-null type other than "movie" is labelled as a series, unknown values
                // included; a null type hides the label.
                if (((Poster) this.posters.get(position)).getType() != null) {
                    if (((Poster) this.posters.get(position)).getType().equals("movie")) {
                        posterHolder.typeText.setText(this.activity.getResources().getString(R.string.film));
                    } else {
                        posterHolder.typeText.setText(this.activity.getResources().getString(R.string.serie));
                    }
                    posterHolder.typeText.setVisibility(View.VISIBLE);
                } else {
                    posterHolder.typeText.setVisibility(View.GONE);
                }


                if (((Poster) this.posters.get(position)).getYear() != null) {
                    posterHolder.yearText.setText(((Poster) this.posters.get(position)).getYear());
                    posterHolder.yearText.setVisibility(View.VISIBLE);
                } else {
                    posterHolder.yearText.setVisibility(View.GONE);
                }

                if (((Poster) this.posters.get(position)).getImdb() != null) {
                    posterHolder.imdbText.setText(((Poster) this.posters.get(position)).getImdb());
                    posterHolder.imdbText.setVisibility(View.VISIBLE);
                } else {
                    posterHolder.imdbText.setVisibility(View.GONE);
                }


                // The sub-label is hidden both when it is null and when it is an empty string.
                if (((Poster) this.posters.get(position)).getSublabel() != null) {
                    if (((Poster) this.posters.get(position)).getSublabel().length() > 0) {
                        posterHolder.sublabelText.setText(((Poster) this.posters.get(position)).getSublabel());
                        posterHolder.sublabelText.setVisibility(View.VISIBLE);
                    } else {
                        posterHolder.sublabelText.setVisibility(View.GONE);
                    }
                } else {
                    posterHolder.sublabelText.setVisibility(View.GONE);
                }





                // Listeners are set again on every bind and replace those left from the previous
                // item this recycled holder showed.
                posterHolder.posterImage.setOnClickListener(new View.OnClickListener() {
                    public final void onClick(View it) {
                        PosterAdapter.this.openDetails(posterHolder, it);
                    }
                });

                // Définir le OnLongClickListener pour l'élément dans le RecyclerView
                posterHolder.posterImage.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        String promptLine = "";
                        // The prompt is chosen at press time from the current binding position;
                        // any type other than "movie" gets the TV-show prompt.
                        if ("movie".equals(((Poster) posters.get(posterHolder.getBindingAdapterPosition())).getType())) {
                            promptLine = activity.getResources().getString(R.string.get_this_movie_here);
                        } else {
                            promptLine = activity.getResources().getString(R.string.get_this_tv_show_here);
                        }
                        String encodedId = DeviceUtils.encodeId(String.valueOf(((Poster) posters.get(posterHolder.getBindingAdapterPosition())).getId()));
                        // The clip text is the formatted title, a blank line, the prompt, a line
                        // break, then the redirect string followed by the encoded id.
                        String clipText = DeviceUtils.formatTitle(((Poster) posters.get(posterHolder.getBindingAdapterPosition())).getTitle()) + "\n\n" + promptLine + "\n" + activity.getResources().getString(R.string.url_redirect) + encodedId;

                        // Copier le texte dans le presse-papier
                        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                        // The label only describes the clip; pasting uses the text.
                        ClipData clip = ClipData.newPlainText("Texte copié", clipText);
                        clipboard.setPrimaryClip(clip);

                        // Returning true consumes the long press, so the click listener does not
                        // fire as well.
                        return true;
                    }
                });


                posterHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
                    public final void onClick(View it) {
                        // Unlike the other listeners, this one uses the position captured at bind
                        // time; the full refresh after each deletion rebinds rows, which renews
                        // that value.
                        PosterAdapter.this.deletePoster(position, it);
                    }
                });


                break;

        }


    }


    /**
     * Builds a holder for the number returned by getItemViewType; any other number falls to the
     * default branch and returns null.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case 1:
                // Inflating without a parent drops the root layout parameters set in the XML, so
                // the layout manager supplies its default ones.
                View v1 = inflater.inflate(R.layout.item_poster_new,null);
                viewHolder = new PosterViewHolder(v1);
                break;
            case 2:
                View v2 = inflater.inflate(R.layout.item_empty,parent,false);
                viewHolder = new EmptyViewHolder(v2);
                break;
            case 5:
                View v5 = inflater.inflate(R.layout.item_max_native_ads,parent,false);
                viewHolder = new NativeAdViewHolder(v5);
                break;
            case 8:
                View v8 = inflater.inflate(R.layout.empty, parent, false);
                viewHolder = new EmptyViewHolder(v8);
                break;
            default:
                viewHolder = null;
                break;
        }
        return viewHolder;
    }


    @Override
    public int getItemCount() {
        // A null list counts as zero items.
        if (posters != null) {
            return posters.size();
        }
        return 0;
    }


}
