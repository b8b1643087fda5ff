/*
 * Fills a bottom-sheet list from a network answer and decides what a tap on each row does. handle
 * first clears the progress view, then shows either the empty message or the list with a
 * SourcesAdapter whose tap callback is openTrailer or openPlayer, depending on the case. Both
 * callbacks cast the host to the matching activity, so the case must agree with the host's type.
 * The one action string does two jobs: openTrailer passes it on to the player as the title, and
 * openPlayer compares it with "down" to pick between downloading and playing.
 */
package listeners;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import adapters.SourcesAdapter;

import network.CallbackWrapper;

import util.PlaybackLauncher;

import utils.DeviceUtils;

import zero.film.lite.R;
import zero.film.lite.two.models.Sources;
import zero.film.lite.ui.activities.MovieTwoActivity;
import zero.film.lite.ui.activities.SerieTwoActivity;
import zero.film.lite.ui.activities.YoutubeActivity;

/**
 * Merged receiver of a bottom-sheet list, chosen by its case: 0 MovieTwoActivity's trailers (a tap
 * opens the trailer: YouTube links in YoutubeActivity, others in the player, titled with the
 * string given), 1 SerieTwoActivity's episode players (a tap plays the current episode in that
 * quality for "play", opens the download link for "down"). An empty or failed answer shows the
 * sheet's empty message instead of the list.
 */
public class TrailerCallback implements CallbackWrapper.Handler {

    /**
     * The host's type must match the case: MovieTwoActivity for 0, SerieTwoActivity for 1, or the
     * casts below throw.
     */
    private final Activity host;
    private final LinearLayout progressView;
    private final LinearLayout emptyView;
    /**
     * For trailers this is the title handed to the player; for episode players "down" means
     * download and any other value means play.
     */
    private final String action;
    private final RecyclerView list;
    private final int which;

    public TrailerCallback(Activity host, LinearLayout progressView, LinearLayout emptyView, String action, RecyclerView list, int which) {
        this.host = host;
        this.progressView = progressView;
        this.emptyView = emptyView;
        this.action = action;
        this.list = list;
        this.which = which;
    }

    @Override
    public void handle(Object result) {
        // An answer that arrives after the screen started finishing is dropped, leaving the sheet
        // untouched.
        if (host.isFinishing()) {
            return;
        }
        // The spinner is hidden on every path, whether the answer is empty, failed or full.
        progressView.setVisibility(View.GONE);
        // Anything that is not a List, such as an error object or null, is treated like an empty
        // answer and shows only the empty message.
        List<Sources> sources = result instanceof List ? (List<Sources>) result : null;
        if (sources == null || sources.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
            list.setVisibility(View.GONE);
            return;
        }
        emptyView.setVisibility(View.GONE);
        list.setVisibility(View.VISIBLE);
        switch (which) {
            case 0: {
                MovieTwoActivity activity = (MovieTwoActivity) host;
                // Each case reuses a layout manager held by its activity instead of creating a new
                // one.
                list.setLayoutManager(activity.layoutManagerVertical);
                list.setAdapter(new SourcesAdapter(sources, this::openTrailer));
                break;
            }
            case 1: {
                SerieTwoActivity activity = (SerieTwoActivity) host;
                list.setLayoutManager(activity.episodesViewManager);
                list.setAdapter(new SourcesAdapter(sources, this::openPlayer));
                break;
            }
        }
    }

    private void openTrailer(Sources trailer) {
        MovieTwoActivity activity = (MovieTwoActivity) host;
        // The dialog is closed before anything is opened, so it is gone whether the tap opens a
        // screen or only shows a toast.
        activity.dialogHelper.dismiss();
        if (trailer.getEmbedUrl() == null || trailer.getEmbedUrl().isEmpty()) {
            Toast.makeText(activity, R.string.no_trailer, Toast.LENGTH_SHORT).show();
        } else if (trailer.getEmbedUrl().contains("youtu")) {
            Intent youtube = new Intent(activity, YoutubeActivity.class);
            youtube.putExtra("url", trailer.getEmbedUrl());
            activity.startActivity(youtube);
        } else {
            // The action string goes in as the title, with "movie" as the kind, the trailer's
            // quality, and empty strings for the last three arguments.
            PlaybackLauncher.launch(activity, trailer.getEmbedUrl(), action, "movie", trailer.getQuality(), "", "", "");
        }
    }

    private void openPlayer(Sources player) {
        SerieTwoActivity activity = (SerieTwoActivity) host;
        activity.bottomSheetDialog.dismiss();
        // Compared with equals on action, so action must not be null; any value other than "down"
        // plays.
        if (action.equals("down")) {
            if (player.getDownloadUrl() == null || player.getDownloadUrl().isEmpty()) {
                Toast.makeText(activity, R.string.no_source_available, Toast.LENGTH_SHORT).show();
            } else {
                DeviceUtils.openUrl(activity, Uri.parse(player.getDownloadUrl()));
            }
        } else {
            // Play mode ignores the row's URL and asks the activity for a stream for the current
            // episode id in this row's quality, the same call the retry dialog uses.
            activity.loadEpisodeStream(String.valueOf(activity.currentEpisode.getId()), player.getQuality());
        }
    }
}
