/*
 * Handles the server reply to posting a comment from the comments dialog of MovieActivity. It
 * updates that dialog's views and the activity's shared comments list. On an HTTP success whose
 * body carries code 200, it rebuilds the new comment from the reply's name/value pairs, appends it
 * to MovieActivity.comments, refreshes commentAdapterRef and rewrites the count label. On any
 * reply or failure it hides the progress bar and shows the add icon again, undoing what
 * submitComment did before it enqueued the call.
 */
package zero.film.lite.ui.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import zero.film.lite.R;
import zero.film.lite.entity.ApiResponse;
import zero.film.lite.entity.Comment;

/**
 * Holds the activity and the views of one open comments dialog. The comments list and its adapter
 * are read through the activity when the reply arrives, so showCommentsDialog must already have
 * set them.
 */
class CommentPostCallback implements Callback {
    final MovieActivity activity;
    final RecyclerView commentsRecycler;
    final ImageView emptyIcon;
    final EditText inputField;
    final TextView countLabel;
    final ProgressBar progressBar;
    final ImageView addIcon;

    /**
     * On a network failure only the send control comes back; the typed text stays in the input so
     * it can be sent again.
     */
    @Override
    public void onFailure(Call call, Throwable t) {
        progressBar.setVisibility(View.GONE);
        addIcon.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResponse(Call call, Response response) {
        // An HTTP success can still carry a non-200 application code in the body, and that case
        // takes the error-toast branch.
        if (response.isSuccessful()) {
            if (((ApiResponse) response.body()).getCode() == 200) {
                commentsRecycler.setVisibility(View.VISIBLE);
                emptyIcon.setVisibility(View.GONE);
                Toast.makeText(activity, "Success !", Toast.LENGTH_SHORT).show();
                inputField.setText("");
                String id = "";
                String content = "";
                String user = "";
                String image = "";
                // Every name/value pair is scanned. If a name appears twice the later value wins,
                // and a name that is absent keeps its empty-string default.
                for (int i = 0; i < ((ApiResponse) response.body()).getValues().size(); i++) {
                    if (((ApiResponse) response.body()).getValues().get(i).getName().equals("id")) {
                        id = ((ApiResponse) response.body()).getValues().get(i).getValue();
                    }
                    if (((ApiResponse) response.body()).getValues().get(i).getName().equals("content")) {
                        content = ((ApiResponse) response.body()).getValues().get(i).getValue();
                    }
                    if (((ApiResponse) response.body()).getValues().get(i).getName().equals("user")) {
                        user = ((ApiResponse) response.body()).getValues().get(i).getValue();
                    }
                    if (((ApiResponse) response.body()).getValues().get(i).getName().equals("image")) {
                        image = ((ApiResponse) response.body()).getValues().get(i).getValue();
                    }
                }
                Comment commentuser = new Comment();
                // Integer.parseInt throws when the reply has no numeric id entry, because the
                // default left by the loop is an empty string.
                commentuser.setId(Integer.parseInt(id));
                commentuser.setUser(user);
                commentuser.setContent(content);
                commentuser.setImage(image);
                commentuser.setEnabled(true);
                // The shown creation time is the now_time resource text, not a timestamp from the
                // server.
                commentuser.setCreated(activity.getResources().getString(R.string.now_time));
                activity.comments.add(commentuser);
                activity.commentAdapterRef.notifyDataSetChanged();
                // Chooses the singular or plural label from the new size. For example, 1 comment
                // gives "1" followed by comment_number, and 3 give "3" followed by
                // comments_number.
                String counteTitle = activity.comments.size() > 1 ? (activity.comments.size() + activity.getResources().getString(R.string.comments_number)) : (activity.comments.size() + activity.getResources().getString(R.string.comment_number));
                countLabel.setText(counteTitle);
            } else {
                Toast.makeText(activity, "Erreur !", Toast.LENGTH_SHORT).show();
            }
        }
        // Runs for every HTTP response, successful or not, so the list jumps to its last item,
        // where a newly appended comment sits.
        commentsRecycler.scrollToPosition(commentsRecycler.getAdapter().getItemCount() - 1);
        activity.commentAdapterRef.notifyDataSetChanged();
        progressBar.setVisibility(View.GONE);
        addIcon.setVisibility(View.VISIBLE);
    }

    CommentPostCallback(MovieActivity movieActivity, RecyclerView recyclerView, ImageView imageView, EditText editText, TextView textView, ProgressBar progressBar, ImageView imageView2) {
        this.activity =movieActivity;
        this.commentsRecycler =recyclerView;
        this.emptyIcon =imageView;
        this.inputField =editText;
        this.countLabel =textView;
        this.progressBar =progressBar;
        this.addIcon =imageView2;
    }
}
