/*
 * Lists Genre objects as single text rows and opens GenreActivity for the genre tapped. bindGenre
 * sets each row's title, using a string resource for a fixed set of genre ids and the genre's own
 * title for every other id, then attaches a click listener that calls openGenre. openGenre looks
 * up the genre by the holder's current adapter position and passes it as a Parcelable extra named
 * genre. getItemViewType is not overridden, so there is one view type and every row is a
 * GenreViewHolder.
 */
package app.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import zero.film.lite.R;
import zero.film.lite.entity.Genre;
import zero.film.lite.ui.activities.GenreActivity;

public class GenreAdapter extends RecyclerView.Adapter {

    /**
     * Each element is cast to Genre when bound and to Parcelable when sent to GenreActivity; an
     * element that is not both makes the matching cast throw.
     */
    private final List genres;
    private final Activity activity;


    /**
     * The list is stored by reference, so getItemCount and bindGenre read the caller's current
     * contents.
     */
    public GenreAdapter(List genres, Activity activity) {
        this.genres = genres;
        this.activity = activity;
    }

    /**
     * Static, so it keeps no link to the adapter; the title view is found once and reused across
     * recycled rows.
     */
    public static class GenreViewHolder extends RecyclerView.ViewHolder {

        private final TextView titleText;

        public GenreViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.text_view_item_genre_title);
        }

    }
    /**
     * getBindingAdapterPosition is read at click time, so the genre sent is the one bound to this
     * row now, even if items moved after binding.
     */
    private void openGenre(GenreViewHolder holder, View v){
        Intent intent=new Intent(activity, GenreActivity.class);
        intent.putExtra("genre",(Parcelable)genres.get(holder.getBindingAdapterPosition()));
        activity.startActivity(intent);
    }

    // Maps known genre ids to localized titles, falling back to the server title
    public void bindGenre(final GenreViewHolder holder, int position) {

        String title= ((Genre)genres.get(position)).getTitle();
        // Only the id decides which string is shown; each id appears in at most one branch, so the
        // order of the branches does not change the result.
        int id= ((Genre)genres.get(position)).getId();
        // Several ids share one string: ids 6, 47 and 48 all show R.string.sci_fi, and ids 4 and
        // 42 both show R.string.drama. Strings come from the activity's resources, so they follow
        // the device's locale.
        if(id==62){
            holder.titleText.setText(activity.getResources().getString(R.string.drame_coreen));
        }else if(id==59){
            holder.titleText.setText(activity.getResources().getString(R.string.anime_manga));
        }else if(id==4 || id==42){
            holder.titleText.setText(activity.getResources().getString(R.string.drama));
        }else if(id==6 || id==47 || id==48){
            holder.titleText.setText(activity.getResources().getString(R.string.sci_fi));
        }else if(id==3 || id==57){
            holder.titleText.setText(activity.getResources().getString(R.string.war));
        }else if(id==1){
            holder.titleText.setText(activity.getResources().getString(R.string.thriller));
        }else if(id==2 || id==34 || id==41){
            holder.titleText.setText(activity.getResources().getString(R.string.family));
        }else if(id==16){
            holder.titleText.setText(activity.getResources().getString(R.string.epr_horreur));
        }else if(id==7){
            holder.titleText.setText(activity.getResources().getString(R.string.action));
        }else if(id==8 || id==49){
            holder.titleText.setText(activity.getResources().getString(R.string.aventure));
        }else if(id==5){
            holder.titleText.setText(activity.getResources().getString(R.string.romance));
        }else if(id==63){
            holder.titleText.setText(activity.getResources().getString(R.string.noel));
        }else if(id==17){
            holder.titleText.setText(activity.getResources().getString(R.string.art_martiaux));
        }else if(id==9){
            holder.titleText.setText(activity.getResources().getString(R.string.crime));
        }else if(id==10 || id==20 || id==40){
            holder.titleText.setText(activity.getResources().getString(R.string.comedie));
        }else if(id==11 || id==38){
            holder.titleText.setText(activity.getResources().getString(R.string.doc));
        }else if(id==12){
            holder.titleText.setText(activity.getResources().getString(R.string.animation));
        }else if(id==13 || id==54){
            holder.titleText.setText(activity.getResources().getString(R.string.fantast));
        }else if(id==14){
            holder.titleText.setText(activity.getResources().getString(R.string.policier));
        }else if(id==15 || id==50){
            holder.titleText.setText(activity.getResources().getString(R.string.histoire));
        }else if(id==18){
            holder.titleText.setText(activity.getResources().getString(R.string.judiciaire));
        }else if(id==19){
            holder.titleText.setText(activity.getResources().getString(R.string.espion));
        }else if(id==21 || id==58){
            holder.titleText.setText(activity.getResources().getString(R.string.music));
        }else if(id==22){
            holder.titleText.setText(activity.getResources().getString(R.string.bio_epic));
        }else if(id==23){
            holder.titleText.setText(activity.getResources().getString(R.string.medical));
        }else if(id==25){
            holder.titleText.setText(activity.getResources().getString(R.string.western));
        }else if(id==26 || id==46){
            holder.titleText.setText(activity.getResources().getString(R.string.mystere));
        }else if(id==27){
            holder.titleText.setText(activity.getResources().getString(R.string.surnaturel));
        }else if(id==28){
            holder.titleText.setText(activity.getResources().getString(R.string.sport));
        }else if(id==30){
            holder.titleText.setText(activity.getResources().getString(R.string.act_adventure));
        }else if(id==33 || id==39){
            holder.titleText.setText(activity.getResources().getString(R.string.sci_fi_adv));
        }else if(id==36 || id==44){
            holder.titleText.setText(activity.getResources().getString(R.string.realite));
        }else if(id==43){
            holder.titleText.setText(activity.getResources().getString(R.string.warçpolitic));
        }else if(id==45){
            holder.titleText.setText(activity.getResources().getString(R.string.kids));
        }else if(id==56){
            holder.titleText.setText(activity.getResources().getString(R.string.african));
        }else if(id==29 || id==51){
            holder.titleText.setText(activity.getResources().getString(R.string.horreur));
        }else if(id==52 || id==53){
            holder.titleText.setText(activity.getResources().getString(R.string.tv_movie));
        }else if(id==55){
            holder.titleText.setText(activity.getResources().getString(R.string.soap));
        }else if(id==60){
            holder.titleText.setText(activity.getResources().getString(R.string.talk));
        }else if(id==61){
            holder.titleText.setText(activity.getResources().getString(R.string.novelas));
        }else if(id==64){
            holder.titleText.setText(activity.getResources().getString(R.string.barbie));
        }else if(id==65){
            holder.titleText.setText(activity.getResources().getString(R.string.hindi));
        }else{
            // Any id not tested above, such as 24 or 31, ends here and shows the title as stored
            // on the Genre object.
            holder.titleText.setText(((Genre)genres.get(position)).getTitle());
        }

        // Setting the listener on every bind replaces the one left by the row's previous genre, so
        // a recycled holder never opens a stale genre.
        holder.titleText.setOnClickListener(v -> openGenre(holder,v));

    }

    @NonNull
    @Override
    public GenreViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with no parent, so the root layout parameters from item_genre are not applied
        // to the row.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_genre, null);
        return new GenreViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // An empty list gives zero rows.
        return genres.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates GenreViewHolder.
        bindGenre((GenreViewHolder) holder, position);
    }
}
