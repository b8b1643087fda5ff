/*
 * Displays a list of Comment objects, each row showing the author, creation time, avatar and the
 * comment text decoded from Base64, or a hidden-comment notice when the comment is disabled.
 * onBindViewHolder hands each row to bindComment, which also wires the row's report icon to
 * showReportMenu. Choosing a menu entry opens SupportActivity with a prefilled message naming the
 * comment's id. Every row uses one layout and one holder type.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import zero.film.lite.R;
import zero.film.lite.entity.Comment;
import zero.film.lite.ui.activities.SupportActivity;

public class CommentAdapter extends RecyclerView.Adapter {

    Context context;
    /**
     * The empty list is replaced by the constructor's argument, so the adapter reads the caller's
     * list directly rather than a copy.
     */
    List comments = new ArrayList<Comment>();


    public CommentAdapter(List comments, Context context) {
        this.context = context;
        this.comments = comments;
    }

    public static class CommentViewHolder extends RecyclerView.ViewHolder {

        private final CircleImageView avatar;
        private final ImageView reportButton;
        private final TextView nameText;
        private final TextView timeText;
        private final TextView contentText;
        private final ColorStateList contentColors;

        public CommentViewHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.image_view_comment_iten);
            reportButton = itemView.findViewById(R.id.image_view_report);
            nameText = itemView.findViewById(R.id.text_view_name_item_comment);
            timeText = itemView.findViewById(R.id.text_view_time_item_comment);
            contentText = itemView.findViewById(R.id.text_view_content_item_comment);
            // Captured once, before any bind recolours the text, so a holder recycled from a
            // disabled comment can get its original colours back.
            contentColors = contentText.getTextColors();

        }

    }

    public void bindComment(final CommentViewHolder holder, int position) {

        holder.timeText.setText(((Comment)comments.get(position)).getCreated());

        // Comment content is stored Base64-encoded
        byte[] data = Base64.decode(((Comment)comments.get(position)).getContent(), Base64.DEFAULT);
        String decodedString = new String(data, StandardCharsets.UTF_8);

        holder.nameText.setText(((Comment)comments.get(position)).getUser());
        Glide.with(context)
                .load(((Comment)comments.get(position)).getImage())
                .error(R.drawable.placeholder_profile)
                .placeholder(R.drawable.placeholder_profile)
                .into(holder.avatar);
        // A disabled comment shows the comment_hidden string in gray instead of its decoded text;
        // an enabled one gets the layout's own text colour back.
        if(!((Comment)comments.get(position)).getEnabled()){
            holder.contentText.setText(context.getResources().getString(R.string.comment_hidden));
            holder.contentText.setTextColor(context.getResources().getColor(R.color.gray));
        }else{
            holder.contentText.setText(decodedString);
            holder.contentText.setTextColor(holder.contentColors);
        }
        // The lambda keeps the bind-time position, so the report names the comment that sat at
        // that index when the row was bound.
        holder.reportButton.setOnClickListener(v -> showReportMenu(holder, position,v));


    }

    /**
     * Every item in menu_report leads to the same result, since the listener ignores which item
     * was chosen and returns true to mark the click handled.
     */
    private void showReportMenu(CommentViewHolder holder,int position,View v){
        PopupMenu popupMenu = new PopupMenu(context, holder.reportButton);
        popupMenu.getMenuInflater().inflate(R.menu.menu_report, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                Intent intent=new Intent(context, SupportActivity.class);
                intent.putExtra("message","Hi Admin, Please check this comment i think should be removed comment id : "+((Comment)comments.get(position)).getId());
                context.startActivity(intent);
                return true;
            }
        });
        popupMenu.show();
    }


    @NonNull
    @Override
    public CommentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with no parent drops the root layout parameters from the XML, so full width
        // and wrapped height are set here by hand.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_comment, null,false);
        RecyclerView.LayoutParams params= new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(params);
        return new CommentViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return comments.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever builds CommentViewHolder.
        bindComment((CommentViewHolder) holder, position);
    }
}
