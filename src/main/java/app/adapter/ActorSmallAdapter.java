/*
 * Shows a list of Actor objects as compact rows with an avatar, a name and an optional role line.
 * getItemViewType maps each actor's typeView to a view type, onCreateViewHolder builds the holder
 * for it, and onBindViewHolder fills only type-1 rows. A tap on a filled row goes through
 * openActorDetail, which looks up the actor at the holder's current position and opens
 * ActorActivity with a shared-element transition on the row's container. The list and Activity
 * passed in are held by reference for the adapter's life.
 */
package app.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityOptionsCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import storage.Prefs;
import zero.film.lite.R;
import zero.film.lite.entity.Actor;
import zero.film.lite.ui.activities.ActorActivity;

public class ActorSmallAdapter extends RecyclerView.Adapter {

    private final List actors;
    private final Activity activity;


    public ActorSmallAdapter(List actors, Activity activity) {
        this.actors = actors;
        this.activity = activity;
    }

    /**
     * Static, so it holds no reference to the adapter; its four views are looked up once here and
     * reused whenever RecyclerView recycles the holder.
     */
    public static class ActorSmallViewHolder extends RecyclerView.ViewHolder {

        private final CircleImageView avatar;
        private final TextView nameText;
        private final TextView castText;
        private final LinearLayout container;

        public ActorSmallViewHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.circle_image_view_item_actor);
            castText = itemView.findViewById(R.id.text_view_item_actor_cast);
            nameText = itemView.findViewById(R.id.text_view_item_actor_name);
            container = itemView.findViewById(R.id.linear_layout_item_actor);
        }

    }
    /**
     * The position is read when the click happens, not at bind time, so moves in the list after
     * binding still open the actor shown in that row; imageMain is the shared-element name given
     * to the container.
     */
    private void openActorDetail(ActorSmallViewHolder holder, View v){
        ActivityOptionsCompat options= ActivityOptionsCompat.makeSceneTransitionAnimation(activity, holder.container, "imageMain");
        Intent intent=new Intent(activity, ActorActivity.class);
        intent.putExtra("actor",(Parcelable)actors.get(holder.getBindingAdapterPosition()));
        activity.startActivity(intent, options.toBundle());
    }

    @Override
    public int getItemViewType(int position) {
        // A typeView of 0 counts as the normal actor row, type 1; any non-zero typeView is
        // returned as is.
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
                ActorSmallViewHolder cvh = (ActorSmallViewHolder) holder;
                // Integer.MIN_VALUE is Glide's original-size marker, so the request fixes only the
                // width at 300; DiskCacheStrategy.ALL keeps both the source and the resized image
                // on disk.
                Glide.with(activity)
                        .load(((Actor)actors.get(position)).getImage())
                        .override(300, Integer.MIN_VALUE)
                        .dontAnimate()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.placeholder_profile)
                        .into(cvh.avatar);

                cvh.nameText.setText(((Actor)actors.get(position)).getName());
                // The cast line is set and shown when the role is non-null, hidden otherwise.
                if(((Actor)actors.get(position)).getRole()!= null){
                    cvh.castText.setText(((Actor)actors.get(position)).getRole());
                    cvh.castText.setVisibility(View.VISIBLE);
                }else{
                    // Hiding must be explicit because a recycled holder may still show the role of
                    // the actor it displayed before.
                    cvh.castText.setVisibility(View.GONE);
                }
                cvh.container.setOnClickListener(v -> openActorDetail(cvh,v));
            }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        RecyclerView.ViewHolder viewHolder= null;
        View view;
        switch (viewType) {

            case 1:
                view = layoutInflater.inflate(R.layout.item_actor_small,null);
                viewHolder=new ActorSmallViewHolder(view);
                break;
            // Type 3 inflates the native-ad layout but wraps it in an EmptyViewHolder, so no view
            // inside it is looked up or bound.
            case 3:
                view = layoutInflater.inflate(R.layout.item_max_native_ads, parent, false);
                viewHolder = new EmptyViewHolder(view);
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


    @Override
    public int getItemCount() {
        return actors.size();
    }


}
