/*
 * Binds a list of Actor objects into a RecyclerView whose rows depend on each actor's typeView.
 * getItemViewType turns typeView into a view type, onCreateViewHolder inflates the matching layout
 * and holder, and onBindViewHolder fills only type-1 rows with the actor's image and name. Tapping
 * a filled row calls openActorDetail, which reads the actor at the holder's current position and
 * opens ActorActivity with a shared-element transition. The list and Activity given to the
 * constructor are kept by reference and read by index on every call.
 */
package app.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityOptionsCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.List;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import storage.Prefs;
import zero.film.lite.R;
import zero.film.lite.entity.Actor;
import zero.film.lite.ui.activities.ActorActivity;

public class ActorAdapter extends RecyclerView.Adapter {

    /**
     * Elements are cast to Actor when read and to Parcelable when sent to ActorActivity, so each
     * element must be both or the matching cast throws.
     */
    private final List actors;
    private final Activity activity;


    public ActorAdapter(List actors, Activity activity) {
        this.actors = actors;
        this.activity = activity;
    }

    public class ActorViewHolder extends RecyclerView.ViewHolder {

        private final ImageView avatar;
        private final TextView nameText;
        private final LinearLayout container;

        public ActorViewHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.circle_image_view_item_actor);
            nameText = itemView.findViewById(R.id.text_view_item_actor_name);
            container = itemView.findViewById(R.id.linear_layout_item_actor);
        }

    }
    /**
     * The position is read with getBindingAdapterPosition at click time rather than captured at
     * bind time, so the actor opened is the one bound to the row now; the container view and the
     * name imageMain form the shared-element pair for the transition.
     */
    private void openActorDetail(ActorViewHolder holder, View v){
        ActivityOptionsCompat options= ActivityOptionsCompat.makeSceneTransitionAnimation(activity, holder.container, "imageMain");
        Intent intent=new Intent(activity, ActorActivity.class);
        intent.putExtra("actor",(Parcelable)actors.get(holder.getBindingAdapterPosition()));
        activity.startActivity(intent, options.toBundle());
    }

    /**
     * A typeView of 0 is treated as 1, the actor row; any other value passes through unchanged, so
     * 2 picks the empty row and 3 the native-ad row in onCreateViewHolder.
     */
    @Override
    public int getItemViewType(int position) {
        if(((Actor)actors.get(position)).getTypeView()==0){
            return 1;
        }else{
            return ((Actor)actors.get(position)).getTypeView();
        }
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

            Prefs prefs=new Prefs(activity);
            if(getItemViewType(position) == 1){
                ActorViewHolder cvh = (ActorViewHolder) holder;
                // Integer.MIN_VALUE is Glide's original-size marker, so only the width is fixed at
                // 300 pixels; DiskCacheStrategy.ALL keeps both source and resized data on disk,
                // and the placeholder shows until loading ends.
                Glide.with(activity)
                        .load(((Actor)actors.get(position)).getImage())
                        .override(300, Integer.MIN_VALUE)
                        .dontAnimate()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.placeholder_profile)
                        .into(cvh.avatar);

                cvh.nameText.setText(((Actor)actors.get(position)).getName());
                ((Actor)actors.get(position)).getRole();
                cvh.container.setOnClickListener(v -> openActorDetail(cvh,v));

            }


    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        RecyclerView.ViewHolder viewHolder= null;
        View view;
        // Only view types 1, 2 and 3 get a holder; rows of types 2 and 3 stay as inflated, since
        // onBindViewHolder fills only type 1.
        switch (viewType) {

            case 1:
                view = layoutInflater.inflate(R.layout.item_actor,null);
                viewHolder=new ActorViewHolder(view);
                break;
            case 3:
                view = layoutInflater.inflate(R.layout.item_max_native_ads, parent, false);
                viewHolder = new NativeAdViewHolder(view);
                break;
            case 2:
                view = layoutInflater.inflate(R.layout.empty, parent, false);
                viewHolder = new EmptyViewHolder(view);
                break;

        }
        return viewHolder;
    }

    public class EmptyViewHolder extends RecyclerView.ViewHolder {

        public EmptyViewHolder(View itemView) {
            super(itemView);
        }


    }
    public class NativeAdViewHolder extends RecyclerView.ViewHolder {


        private FrameLayout adContainer;
        public NativeAdViewHolder(View itemView) {
            super(itemView);
            Prefs prefs=new Prefs(activity);
            adContainer = itemView.findViewById(R.id.native_ad_layout);
        }

    }

    @Override
    public int getItemCount() {
        return actors.size();
    }


}
