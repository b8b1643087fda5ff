/*
 * Detail screen for a series poster passed in the launching Intent. It shows the poster's
 * metadata, then loads cast, seasons and favourite status over Retrofit and fills the season and
 * episode adapters. Tapping an episode keeps its play-kind sources and opens a bottom sheet; the
 * chosen source goes to PlayerActivity, to a Cast receiver when a session is held, to
 * YoutubeActivity or to EmbedActivity, with embed hosts first resolved through SourceResolver.
 * Long-pressing keeps download-kind sources instead, which resolve to streamUrl, then pass through
 * a subscribe sheet and possibly an interstitial before reaching an external player. The fields
 * currentEpisode, selectedSeason, episodes, streamUrl, openCastAfterAd and pendingUpdateDialog
 * carry state between these steps and the interstitial-closed callback, and the IS_GOOGLE and
 * IS_GOOGLEE preferences switch whole features on or off.
 */
package zero.film.lite.ui.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.Base64;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;
import androidx.mediarouter.app.MediaRouteButton;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaLoadRequestData;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.MediaTrack;
import com.google.android.gms.cast.TextTrackStyle;
import com.google.android.gms.cast.framework.CastButtonFactory;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.Session;
import com.google.android.gms.cast.framework.SessionManager;
import com.google.android.gms.cast.framework.SessionManagerListener;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.google.android.gms.common.images.WebImage;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.LevelPlayInterstitialListener;
import com.vungle.ads.BaseAd;
import com.vungle.ads.NativeAd;
import com.vungle.ads.NativeAdListener;
import com.vungle.ads.VungleError;
import com.willy.ratingbar.RotationRatingBar;

import app.adapter.ActorSmallAdapter;
import app.adapter.CommentAdapter;
import app.adapter.GenreAdapter;
import ads.AdsHelper;
import bus.EventDispatcher;
import app.ui.binding.SerieActivityBinding;
import events.CastSessionEndingEvent;
import events.CastSessionStartedEvent;
import imaging.BlurTransform;
import storage.Prefs;
import utils.DeviceUtils;
import utils.SourceResolver;
import utils.StreamLink;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import zero.film.lite.App;
import zero.film.lite.R;
import zero.film.lite.api.ApiClient;
import zero.film.lite.api.apiRest;
import zero.film.lite.cast.ExpandedControlsActivity;
import zero.film.lite.entity.ApiResponse;
import zero.film.lite.entity.Comment;
import zero.film.lite.entity.Episode;
import zero.film.lite.entity.Poster;
import zero.film.lite.entity.Season;
import zero.film.lite.entity.Source;
import zero.film.lite.player.PlayerActivity;

public class SerieActivity extends AppCompatActivity {

   private CastContext castContext;
    private CastSession castSession;
    private SessionManager sessionManager;
    private final int defaultIndex = 0;

    private SeasonAdapter seasonsAdapter;
  /**
   * Index into seasons of the season whose episodes are listed. SeasonAdapter highlights it, and
   * openPlayer, buildMediaInfo and openExternalPlayer read that season's title, so it must stay
   * below seasons.size() whenever those run.
   */
  private Integer selectedSeason = 0;

    /**
     * These layout managers are rebuilt each time their list or sheet is set up, so the fields
     * only hold the latest instance.
     */
    private LinearLayoutManager commentLayoutManager, castLayoutManager, genresLayoutManager, sourcesLayoutManager, downloadLayoutManager;
    /**
     * Single progress dialog reused by the fetch paths. playSource, playDownloadSource and the
     * notification button show it; dismissLoading, the subscribe sheet's close paths, the
     * interstitial-closed callback and onDestroy close it.
     */
    ProgressDialog loadingDialog;
    /**
     * Raw list shared with CommentAdapter. showComments replaces its contents from the server and
     * a posted comment is appended, so the adapter sees changes only after notifyDataSetChanged.
     */
    private ArrayList comments = new ArrayList < > ();

    /**
     * Starts playback of playSources[position]. It shows a non-cancelable loading dialog, picks up
     * a current Cast session if none is held, and marks currentEpisode as viewed. It then routes
     * by URL: listed embed hosts go through SourceResolver, URLs ending in .mp4 go straight to
     * openPlayer, a "youtube" type opens YoutubeActivity, and anything else opens EmbedActivity.
     * The loading dialog is closed here on the direct branches and by the resolver callback on the
     * embed branch.
     */
    public void playSource(int position) {
        loadingDialog.setCancelable(false);
        loadingDialog.setMessage(getResources().getString(R.string.fecht_data));
        loadingDialog.show();
        // A Cast session may have started since onResume. The lookup is wrapped because
        // sessionManager stays null when CastContext could not be obtained in onCreate.
        if (castSession == null) {
            try {
                castSession = sessionManager.getCurrentCastSession();
            } catch (Exception m) {
            }
        }
        // Runs before routing and needs currentEpisode, which loadPlaySources sets before the
        // source sheet is opened.
        markEpisodeViewed();
        // Each test is a substring match on the whole URL, so a token found anywhere in it,
        // including the path or query, sends the source through openEmbedSource.
        if (playSources.get(position).getUrl().contains("fembed.") ||
                playSources.get(position).getUrl().contains("vudeo.") ||
                playSources.get(position).getUrl().contains("uqload.") ||
                playSources.get(position).getUrl().contains("dood.") ||
                playSources.get(position).getUrl().contains("vido.") ||
                playSources.get(position).getUrl().contains("doodstream.") ||
                playSources.get(position).getUrl().contains("vidoza.") ||
                playSources.get(position).getUrl().contains("vk.com") ||
                playSources.get(position).getUrl().contains("ok.ru")) {
            openEmbedSource(playSources.get(position));
        } else {
            // A direct .mp4 link needs no resolving, so the loading dialog is closed before the
            // hand-off.
            if (playSources.get(position).getUrl().endsWith(".mp4")) {
                dismissLoading(loadingDialog);
                openPlayer(playSources.get(position).getUrl());
            } else {
                // URLs that are neither embed hosts nor .mp4 fall back to the source's type field.
                // Only "youtube" gets the dedicated activity; everything else loads the URL in
                // EmbedActivity.
                if (playSources.get(position).getType().equals("youtube")) {
                    dismissLoading(loadingDialog);
                    Intent s = new Intent(this, YoutubeActivity.class);
                    s.putExtra("url", playSources.get(position).getUrl());
                    startActivity(s);
                } else {
                    dismissLoading(loadingDialog);
                    Intent s = new Intent(this, EmbedActivity.class);
                    s.putExtra("url", playSources.get(position).getUrl());
                    startActivity(s);
                }
            }
        }
    }

    /**
     * Cast session listener that is added in onResume and removed in onPause. It refreshes the
     * options menu on start and resume, and posts start and ending events on EventDispatcher.
     * Exceptions from posting are caught here so they do not propagate into the Cast framework
     * callback.
     */
    private class SessionListener implements SessionManagerListener {
        @Override
        public void onSessionStarted(Session session, String s) {
            invalidateOptionsMenu();
            try {
                EventDispatcher.getInstance().post(new CastSessionStartedEvent());
            } catch (Exception e) {
            }
        }

        @Override
        public void onSessionResumed(Session session, boolean b) {
         invalidateOptionsMenu();

        }

        @Override
        public void onSessionStarting(Session session) {
        }

        @Override
        public void onSessionStartFailed(Session session, int i) {
        }

        @Override
        public void onSessionEnded(Session session, int i) {
        }

        @Override
        public void onSessionEnding(Session session) {
            try {
                // The ending event carries the session's remaining time in milliseconds, as
                // reported by the Cast session.
                EventDispatcher.getInstance().post(new CastSessionEndingEvent(session.getSessionRemainingTimeMs()));
            } catch (Exception e) {
            }

        }

        @Override
        public void onSessionResuming(Session session, String s) {
        }

        @Override
        public void onSessionResumeFailed(Session session, int i) {
        }

        @Override
        public void onSessionSuspended(Session session, int i) {
        }

    }
    /**
     * A single instance is kept so the object removed in onPause is the same one added in
     * onResume.
     */
    private final SessionManagerListener sessionListener = new SessionListener();
    /**
     * Sends a playable URL to the Cast receiver when a session is held. Otherwise it launches
     * PlayerActivity with the episode id, the poster id, type and label, and a composed title such
     * as "Show - Season 1 : Episode 3".
     */
    void openPlayer(String url) {
        if (castSession != null) {
            loadCastMedia(url);
        } else {
            Intent s = new Intent(this, PlayerActivity.class);
            // The "posterId" extra carries the episode id, while "idd" carries the poster id.
            s.putExtra("posterId", currentEpisode.getId());
            s.putExtra("idd", poster.getId());
            s.putExtra("type", poster.getType());
            s.putExtra("url", url);
            s.putExtra("titleCam", poster.getLabel());
            s.putExtra("title", poster.getTitle() + " - " + seasons.get(selectedSeason).getTitle() + " : " + currentEpisode.getTitle());
            s.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            s.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(s);
        }
    }
    /**
     * Builds the Cast MediaInfo for a buffered stream, with movie-type metadata holding the poster
     * title, a "season : episode" subtitle and the poster image. If an interstitial is ready it is
     * shown first and openCastAfterAd is set, so the ad-closed callback opens
     * ExpandedControlsActivity instead of the external player.
     */
    private MediaInfo buildMediaInfo(String url) {
        if (IronSource.isInterstitialReady()) {
            IronSource.showInterstitial();
            openCastAfterAd = true;
        }
        MediaMetadata movieMetadata = new MediaMetadata(MediaMetadata.MEDIA_TYPE_MOVIE);
        movieMetadata.putString(MediaMetadata.KEY_TITLE, poster.getTitle());
        movieMetadata.putString(MediaMetadata.KEY_SUBTITLE, seasons.get(selectedSeason).getTitle() + " : " + currentEpisode.getTitle());
        movieMetadata.addImage(new WebImage(Uri.parse(poster.getImage())));
        List < MediaTrack > mediaTracks = new ArrayList < > ();
        TextTrackStyle textTrackStyle = new TextTrackStyle();
        textTrackStyle.setBackgroundColor(Color.TRANSPARENT);
        textTrackStyle.setForegroundColor(Color.WHITE);
        return new MediaInfo.Builder(url).setStreamType(MediaInfo.STREAM_TYPE_BUFFERED).setMetadata(movieMetadata).build();

    }
    /**
     * Horizontal row of season buttons backed directly by the activity's seasons list. The
     * selected season is drawn with the accent background and white text; the others are drawn as
     * clear buttons in the accent colour.
     */
    public class SeasonAdapter extends RecyclerView.Adapter {
        public class SeasonViewHolder extends RecyclerView.ViewHolder {
            private final TextView titleText;
            public SeasonViewHolder(View itemView) {
                super(itemView);
                titleText = (TextView) itemView.findViewById(R.id.text_view_item_season);
            }
        }
        /**
         * Switching season points the shared episodes field at that season's list and refreshes
         * both adapters, so the highlight and the episode grid change together. currentEpisode is
         * left unchanged until an episode is tapped.
         */
        private void onSeasonClick(int position, View view) {
            selectedSeason = position;
            episodes = seasons.get(position).getEpisodes();
            episodesAdapter.notifyDataSetChanged();
            notifyDataSetChanged();
        }
        public void bindSeason(SeasonViewHolder holder, int position) {
            // The layout position is read at bind time and captured in the click lambda.
            // notifyDataSetChanged rebinds every row, which refreshes the captured value.
            final int pos = holder.getLayoutPosition();
            holder.titleText.setText(seasons.get(pos).getTitle());
            if (pos == selectedSeason) {
                holder.titleText.setTextColor(Color.WHITE);
                holder.titleText.setBackgroundResource(R.drawable.bg_btn_accent);
            } else {
                holder.titleText.setTextColor(getResources().getColor(R.color.accentColor));
                holder.titleText.setBackgroundResource(R.drawable.bg_btn_clear);
            }
            holder.titleText.setOnClickListener(view -> onSeasonClick(pos, view));
        }
        @Override
        public int getItemCount() {
            return seasons.size();
        }
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
            bindSeason((SeasonViewHolder) holder, i);
        }
        @Override
        public SeasonViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // Inflated without a parent, so the inflater does not apply the root layout params
            // from item_season.
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_season, null);
            return new SeasonViewHolder(v);
        }
    }

    /**
     * Grid of episode titles backed by the episodes field, which SeasonAdapter and loadSeasons
     * replace. A dot marks each episode whose "<id>_episode" preference equals "true".
     */
    public class EpisodeAdapter extends RecyclerView.Adapter
    {
        public class EpisodeViewHolder extends RecyclerView.ViewHolder {
            private final TextView titleText;
            private final TextView pointText;
            public EpisodeViewHolder(View itemView) {
                super(itemView);
                pointText = (TextView) itemView.findViewById(R.id.text_view_item_episode_point);
                titleText = (TextView) itemView.findViewById(R.id.text_view_item_episode_title);
            }
        }
        /**
         * A long press opens the download sheet for that episode, unless IS_GOOGLE is "TRUE", in
         * which case it only toasts the title. Returning true consumes the event, so the click
         * listener does not also fire.
         */
        private boolean onEpisodeLongClick(int position, View view) {
            if (preferences.getString("IS_GOOGLE").equals("TRUE")) {
                Toast.makeText(SerieActivity.this, "" + episodes.get(position).getTitle(), Toast.LENGTH_SHORT).show();
            } else {
                loadDownloadSources(episodes.get(position));
            }
            return true;
        }

        private void onEpisodeClick(int position, View view)
        {
            // A tap also makes this episode the current one, because loadPlaySources sets
            // currentEpisode before filtering.
            loadPlaySources(episodes.get(position));
        }
        public void bindEpisode(EpisodeViewHolder holder, int position) {
            // The position comes from getBindingAdapterPosition at bind time and is captured by
            // both listeners.
            final int pos = holder.getBindingAdapterPosition();
            holder.titleText.setText(episodes.get(pos).getTitle());
            // For example, episode id 57 shows the dot when preference "57_episode" equals "true".
            // markEpisodeViewed writes that value the first time a source of the episode is
            // played.
            if (preferences.getString(episodes.get(pos).getId() + "_episode").equals("true")) {
                holder.pointText.setVisibility(View.VISIBLE);
            } else {
                holder.pointText.setVisibility(View.GONE);
            }
            holder.titleText.setOnLongClickListener(view -> onEpisodeLongClick(pos, view));
            holder.titleText.setOnClickListener(view -> onEpisodeClick(pos, view));
        }
        @Override
        public int getItemCount() {
            return episodes.size();
        }
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
            bindEpisode((EpisodeViewHolder) holder, i);
        }
        @Override
        public EpisodeViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_episode, null);
            return new EpisodeViewHolder(v);
        }

    }
    /**
     * Bottom-sheet list of playSources shown by showPlayDialog. Each row gets a host label from
     * its URL and a language badge from its title. Both the row and its play icon call playSource
     * for that position and close the sheet.
     */
    public class PlaySourceAdapter extends RecyclerView.Adapter
    {
        public class PlaySourceViewHolder extends RecyclerView.ViewHolder {
            private final TextView typeText;
            private final TextView sizeText;
            private final ImageView typeImage;
            private final ImageView playButton;
            private final RelativeLayout playLayout;
            public PlaySourceViewHolder(View itemView) {
                super(itemView);
                playLayout = (RelativeLayout) itemView.findViewById(R.id.relative_play_layout);
                typeText = (TextView) itemView.findViewById(R.id.text_view_item_source_type);
                sizeText = (TextView) itemView.findViewById(R.id.text_view_item_source_size);
                typeImage = (ImageView) itemView.findViewById(R.id.image_view_item_source_type_image);
                playButton = (ImageView) itemView.findViewById(R.id.image_view_item_source_type_play);
            }
        }

        private void onPlaySourceLayoutClick(int position, View view)
        {
             playSource(position);
            sourcesDialog.dismiss();
            // Re-enables the detail screen's play button, which showPlayDialog disables while the
            // sheet is open.
            playLayout.setEnabled(true);
        }
        private void onPlaySourceClick(int position, View view)
        {
            playSource(position);
            sourcesDialog.dismiss();
            playLayout.setEnabled(true);
        }
        public void bindPlaySource(PlaySourceViewHolder holder, int position) {
            final int pos = holder.getBindingAdapterPosition();
            // The label comes from the first substring that matches, in this order. Order matters:
            // "vidoza" is tested before "vido", which would otherwise also match it. Any URL
            // containing ".mp4" gets the Premium label, and unmatched URLs are labelled WebView.
            if (playSources.get(holder.getAbsoluteAdapterPosition()).getUrl().contains("uqload")) {
                holder.typeText.setText("Beni");
            } else if (playSources.get(holder.getAbsoluteAdapterPosition()).getUrl().contains("ok.ru")) {
                holder.typeText.setText("Goma");
            } else if (playSources.get(holder.getAbsoluteAdapterPosition()).getUrl().contains("vidoza")) {
                holder.typeText.setText("Kolwezi");
            } else if (playSources.get(holder.getAbsoluteAdapterPosition()).getUrl().contains("vido")) {
                holder.typeText.setText("Bandal");
            } else if (playSources.get(holder.getAbsoluteAdapterPosition()).getUrl().contains("dood")) {
                holder.typeText.setText("Kasumbalesa");
            } else if (playSources.get(holder.getAbsoluteAdapterPosition()).getUrl().contains("vudeo")) {
                holder.typeText.setText("Kinshasa");
            } else if (playSources.get(holder.getAbsoluteAdapterPosition()).getUrl().contains(".mp4")) {
                holder.typeText.setText("Premium");
            } else {
                holder.typeText.setText("WebView");
            }
            holder.sizeText.setVisibility(View.GONE);
            // The badge test uses the lower-cased title. "vostfr" is tested first because any
            // title containing it also contains "vo". Every title without "vostfr" ends up with
            // vf_logo.
            if (playSources.get(pos).getTitle().toLowerCase().contains("vostfr")) {
                holder.typeImage.setImageDrawable(getResources().getDrawable(R.drawable.vostfr_logo));
            } else if (playSources.get(pos).getTitle().toLowerCase().contains("vo")) {
                holder.typeImage.setImageDrawable(getResources().getDrawable(R.drawable.vf_logo));
            } else {
                holder.typeImage.setImageDrawable(getResources().getDrawable(R.drawable.vf_logo));
            }
            holder.playLayout.setOnClickListener(view -> onPlaySourceLayoutClick(pos, view));
            holder.playButton.setOnClickListener(view -> onPlaySourceClick(pos, view));
        }
        @Override
        public int getItemCount() {
            return playSources.size();
        }
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
            bindPlaySource((PlaySourceViewHolder) holder, i);
        }
        @Override
        public PlaySourceViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // Inflated against the parent with attachToRoot false, so the row keeps its XML layout
            // params.
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_source_play, viewGroup, false);
            return new PlaySourceViewHolder(v);
        }
    }
    /**
     * Bottom-sheet list of downloadSources shown by showDownloadDialog, labelled the same way as
     * the play list. Tapping a row or its download icon passes accepted hosts to
     * playDownloadSource and toasts "Pas compatible" for the rest. The sheet closes in both cases.
     */
    public class DownloadSourceAdapter extends RecyclerView.Adapter
    {
        public class DownloadSourceViewHolder extends RecyclerView.ViewHolder {
            private final TextView typeText;
            private final TextView sizeText;
            private final ImageView typeImage;
            private final ImageView downloadButton;
            private final RelativeLayout downloadLayout;
            public DownloadSourceViewHolder(View itemView) {
                super(itemView);
                typeText = (TextView) itemView.findViewById(R.id.text_view_item_source_type);
                sizeText = (TextView) itemView.findViewById(R.id.text_view_item_source_size);
                typeImage = (ImageView) itemView.findViewById(R.id.image_view_item_source_type_image);
                downloadButton = (ImageView) itemView.findViewById(R.id.image_view_item_source_type_download);
                downloadLayout = (RelativeLayout) itemView.findViewById(R.id.relative_download_layout);
            }
        }
        private void onDownloadSourcePlayClick(int position, View view)
        {
            // Accepted hosts are substring matches on the URL. A URL containing ".mp4" anywhere is
            // accepted here, but playDownloadSource skips resolving only when the URL ends with
            // ".mp4"; other accepted URLs go through SourceResolver there.
            if (downloadSources.get(position).getUrl().contains("vudeo") ||
                    downloadSources.get(position).getUrl().contains("uqload") || downloadSources.get(position).getUrl().contains(".mp4")
                    || downloadSources.get(position).getUrl().contains("streamtape") ||
                    downloadSources.get(position).getUrl().contains("vido") ||
                    downloadSources.get(position).getUrl().contains("vidoza") ||
                    downloadSources.get(position).getUrl().contains("ok.ru")) {
                playDownloadSource(position);
            } else {
                Toast.makeText(SerieActivity.this, "Pas compatible", Toast.LENGTH_SHORT).show();
            }
            // The sheet closes even when the source is rejected.
            downloadDialog.dismiss();
        }
        private void onDownloadSourceClick(int position, View view)
        {
            if (downloadSources.get(position).getUrl().contains("vudeo") ||
                    downloadSources.get(position).getUrl().contains(".mp4") || downloadSources.get(position).getUrl().contains("uqload") ||
                    downloadSources.get(position).getUrl().contains("vido") || downloadSources.get(position).getUrl().contains("streamtape") ||
                    downloadSources.get(position).getUrl().contains("vidoza") || downloadSources.get(position).getUrl().contains("ok.ru")) {
                playDownloadSource(position);
            } else {
                Toast.makeText(SerieActivity.this, "Pas compatible", Toast.LENGTH_SHORT).show();
            }
            downloadDialog.dismiss();
        }
        public void bindDownloadSource(DownloadSourceViewHolder holder, int position) {
            final int pos = holder.getBindingAdapterPosition();
            // Uses the same first-match ordering as the play list, with streamtape added. Only
            // URLs ending in ".mp4" get the Premium label, and unmatched URLs are shown as not
            // downloadable.
            if (downloadSources.get(holder.getAbsoluteAdapterPosition()).getUrl().contains("uqload")) {
                holder.typeText.setText("Beni");
            } else if (downloadSources.get(holder.getAbsoluteAdapterPosition()).getUrl().contains("vidoza")) {
                holder.typeText.setText("Kolwezi");
            } else if (downloadSources.get(holder.getAbsoluteAdapterPosition()).getUrl().contains("streamtape")) {
                holder.typeText.setText("Kivu");
            } else if (downloadSources.get(holder.getAbsoluteAdapterPosition()).getUrl().contains("vudeo")) {
                holder.typeText.setText("Kinshasa");
            } else if (downloadSources.get(holder.getAbsoluteAdapterPosition()).getUrl().contains("vido")) {
                holder.typeText.setText("Bandal");
            } else if (downloadSources.get(holder.getAbsoluteAdapterPosition()).getUrl().contains("ok.ru")) {
                holder.typeText.setText("Goma");
            } else if (downloadSources.get(holder.getAbsoluteAdapterPosition()).getUrl().endsWith(".mp4")) {
                holder.typeText.setText("Premium");
            } else {
                holder.typeText.setText("Non téléchargeable");
            }
            holder.sizeText.setVisibility(View.GONE);
            if (downloadSources.get(pos).getTitle().toLowerCase().contains("vostfr")) {
                holder.typeImage.setImageDrawable(getResources().getDrawable(R.drawable.vostfr_logo));
            } else if (downloadSources.get(pos).getTitle().toLowerCase().contains("vo")) {
                holder.typeImage.setImageDrawable(getResources().getDrawable(R.drawable.vf_logo));
            } else {
                holder.typeImage.setImageDrawable(getResources().getDrawable(R.drawable.vf_logo));
            }
            holder.downloadLayout.setOnClickListener(view -> onDownloadSourcePlayClick(pos, view));
            holder.downloadButton.setOnClickListener(view -> onDownloadSourceClick(pos, view));
        }

        @Override public int getItemCount() {
            return downloadSources.size();
        }

        @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
            bindDownloadSource((DownloadSourceViewHolder) holder, i);
        }

        @Override public DownloadSourceViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_source_download, viewGroup, false);
            return new DownloadSourceViewHolder(v);
        }

    }
    /**
     * Turns a download source into streamUrl and opens the subscribe sheet. A URL ending in .mp4
     * is used as is. Otherwise a resolver listener is installed and resolving starts; the callback
     * picks the URL and asks for a quality when several resolutions come back. The loading dialog
     * stays up until the subscribe sheet closes, the quality picker is dismissed, resolving fails
     * or an interstitial closes.
     */
    public void playDownloadSource(int position) {
        loadingDialog.setCancelable(false);
        loadingDialog.setMessage(getResources().getString(R.string.fecht_data));
        loadingDialog.show();
        if (downloadSources.get(position).getUrl().endsWith(".mp4")) {
            streamUrl = downloadSources.get(position).getUrl();
            showSubscribeDialog(streamUrl);
        } else {
            // The listener is installed before resolve() is called, so it is in place when results
            // arrive.
            SourceResolver.setListener(new SourceResolver.ResolverListener() {
                @Override
                public void onResolved(ArrayList < StreamLink > streamLinks, boolean multipleResolution) {
                    if (multipleResolution) {
                        // Quality labels go into a parallel array, so the picker's item index maps
                        // straight back to streamLinks. For example, choosing item 1 of ["1080p",
                        // "720p"] uses streamLinks.get(1).
                        CharSequence[] items = new CharSequence[streamLinks.size()];
                        for (int i = 0; i < streamLinks.size(); i++) {
                            items[i] = streamLinks.get(i).getQuality();
                        }
                        AlertDialog.Builder builder = new AlertDialog.Builder(SerieActivity.this);
                        builder.setTitle("Qualité");
                        builder.setItems(items, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                streamUrl = streamLinks.get(which).getUrl();
                                showSubscribeDialog(streamUrl);
                            }
                        });
                        // OK and cancelling the picker both close the loading dialog. Choosing an
                        // item leaves it up until the subscribe sheet is handled.
                        builder.setPositiveButton("OK", (dialog, which) -> dismissLoading(loadingDialog));
                        builder.setOnCancelListener(dialog -> dismissLoading(loadingDialog));
                        builder.show();
                    } else {
                        // With a single resolution the first link is taken without asking, which
                        // needs streamLinks to hold at least one entry.
                        streamUrl = streamLinks.get(0).getUrl();
                        showSubscribeDialog(streamUrl);
                    }
                }
                @Override
                public void onError() {
                    dismissLoading(loadingDialog);
                    AlertDialog.Builder builder = new AlertDialog.Builder(SerieActivity.this);
                    // On failure the user can open the raw download URL in EmbedActivity, or
                    // choose report, which opens the comments sheet.
                    builder.setTitle(getResources().getString(R.string.error_title)).setMessage(getResources().getString(R.string.error_message)).setPositiveButton("Webview", (dialog, id) -> onWebviewClick(dialog, id)).setNegativeButton(getResources().getString(R.string.report), (dialog, i) -> onReportClick(dialog, i));
                    builder.show();
                }
                private void onWebviewClick(DialogInterface dialog, int id) {
                    Intent s = new Intent(SerieActivity.this, EmbedActivity.class);
                    s.putExtra("url", downloadSources.get(position).getUrl());
                    startActivity(s);
                }
                private void onReportClick(DialogInterface dialog, int i) {
                    showComments();
                }
            });
            SourceResolver.resolve(downloadSources.get(position).getUrl());
        }
    }
    /**
     * Skips dismissal when the dialog is null or already hidden, or when the activity is
     * finishing.
     */
    void dismissLoading(ProgressDialog dialog) {
        if (dialog != null && !isFinishing() && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
    /**
     * Resolves an embed-host URL through SourceResolver and hands the stream to openPlayer. With
     * several resolutions a quality picker is shown. The loading dialog is closed right after the
     * picker or the player is opened, not after the user's choice. On error the user may open the
     * page in EmbedActivity or go to the comments sheet.
     */
    public void openEmbedSource(Source source) {
        SourceResolver.setListener(new SourceResolver.ResolverListener() {
            @Override public void onResolved(ArrayList < StreamLink > streamLinks, boolean multipleResolution) {
                if (multipleResolution) {
                    CharSequence[] items = new CharSequence[streamLinks.size()];
                    for (int i = 0; i < streamLinks.size(); i++) {
                        items[i] = streamLinks.get(i).getQuality();
                    }
                    AlertDialog.Builder builder = new AlertDialog.Builder(SerieActivity.this);
                    builder.setTitle("Qualité !");
                    builder.setItems(items, new DialogInterface.OnClickListener() {
                        @Override public void onClick(DialogInterface dialog, int which) {
                            String url = streamLinks.get(which).getUrl();
                            openPlayer(url);
                        }
                    });
                    // OK has no handler, so it only closes the picker without playing anything.
                    builder.setPositiveButton("OK", null);
                    builder.show();
                } else {
                    String url = streamLinks.get(0).getUrl();
                    openPlayer(url);
                }
                dismissLoading(loadingDialog);
            }
            @Override public void onError() {
                dismissLoading(loadingDialog);
                AlertDialog.Builder builder = new AlertDialog.Builder(SerieActivity.this);
                builder.setTitle(getResources().getString(R.string.error_title)).setMessage(getResources().getString(R.string.error_message)).setPositiveButton("Webview", (dialog, id) -> {
                    Intent s = new Intent(SerieActivity.this, EmbedActivity.class);
                    s.putExtra("url", source.getUrl());
                    startActivity(s);
                }).setNegativeButton(getResources().getString(R.string.report), (dialog, i) -> {
                    showComments();
                });
                builder.show();
            }
        });
        SourceResolver.resolve(source.getUrl());

    }

    /**
     * When the screen was launched with a "from" extra, back starts HomeActivity and finishes this
     * screen. Otherwise the default back handling applies.
     */
    @Override
    public void onBackPressed() {

        if (sourceFrom != null) {
            startActivity(new Intent(getApplicationContext(), HomeActivity.class));
            finish();
        } else {
            super.onBackPressed();
        }
    }
    private final String placeholder = "null";
    private Poster poster;
    /**
     * Set from the "from" extra. Any non-null value sends back navigation to HomeActivity.
     */
    private String sourceFrom;
    /**
     * Filtered copies of currentEpisode's sources: this list holds kinds "download" or "both", and
     * the next holds "play" or "both". The adapters read them by position, so each is cleared and
     * refilled before its sheet is built.
     */
    private final List < Source > downloadSources = new ArrayList < > ();
    private final List < Source > playSources = new ArrayList < > ();
    /**
     * Filled by loadSeasons. SeasonAdapter sizes itself from it, and selectedSeason indexes into
     * it.
     */
    private final List < Season > seasons = new ArrayList < > ();
    /**
     * Points at the selected season's own episode list rather than a copy, and EpisodeAdapter
     * reads it through this field.
     */
    List < Episode > episodes = new ArrayList < > ();
    /**
     * Episode that playback, casting and download act on. loadPlaySources, loadDownloadSources or
     * loadSeasons set it; it is null until one of them has run.
     */
    private Episode currentEpisode;
    private final Boolean falseFlag = Boolean.FALSE;
    private final Boolean defaultFlag = falseFlag;
    private final boolean isActive = false;
    private ImageView backgroundImage, posterImage, commentButton, myListIcon;
    private TextView classificationText, descriptionText, yearText, titleText, imdbRatingText, downloadEpisodeText, durationText, myListText;
    private LinearLayout castLayout, playLayout, seasonsLayout, myListLayout, notificationLayout, rateLayout, shareLayout;
    private RecyclerView genresRecycler, castRecycler, episodesRecycler;
    private Prefs preferences;
    private ActorSmallAdapter castAdapter;
    private GenreAdapter genresAdapter;
    private ProgressBar castProgress, myListProgress;
    /**
     * Dialogs are kept as fields so their click and key handlers can dismiss them. Each show
     * method replaces the previous instance.
     */
    private Dialog subscribeDialog, downloadDialog, sourcesDialog;
    private EpisodeAdapter episodesAdapter;
    private GridLayoutManager episodesLayoutManager;

    private CommentAdapter commentsAdapter;
    private FrameLayout adsLayout;
    /**
     * Poster size in pixels, computed in bindViews from the screen width and used by
     * displayDetails for the layout params and the Glide override.
     */
    private int posterWidth, posterHeight;

    /**
     * Sets up Cast, ads and views in a fixed order. Preferences must exist before bindViews reads
     * the flags, views must be bound before listeners are attached, and readIntentExtras must run
     * before displayDetails, loadCast and checkFavorite use poster.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
         // CastContext can throw when Cast is not available. The error is ignored and
         // sessionManager stays null; the lookups in onPause, onResume and playSource sit inside
         // their own try blocks.
         try {
            sessionManager = CastContext.getSharedInstance(this).getSessionManager();
        } catch (Exception m) {
        }

        super.onCreate(savedInstanceState);
        binding = SerieActivityBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
       openCastAfterAd = false;
        try {
            castContext = CastContext.getSharedInstance(this);
        } catch (Exception m) {
        }

        preferences = new Prefs(this);
         loadingDialog = new ProgressDialog(this);
        // Installs the interstitial listener and requests an ad before any click handler can call
        // showInterstitial.
        loadInterstitial();
        bindViews();
        setClickListeners();
        readIntentExtras();
        displayDetails();
        loadCast();

        // Seasons load only when IS_GOOGLE is "FALSE" or IS_GOOGLEE is "TWO". Otherwise seasons
        // stays empty, and the play button goes through showPlayDialog with no current episode.
        if (preferences.getString("IS_GOOGLE").equals("FALSE") ||
                preferences.getString("IS_GOOGLEE").equals("TWO")) {
            loadSeasons();
        }
        checkFavorite();
        nativeAdLayout = findViewById(R.id.native_ad_layout_serie);
        // Native ad for the detail layout. Its listener methods are all empty, so load failures
        // leave the container as inflated.
        nativeAd = new NativeAd(this, "NATIVE_PLACEMENT_ID_SERIE");
        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onAdLoaded(BaseAd advertisement) {
            }
            @Override
            public void onAdStart(BaseAd baseAd) {

            }
            @Override
            public void onAdEnd(BaseAd baseAd) {
            }
            @Override
            public void onAdClicked(BaseAd advertisement) {
            }
            @Override
            public void onAdFailedToLoad(BaseAd advertisement, VungleError error) {
            }
            @Override
            public void onAdFailedToPlay(BaseAd advertisement, VungleError error) {
            }
            @Override
            public void onAdImpression(BaseAd advertisement) {
            }

            @Override
            public void onAdLeftApplication(BaseAd advertisement) {
            }
        });
        nativeAd.load("");
        // adsLayout is assigned inline, so the banner container is also kept as a field.
        AdsHelper.showBanner(this, adsLayout = (FrameLayout) findViewById(R.id.linear_layout_ads));
    App.applySecureFlag(SerieActivity.this);
    }
    @Override
    protected void onDestroy() {
        // Dismissed here so the progress dialog's window is not left attached after the activity
        // is destroyed.
        if (loadingDialog != null) loadingDialog.dismiss();
        super.onDestroy();
    }

    /**
     * Stops listening for Cast sessions and drops the cached session, so the next playSource looks
     * it up again. Pause is also forwarded to the ad SDK.
     */
    @Override
    protected void onPause() {
        try {
            sessionManager.removeSessionManagerListener(sessionListener);
        } catch (Exception m) {
        }
        this.castSession = null;
        super.onPause();
        IronSource.onPause(this);
    }
    @Override
    protected void onResume() {
        // Re-reads the current Cast session and adds back the listener that onPause removed.
        super.onResume();
        try {
            castSession = sessionManager.getCurrentCastSession();
            sessionManager.addSessionManagerListener(sessionListener);
        } catch (Exception m) {
        }
        IronSource.onResume(this);
    }
    private void updateEpisodes() {
    }
    /**
     * Reports a download for the episode id without waiting; both callbacks ignore the result.
     * openExternalPlayer calls it only after the external app has started.
     */
    public void sendEpisodeDownload(Integer episode_id) {
        apiRest serverApi = ApiClient.getRetrofit().create(apiRest.class);
        Call < Integer > call = serverApi.addEpisodeDownload(episode_id);
        call.enqueue(new Callback < Integer > () {
            @Override
            public void onResponse(Call < Integer > call, Response < Integer > response) {


            }
            @Override
            public void onFailure(Call < Integer > call, Throwable t) {

            }
        }); }
    /**
     * Fetches the poster's roles. Only a successful, non-empty body builds a horizontal
     * ActorSmallAdapter and reveals the cast section; failures and empty lists leave the section
     * as the layout defines it.
     */
    private void loadCast() {

        Call call = ApiClient.getRetrofit().create(apiRest.class).getRolesByPoster(poster.getId());
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {

                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        if (((List) response.body()).size() > 0) {

                            castLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
                            castAdapter = new ActorSmallAdapter((List) response.body(), SerieActivity.this);
                            castRecycler.setHasFixedSize(true);
                            castRecycler.setAdapter(castAdapter);
                            castRecycler.setLayoutManager(castLayoutManager);
                            castLayout.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
            @Override
            public void onFailure(Call call, Throwable t) {

            }
        });
    }
    /**
     * Fetches the poster's seasons into seasons and chooses what to show. When no episode is
     * current yet, the first season with episodes becomes selectedSeason and its first episode
     * becomes currentEpisode. For example, seasons with 0, 8 and 10 episodes select index 1 and
     * its episode 0. The progress bar is hidden on response and on failure, and failure also hides
     * the seasons section.
     */
    private void loadSeasons() {
        castProgress.setVisibility(View.VISIBLE);
        apiRest serverApi = ApiClient.getRetrofit().create(apiRest.class);
        Call < List < Season >> call = serverApi.getSeasonsBySerie(poster.getId());
        call.enqueue(new Callback < List < Season >> () {

            @Override
            public void onResponse(Call < List < Season >> call, Response < List < Season >> response) {
                if (response.isSuccessful()) {
                    seasons.clear();
                    // Copies the items into the existing list, so the list SeasonAdapter reads
                    // stays the same object.
                    for (int i = 0; i < response.body().size(); i++) {
                        seasons.add(response.body().get(i));
                    }
                    seasonsAdapter.notifyDataSetChanged();
                    // With no seasons, only the season adapter is notified; the episode grid and
                    // currentEpisode are left untouched.
                    if (seasons.size() > 0) {
                        selectedSeason = 0;
                        for (int i = 0; i < seasons.size(); i++) {
                            for (int j = 0; j < seasons.get(i).getEpisodes().size(); j++) {
                            }
                        }
                        if (currentEpisode == null) {
                            for (int i = 0; i < seasons.size(); i++) {
                                for (int j = 0; j < seasons.get(i).getEpisodes().size(); j++) {
                                }
                            }
                        }
                        // Default to the first episode of the first non-empty season
                        if (currentEpisode == null) {
                            for (int i = 0; i < seasons.size(); i++) {
                                if (seasons.get(i).getEpisodes().size() > 0) {
                                    selectedSeason = i;
                                    if (seasons.get(i).getEpisodes().size() > 0) {
                                        currentEpisode = seasons.get(i).getEpisodes().get(0);
                                    }
                                    break;
                                }
                            }
                        }
                        // If every season is empty, selectedSeason stays 0 and episodes points at
                        // season 0's empty list.
                        episodes = seasons.get(selectedSeason).getEpisodes();
                        updateEpisodes();
                        episodesAdapter.notifyDataSetChanged();
                    }
                }
                castProgress.setVisibility(View.GONE);

            }
            @Override
            public void onFailure(Call < List < Season >> call, Throwable t) {
                castProgress.setVisibility(View.GONE);
                seasonsLayout.setVisibility(View.GONE);
            }
        });
    }
    /**
     * For a logged-in user, asks the server whether this poster is in the user's list, showing a
     * spinner and making the button unclickable meanwhile. A body of 200 shows the remove action,
     * and any other code shows the add action. The button is restored on both response and
     * failure.
     */
    private void checkFavorite() {
        if (preferences.getString("LOGGED").equals("TRUE")) {
            Integer user_id = Integer.parseInt(preferences.getString("ID_USER"));
            String user_token = preferences.getString("TOKEN_USER");
            apiRest checkMyListApi = ApiClient.getRetrofit().create(apiRest.class);
            myListProgress.setVisibility(View.VISIBLE);
            myListLayout.setClickable(false);
            myListIcon.setVisibility(View.GONE);
            Call < Integer > call = checkMyListApi.CheckMyList(poster.getId(), user_id,  user_token, "poster");
            call.enqueue(new Callback < Integer > () {
                @Override public void onResponse(Call < Integer > call, Response < Integer > response) {
                    if (response.isSuccessful()) {
                        if (response.body() == 200) {
                            myListIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_close));
                            myListText.setText(getResources().getString(R.string.remove_to_fav));
                        } else {
                            myListIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_check));
                            myListText.setText(getResources().getString(R.string.add_to_fav));
                        }
                    }
                    myListProgress.setVisibility(View.GONE);
                    myListIcon.setVisibility(View.VISIBLE);
                    myListLayout.setClickable(true);
                }
                @Override public void onFailure(Call < Integer > call, Throwable t) {
                    myListProgress.setVisibility(View.GONE);
                    myListIcon.setVisibility(View.VISIBLE);
                    myListLayout.setClickable(true);
                }
            });

        }
    }
    /**
     * Counts a share once per poster in local preferences. "<posterId>_share" is set to "true"
     * before the request, so later shares skip the call even if this one failed.
     */
    public void sendShareStat() {
        if (!preferences.getString(poster.getId() + "_share").equals("true")) {
            preferences.putString(poster.getId() + "_share", "true");
            apiRest serverApi = ApiClient.getRetrofit().create(apiRest.class);
            Call < Integer > call = serverApi.addPosterShare(poster.getId());
            call.enqueue(new Callback < Integer > () {

                @Override
                public void onResponse(Call < Integer > call, Response < Integer > response) {

                }
                @Override
                public void onFailure(Call < Integer > call, Throwable t) {

                }
            });
        }
    }
    /**
     * Uses the same once-only pattern for views, keyed "<episodeId>_episode", and needs
     * currentEpisode set. The episode adapter is refreshed in both cases, so the viewed dot shows
     * at once.
     */
    public void markEpisodeViewed() {
        if (!preferences.getString(currentEpisode.getId() + "_episode").equals("true")) {
            preferences.putString(currentEpisode.getId() + "_episode", "true");
            apiRest serverApi = ApiClient.getRetrofit().create(apiRest.class);
            Call < Integer > call = serverApi.addEpisodeView(currentEpisode.getId());
            call.enqueue(new Callback < Integer > () {
                @Override
                public void onResponse(Call < Integer > call, Response < Integer > response) {

                }
                @Override
                public void onFailure(Call < Integer > call, Throwable t) {

                }
            });
        }
        episodesAdapter.notifyDataSetChanged();
    }
    /**
     * The rest of the screen reads poster, so the launching Intent must carry it as the "poster"
     * Parcelable extra.
     */
    private void readIntentExtras() {
        poster = getIntent().getParcelableExtra("poster");
        sourceFrom = getIntent().getStringExtra("from");
    }
    /**
     * Opens a bottom sheet listing the poster's comments, with a field to add one. The list is
     * fetched each time the sheet opens. A non-empty result replaces comments and scrolls to the
     * last item, while an empty body, an HTTP error or a failure shows the empty image. Only
     * logged-in users can post; others are sent to LoginActivity.
     */
    public void showComments() {
        final Dialog modalDialog = new Dialog(this, R.style.Theme_Dialog);
        modalDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        modalDialog.setCancelable(true);
        modalDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        final Window window = modalDialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
        modalDialog.setContentView(R.layout.dialog_comment);
        TextView commentsCountText = modalDialog.findViewById(R.id.text_view_comment_dialog_count);
        ImageView closeCommentImage = modalDialog.findViewById(R.id.image_view_comment_dialog_close);
        ImageView emptyImage = modalDialog.findViewById(R.id.image_view_comment_dialog_empty);
        ImageView addCommentImage = modalDialog.findViewById(R.id.image_view_comment_dialog_add_comment);
        ProgressBar commentsLoadingProgress = modalDialog.findViewById(R.id.progress_bar_comment_dialog_comments);
        ProgressBar addCommentLoadingProgress = modalDialog.findViewById(R.id.progress_bar_comment_dialog_add_comment);
        EditText commentsInput = modalDialog.findViewById(R.id.edit_text_comment_dialog_add_comment);
        RecyclerView commentRecycler = modalDialog.findViewById(R.id.recycler_view_comment_dialog_comments);
        emptyImage.setVisibility(View.GONE);
        commentRecycler.setVisibility(View.GONE);
        commentsLoadingProgress.setVisibility(View.VISIBLE);
        // A new adapter is built over the shared comments list each time the sheet opens.
        commentsAdapter = new CommentAdapter(comments, this);
        commentLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        commentRecycler.setHasFixedSize(true);
        commentRecycler.setAdapter(commentsAdapter);
        commentRecycler.setLayoutManager(commentLayoutManager);
        Call < List < Comment >> call = ApiClient.getRetrofit().create(apiRest.class).getCommentsByPoster(poster.getId());
        call.enqueue(new Callback < List < Comment >> () {
            @Override
            public void onResponse(Call < List < Comment >> call, Response < List < Comment >> response) {
                if (response.isSuccessful()) {
                    if (response.body().size() > 0) {
                        comments.clear();
                        for (int i = 0; i < response.body().size(); i++) {
                            comments.add(response.body().get(i));
                        }
                        commentsAdapter.notifyDataSetChanged();
                        // The count here uses a literal " Comments" suffix. After a post it
                        // switches to the singular or plural string resource.
                        commentsCountText.setText(comments.size() + " Comments");
                        emptyImage.setVisibility(View.GONE);
                        commentRecycler.setVisibility(View.VISIBLE);
                        commentsLoadingProgress.setVisibility(View.GONE);
                        commentRecycler.scrollToPosition(commentRecycler.getAdapter().getItemCount() - 1);
                        commentRecycler.scrollToPosition(commentRecycler.getAdapter().getItemCount() - 1);
                    } else {
                        emptyImage.setVisibility(View.VISIBLE);
                        commentRecycler.setVisibility(View.GONE);
                        commentsLoadingProgress.setVisibility(View.GONE);
                    }
                } else {
                    emptyImage.setVisibility(View.VISIBLE);
                    commentRecycler.setVisibility(View.GONE);
                    commentsLoadingProgress.setVisibility(View.GONE);
                }
            }
            @Override
            public void onFailure(Call < List < Comment >> call, Throwable t) {
                emptyImage.setVisibility(View.VISIBLE);
                commentRecycler.setVisibility(View.GONE);
                commentsLoadingProgress.setVisibility(View.GONE);
            }
        });
        addCommentImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Empty input does nothing and shows no message.
                if (commentsInput.getText().length() > 0) {
                    Prefs preferences = new Prefs(getApplicationContext());
                    if (preferences.getString("LOGGED").equals("TRUE")) {
                        Integer user_id = Integer.parseInt(preferences.getString("ID_USER"));
                        // For this one user id, posting is stopped with the demo_account toast,
                        // except when IS_GOOGLE is "TRUE".
                        if (user_id == 82395 && !preferences.getString("IS_GOOGLE").equals("TRUE")) {
                            Toast.makeText(SerieActivity.this, getResources().getString(R.string.demo_account), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        String user_token = preferences.getString("TOKEN_USER");
                        String content = "";
                        try {
                            // Content is sent as Base64 of the UTF-8 text, and Base64.DEFAULT
                            // appends a line break; for example "Hi" becomes "SGk=\n". If encoding
                            // throws, the plain text is sent instead.
                            content = Base64.encodeToString(commentsInput.getText().toString().getBytes("UTF-8"), Base64.DEFAULT);
                        } catch (Exception m) {
                            content = commentsInput.getText().toString();
                            m.printStackTrace();
                        }
                        addCommentLoadingProgress.setVisibility(View.VISIBLE);
                        addCommentImage.setVisibility(View.GONE);
                        // The user id is sent as a string, next to the stored token.
                        Call < ApiResponse > call = ApiClient.getRetrofit().create(apiRest.class).addPosterComment("" + user_id, user_token, poster.getId(), content);
                        call.enqueue(new Callback < ApiResponse > () {
                            public void onResponse(Call < ApiResponse > call, Response < ApiResponse > response) {
                                if (response.isSuccessful()) {
                                    if (response.body().getCode() == 200) {
                                        commentRecycler.setVisibility(View.VISIBLE);
                                        emptyImage.setVisibility(View.GONE);
                                        Toast.makeText(SerieActivity.this, "Success !", Toast.LENGTH_SHORT).show();
                                        commentsInput.setText("");
                                        String commentid = "";
                                        String content = "";
                                        String user = "";
                                        String image = "";

                                        // The reply's name/value pairs are scanned for id,
                                        // content, user and image. Missing names stay empty, and
                                        // an empty id makes the parseInt below throw.
                                        for (int i = 0; i < response.body().getValues().size(); i++) {
                                            if (response.body().getValues().get(i).getName().equals("id")) {
                                                commentid = response.body().getValues().get(i).getValue();
                                            }
                                            if (response.body().getValues().get(i).getName().equals("content")) {
                                                content = response.body().getValues().get(i).getValue();
                                            }
                                            if (response.body().getValues().get(i).getName().equals("user")) {
                                                user = response.body().getValues().get(i).getValue();
                                            }
                                            if (response.body().getValues().get(i).getName().equals("image")) {
                                                image = response.body().getValues().get(i).getValue();
                                            }
                                        }
                                        Comment comment = new Comment();
                                        comment.setId(Integer.parseInt(commentid));
                                        comment.setUser(user);
                                        comment.setContent(content);
                                        comment.setImage(image);
                                        comment.setEnabled(true);
                                        // The new comment is stamped with the now_time string
                                        // rather than a server time.
                                        comment.setCreated(getResources().getString(R.string.now_time));
                                        comments.add(comment);
                                        commentsAdapter.notifyDataSetChanged();
                                        String commentCont = "";
                                        // The number and the resource are joined with no
                                        // separator. For example, 1 comment gives "1" +
                                        // comment_number, and 5 give "5" + comments_number.
                                        if (comments.size() > 1) {
                                            commentCont = comments.size() + getResources().getString(R.string.comments_number);
                                        } else {
                                            commentCont = comments.size() + getResources().getString(R.string.comment_number);
                                        }
                                        commentsCountText.setText(commentCont);
                                    } else {
                                        Toast.makeText(SerieActivity.this, "Error !", Toast.LENGTH_SHORT).show();
                                    }
                                }
                                // The scroll and the button restore run for any HTTP response,
                                // including unsuccessful ones.
                                commentRecycler.scrollToPosition(commentRecycler.getAdapter().getItemCount() - 1);
                                commentRecycler.scrollToPosition(commentRecycler.getAdapter().getItemCount() - 1);
                                commentsAdapter.notifyDataSetChanged();
                                addCommentLoadingProgress.setVisibility(View.GONE);
                                addCommentImage.setVisibility(View.VISIBLE);
                            }
                            @Override
                            public void onFailure(Call < ApiResponse > call, Throwable t) {
                                addCommentLoadingProgress.setVisibility(View.GONE);
                                addCommentImage.setVisibility(View.VISIBLE);
                            }
                        });
                    } else {
                        Intent s = new Intent(SerieActivity.this, LoginActivity.class);
                        startActivity(s);
                        overridePendingTransition(R.anim.slide_up, R.anim.slide_down);
                    }
                }
            }
        });
        closeCommentImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                modalDialog.dismiss();
            }
        });
        modalDialog.show();
    }
    /**
     * Shows a bottom sheet before an external download. Its main action runs playFromSubscribe
     * with the given URL. Closing it with the arrow or with Back also closes the loading dialog
     * that playDownloadSource left open.
     */
    public void showSubscribeDialog(String download) {
        subscribeDialog = new Dialog(this, R.style.Theme_Dialog);
        subscribeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        subscribeDialog.setCancelable(true);
        subscribeDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        final Window window = subscribeDialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.BOTTOM;
        // Clearing the dim-behind flag keeps the screen behind the sheet from being darkened.
        params.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(params);
        subscribeDialog.setCancelable(false);
        subscribeDialog.setContentView(R.layout.dialog_subscribe);
        TextView goPremiumText = subscribeDialog.findViewById(R.id.text_view_go_pro);
        ImageView closeImage = subscribeDialog.findViewById(R.id.ic_arrow_down);
        TextView copyright = subscribeDialog.findViewById(R.id.text_view_policy_2);

        copyright.setOnClickListener(view -> onPolicyClick(view));
        goPremiumText.setOnClickListener(view -> {
         playFromSubscribe(download, view);
        });
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                subscribeDialog.dismiss();
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
        // The key handler returns true for every key, so Back is handled only there and other keys
        // are swallowed while the sheet is up.
        subscribeDialog.setOnKeyListener((dialog, keyCode, event) -> onSubscribeKey(dialog, keyCode, event));
        subscribeDialog.show();
    }
    /**
     * Shows the download sheet for currentEpisode, or a toast when no source has kind "download"
     * or "both". A native ad is loaded into the sheet. Closing it with the close row or with Back
     * dismisses the sheet and unregisters that ad.
     */
    public void showDownloadDialog() {
        if (downloadSources.size() == 0) {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_source_available), Toast.LENGTH_LONG).show();
        } else {
            downloadDialog = new Dialog(this, R.style.Theme_Dialog);
            downloadDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            downloadDialog.setCancelable(true);
            downloadDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            final Window window = downloadDialog.getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.BOTTOM;
            window.setAttributes(params);
            downloadDialog.setContentView(R.layout.dialog_download);
            FrameLayout nativeAdLayout = downloadDialog.findViewById(R.id.native_ad_dialog_download);
            NativeAd nativeAds = new NativeAd(this, "NATIVE_PLACEMENT_ID_DIALOG");
            nativeAds.setAdListener(new NativeAdListener() {
                @Override
                public void onAdLoaded(BaseAd advertisement) {
                }
                @Override
                public void onAdStart(BaseAd baseAd) {

                }
                @Override
                public void onAdEnd(BaseAd baseAd) {
                }
                @Override
                public void onAdClicked(BaseAd advertisement) {
                }
                @Override
                public void onAdFailedToLoad(BaseAd advertisement, VungleError error) {
                }
                @Override
                public void onAdFailedToPlay(BaseAd advertisement, VungleError error) {
                }
                @Override
                public void onAdImpression(BaseAd advertisement) {
                }

                @Override
                public void onAdLeftApplication(BaseAd advertisement) {
                }
            });
            // This ad object belongs to this sheet only and is handed to the close handlers so
            // they can unregister it.
            nativeAds.load("");
            TextView serverListText = downloadDialog.findViewById(R.id.list_server);
            RelativeLayout closeLayout = downloadDialog.findViewById(R.id.relative_layout_dialog_source_close);
            RecyclerView sourcesRecycler = downloadDialog.findViewById(R.id.recycle_view_activity_dialog_sources);
            downloadLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
            DownloadSourceAdapter downloadSourceAdapter = new DownloadSourceAdapter();
            sourcesRecycler.setHasFixedSize(true);
            sourcesRecycler.setAdapter(downloadSourceAdapter);
            sourcesRecycler.setLayoutManager(downloadLayoutManager);
            String server_text = getResources().getString(R.string.list_server_tv);
            String if_source_available = getResources().getString(R.string.if_source_available);
            // Header is server_text, the title and if_source_available joined with no added
            // spaces, so any spacing must come from the string resources.
            serverListText.setText(server_text + poster.getTitle() + if_source_available);
            closeLayout.setOnClickListener(view -> onSourceDialogClose(nativeAds, view));
            downloadDialog.setOnKeyListener((dialog, keyCode, event) -> onDownloadDialogKey(nativeAds, dialog, keyCode, event));
            downloadDialog.show();
        }
    }
    /**
     * Decides what the play button does, in priority order. IS_GOOGLEE "TWO" shows the update
     * dialog, after an interstitial when one is ready. IS_GOOGLE "TRUE" opens the trailer when it
     * is a YouTube one. Otherwise the play-source sheet opens. The button is disabled on entry and
     * re-enabled on each path, except while the sheet is open, where its close handlers and source
     * clicks re-enable it.
     */
    public void showPlayDialog() {
        playLayout.setEnabled(false);
        if (preferences.getString("IS_GOOGLEE").equals("TWO")) {
            if (IronSource.isInterstitialReady()) {
                // pendingUpdateDialog tells the ad-closed callback to show the update dialog
                // instead of starting a player.
                pendingUpdateDialog = true;
                IronSource.showInterstitial();
            } else {
                showUpdateDialog();
            }
            playLayout.setEnabled(true);
        } else {
            if (preferences.getString("IS_GOOGLE").equals("TRUE")) {
                dismissLoading(loadingDialog);
                playLayout.setEnabled(true);
                // A trailer of any other type does nothing and shows no toast.
                if (poster.getTrailer() != null) {
                    if (poster.getTrailer().getType().equals("youtube")) {
                        Intent s = new Intent(this, YoutubeActivity.class);
                        s.putExtra("url", poster.getTrailer().getUrl());
                        startActivity(s);
                    }
                } else {
                    Toast.makeText(this, getResources().getString(R.string.no_trailer), Toast.LENGTH_SHORT).show();
                }
            } else {
                // An empty list means the current episode has no source of kind "play" or "both",
                // or none was loaded.
                if (playSources.size() == 0) {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.please_wait), Toast.LENGTH_LONG).show();
                    playLayout.setEnabled(true);
                } else {
                    // A new dialog, ad and adapter are built each time; the adapter reads
                    // playSources directly.
                    sourcesDialog = new Dialog(this, R.style.Theme_Dialog);
                    sourcesDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    sourcesDialog.setCancelable(true);
                    sourcesDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                    final Window window = sourcesDialog.getWindow();
                    WindowManager.LayoutParams params = window.getAttributes();
                    getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                    params.gravity = Gravity.BOTTOM;
                    window.setAttributes(params);
                    sourcesDialog.setContentView(R.layout.dialog_sources);
                    FrameLayout nativeAdLayout = sourcesDialog.findViewById(R.id.native_ad_dialog_download);
                    NativeAd nativeAd = new NativeAd(this, "NATIVE_PLACEMENT_ID_DIALOG");
                    nativeAd.setAdListener(new NativeAdListener() {
                        @Override
                        public void onAdLoaded(BaseAd advertisement) {
                        }
                        @Override
                        public void onAdStart(BaseAd baseAd) {

                        }
                        @Override
                        public void onAdEnd(BaseAd baseAd) {
                        }
                        @Override
                        public void onAdClicked(BaseAd advertisement) {
                        }
                        @Override
                        public void onAdFailedToLoad(BaseAd advertisement, VungleError error) {
                        }
                        @Override
                        public void onAdFailedToPlay(BaseAd advertisement, VungleError error) {
                        }
                        @Override
                        public void onAdImpression(BaseAd advertisement) {
                        }

                        @Override
                        public void onAdLeftApplication(BaseAd advertisement) {
                        }
                    });

                    nativeAd.load("");
                    TextView serverListText = sourcesDialog.findViewById(R.id.list_server);
                    RelativeLayout closeSourceLayout = sourcesDialog.findViewById(R.id.relative_layout_dialog_source_close);
                    RecyclerView sourcesRecycler = sourcesDialog.findViewById(R.id.recycle_view_activity_dialog_sources);
                    sourcesLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
                    PlaySourceAdapter playSourceAdapter = new PlaySourceAdapter();
                    sourcesRecycler.setHasFixedSize(true);
                    sourcesRecycler.setAdapter(playSourceAdapter);
                    sourcesRecycler.setLayoutManager(sourcesLayoutManager);
                    String server_text = getResources().getString(R.string.list_server_tv);
                    String if_source_available = getResources().getString(R.string.if_source_available);
                    serverListText.setText(server_text + poster.getTitle() + if_source_available);
                    closeSourceLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            sourcesDialog.dismiss();
                            nativeAd.unregisterView();
                            playLayout.setEnabled(true);
                        }
                    });
                    // Back dismisses the sheet, unregisters the ad and re-enables play. Returning
                    // true for every key keeps other keys from reaching the dialog.
                    sourcesDialog.setOnKeyListener((dialog, keyCode, event) -> {
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            sourcesDialog.dismiss();
                            nativeAd.unregisterView();
                            playLayout.setEnabled(true);
                        }
                        return true;
                    });
                    sourcesDialog.show();
                }
            }
        }
    }
    /**
     * Bottom sheet holding a rotation rating bar. Send goes through submitRating, which posts the
     * rating using RateCallback; Cancel and Back only close it.
     */
    public void showRateDialog() {
        final Dialog modalDialog = new Dialog(this, R.style.Theme_Dialog);
        modalDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        modalDialog.setCancelable(true);
        modalDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        final Window window = modalDialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
        modalDialog.setContentView(R.layout.dialog_rate);
        RotationRatingBar ratingBar = modalDialog.findViewById(R.id.rotationratingbar_main);
        Button sendButton = modalDialog.findViewById(R.id.buttun_send);
        Button cancelButton = modalDialog.findViewById(R.id.button_cancel);
        TextView rating_text = modalDialog.findViewById(R.id.text_view_rate_title);
        // Title shows the action_rate label and the poster title on two lines.
        rating_text.setText(getResources().getString(R.string.action_rate) + "\n" + poster.getTitle());
        cancelButton.setOnClickListener(view -> dismissRateDialog(modalDialog, view));
        sendButton.setOnClickListener(view -> submitRating(ratingBar, modalDialog, view));
        modalDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    modalDialog.dismiss();
                }
                return true;
            }
        });
        modalDialog.show();
    }
    /**
     * Builds share text, opens the system chooser, then records a share stat. With IS_GOOGLE
     * "TRUE" the text is the title plus a store link built from the packageName preference.
     * Otherwise it is the formatted title, a movie or TV-show phrase, and url_redirect followed by
     * the encoded poster id. The stat is sent once the chooser is launched, whether or not the
     * user completes the share.
     */
    public void shareSerie() {
        String url = DeviceUtils.encodeId(String.valueOf(poster.getId()));
        String link = "";
        if (preferences.getString("IS_GOOGLE").equals("TRUE")) {
            link = poster.getTitle() + "\n\nTélécharger l'application sur https://play.google.com/store/apps/details?id=" + preferences.getString("packageName");
        } else {
            // Any type other than "movie" gets the TV-show phrase.
            String openBy = poster.getType().equals("movie") ? getResources().getString(R.string.get_this_movie_here) : getResources().getString(R.string.get_this_tv_show_here);
            link = DeviceUtils.formatTitle(poster.getTitle()) + "\n\n" + openBy + "\n" + getResources().getString(R.string.url_redirect) + url;
        }
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, link);
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
        startActivity(Intent.createChooser(shareIntent, getResources().getString(R.string.app_name)));
        sendShareStat();
    }
    /**
     * For a logged-in user, sends the poster to the user's list endpoint. A 200 reply switches the
     * button to the remove action with an "added" toast; any other code shows the add action with
     * a "removed" toast. Logged-out users are sent to LoginActivity.
     */
    public void toggleMyList() {
        Prefs preferences = new Prefs(SerieActivity.this);
        if (preferences.getString("LOGGED").equals("TRUE")) {
            Integer user_id = Integer.parseInt(preferences.getString("ID_USER"));
            String user_token = preferences.getString("TOKEN_USER");
            apiRest api = ApiClient.getRetrofit().create(apiRest.class);
            myListProgress.setVisibility(View.VISIBLE);
            myListIcon.setVisibility(View.GONE);
            myListLayout.setClickable(false);
            Call < Integer > call = api.AddMyList(poster.getId(), user_id,  user_token, "poster");
            call.enqueue(new Callback < Integer > () {
                @Override
                public void onResponse(Call < Integer > call, Response < Integer > response) {
                    if (response.isSuccessful()) {
                        if (response.body() == 200) {
                            myListText.setText(getResources().getString(R.string.remove_to_fav));
                            myListIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_close));
                            Toast.makeText(SerieActivity.this, poster.getTitle() + getResources().getString(R.string.added_to_fav), Toast.LENGTH_SHORT).show();
                        } else {
                            myListText.setText(getResources().getString(R.string.add_to_fav));
                            myListIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_check));
                            Toast.makeText(SerieActivity.this, poster.getTitle() + getResources().getString(R.string.remoded_to_fav), Toast.LENGTH_SHORT).show();
                        }
                    }
                    myListProgress.setVisibility(View.GONE);
                    myListIcon.setVisibility(View.VISIBLE);
                    myListLayout.setClickable(true);
                }
                @Override
                public void onFailure(Call < Integer > call, Throwable t) {
                    myListProgress.setVisibility(View.GONE);
                    myListIcon.setVisibility(View.VISIBLE);
                    myListLayout.setClickable(true);
                }
            });
        } else {
            Intent s = new Intent(SerieActivity.this, LoginActivity.class);
            startActivity(s);
            overridePendingTransition(R.anim.slide_up, R.anim.slide_down);
        }
    }
    private void setClickListeners() {
        // The notification button only resets fetching and shows a cancelable loading dialog,
        // which the user can close.
        notificationLayout.setOnClickListener(v -> {
            fetching = false;
            loadingDialog.setCancelable(true);
            loadingDialog.setMessage(SerieActivity.this.getResources().getString(R.string.fecht_data));
            loadingDialog.show();
        });
        shareLayout.setOnClickListener(v -> shareSerie());
        playLayout.setOnClickListener(view -> {
            // Play goes straight to the current episode's sources when one is set and seasons have
            // loaded; otherwise it uses showPlayDialog's fallbacks.
            if (currentEpisode != null && seasons != null
                    && seasons.size() > 0) {
                loadPlaySources(currentEpisode);
            } else {
                showPlayDialog();
            }
        });
        myListLayout.setOnClickListener(v -> toggleMyList());
        rateLayout.setOnClickListener(v -> showRateDialog());
    }
    /**
     * Same branching as onBackPressed, which it calls in the default case.
     */
    private void onBackClick(View view) {
        if (sourceFrom != null) {
            startActivity(new Intent(SerieActivity.this, HomeActivity.class));
            finish();
        } else {
            onBackPressed();
        }
    }
    /**
     * Looks up the detail views and applies the feature flags. The download text is hidden when
     * IS_GOOGLE is "TRUE" or IS_GOOGLEE is "TWO", and the comment button is hidden when IS_GOOGLE
     * is "TRUE". It reads preferences, so onCreate must create them first.
     */
    private void bindViews() {
        // The poster is a quarter of the screen width, and its height is width / 0.66. For
        // example, 1080 px gives 270 px wide and 409 px tall (270 / 0.66 ≈ 409.09, truncated by
        // the int cast).
        posterWidth = (int)(getResources().getDisplayMetrics().widthPixels * 0.25);
        posterHeight = (int)(posterWidth / 0.66);
        if (getSupportActionBar() != null) {
            SerieActivity.this.getSupportActionBar().setHomeButtonEnabled(true);
        }
        SerieActivity.this.findViewById(R.id.image_view_action_bar_back).setOnClickListener(view -> onBackClick(view));
        myListProgress = (ProgressBar) SerieActivity.this.findViewById(R.id.progress_bar_activity_serie_my_list);
        myListLayout = (LinearLayout) SerieActivity.this.findViewById(R.id.linear_layout_activity_serie_my_list);
        myListText = (TextView) SerieActivity.this.findViewById(R.id.text_view_activity_text_favoris);
        myListIcon = (ImageView) SerieActivity.this.findViewById(R.id.image_view_activity_serie_my_list);
        posterImage = (ImageView) SerieActivity.this.findViewById(R.id.image_view_serie_activity);
        ratingLayout = (LinearLayout) SerieActivity.this.findViewById(R.id.linear_layout_activity_serie_rating);
        rateLayout = (LinearLayout) SerieActivity.this.findViewById(R.id.linear_layout_serie_activity_rate);
        notificationLayout = (LinearLayout) SerieActivity.this.findViewById(R.id.linear_layout_activity_serie_notification);
        imdbRatingLayout = (LinearLayout) SerieActivity.this.findViewById(R.id.linear_layout_activity_serie_imdb_rating);
        imdbRatingText = (TextView) SerieActivity.this.findViewById(R.id.text_view_activity_serie_imdb_rating);
        downloadEpisodeText = (TextView) SerieActivity.this.findViewById(R.id.download_episode);
        if (preferences.getString("IS_GOOGLE").equals("TRUE") || preferences.getString("IS_GOOGLEE").equals("TWO")) {
            downloadEpisodeText.setVisibility(View.GONE);
        }
        shareLayout = (LinearLayout) SerieActivity.this.findViewById(R.id.linear_layout_serie_activity_share);
        commentButton = (ImageView) SerieActivity.this.findViewById(R.id.floating_action_button_activity_serie_comment);
        if (preferences.getString("IS_GOOGLE").equals("TRUE")) {
            commentButton.setVisibility(View.GONE);
        }
        playLayout = (LinearLayout) SerieActivity.this.findViewById(R.id.linear_layout_activity_movie_play);
        backgroundImage = (ImageView) SerieActivity.this.findViewById(R.id.image_view_activity_serie_background);
        titleText = (TextView) SerieActivity.this.findViewById(R.id.text_view_activity_serie_title);
        descriptionText = (TextView) SerieActivity.this.findViewById(R.id.text_view_activity_serie_description);
        durationText = (TextView) SerieActivity.this.findViewById(R.id.text_view_activity_serie_duration);
        yearText = (TextView) SerieActivity.this.findViewById(R.id.text_view_activity_serie_year);
        classificationText = (TextView) SerieActivity.this.findViewById(R.id.text_view_activity_serie_classification);
        ratingBar = (RatingBar) SerieActivity.this.findViewById(R.id.rating_bar_activity_serie_rating);
        genresRecycler = (RecyclerView) SerieActivity.this.findViewById(R.id.recycle_view_activity_serie_genres);
        castRecycler = (RecyclerView) SerieActivity.this.findViewById(R.id.recycle_view_activity_activity_serie_cast);
        episodesRecycler = (RecyclerView) SerieActivity.this.findViewById(R.id.recycle_view_activity_activity_serie_episodes);
        castLayout = (LinearLayout) SerieActivity.this.findViewById(R.id.linear_layout_activity_serie_cast);
        castProgress = (ProgressBar) SerieActivity.this.findViewById(R.id.linear_layout_activity_serie_cast_progress);
        seasonsLayout = (LinearLayout) SerieActivity.this.findViewById(R.id.linear_layout_activity_serie_seasons);
        commentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showComments();
            }
        });

    }
    /**
     * Fills the header from poster: blurred background, sized poster image, optional text fields,
     * rating row and genre chips. It also creates the season and episode adapters that loadSeasons
     * later notifies, so it must run before loadSeasons.
     */
    private void displayDetails() {
        ViewGroup.MarginLayoutParams posterParams = new RelativeLayout.LayoutParams(posterWidth, posterHeight);
        posterImage.setLayoutParams(posterParams);
        posterParams.setMargins(75, 0, 0, 0);
        Glide.with(this).load(poster.getImage()).skipMemoryCache(true).transform(new BlurTransform(80)).into(backgroundImage);
        Glide.with(this).load(poster.getImage()).error(R.drawable.poster_placeholder).placeholder(R.drawable.poster_placeholder)
                .override(posterWidth, posterHeight).into(posterImage);
        ViewCompat.setTransitionName(posterImage, "imageMain");
        titleText.setText(poster.getTitle());
        descriptionText.setText(poster.getDescription());
        // A tap toggles the description between three lines and no limit, tracked in expanded.
        descriptionText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (expanded) {
                    descriptionText.setMaxLines(3);
                    expanded = false;
                } else {
                    descriptionText.setMaxLines(Integer.MAX_VALUE);
                    expanded = true;
                }
            }
        });
        // Year, classification, duration and IMDb views are made visible only for non-empty
        // values; otherwise they keep their layout visibility.
        if (poster.getYear() != null && !poster.getYear().isEmpty()) {
            yearText.setVisibility(View.VISIBLE);
            yearText.setText(poster.getYear());
        }
        if (poster.getClassification() != null && !poster.getClassification().isEmpty()) {
            classificationText.setVisibility(View.VISIBLE);
            classificationText.setText(poster.getClassification());
        }
        if (poster.getDuration() != null && !poster.getDuration().isEmpty()) {
            durationText.setVisibility(View.VISIBLE);
            durationText.setText(poster.getDuration());
        }
        if (poster.getDuration() != null && !poster.getDuration().isEmpty()) {
            durationText.setVisibility(View.VISIBLE);
            durationText.setText(poster.getDuration());
        }
        if (poster.getImdb() != null && !poster.getImdb().isEmpty()) {
            imdbRatingLayout.setVisibility(View.VISIBLE);
            imdbRatingText.setText(poster.getImdb());
        }
        ratingBar.setRating(poster.getRating());
        // A rating of exactly 0 hides the rating row. RateCallback can reveal it again after a
        // rating is sent.
        ratingLayout.setVisibility(poster.getRating().floatValue() == 0.0F ? View.GONE : View.VISIBLE);
        genresLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        genresAdapter = new GenreAdapter(poster.getGenres(), this);
        genresRecycler.setHasFixedSize(true);
        genresRecycler.setAdapter(genresAdapter);
        genresRecycler.setLayoutManager(genresLayoutManager);
        LinearLayoutManager seasonsLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        // Adapters read the activity's fields when they bind, so loadSeasons and season clicks can
        // replace episodes without creating a new adapter.
        seasonsAdapter = new SeasonAdapter();
        binding.recyclerSeasons.setHasFixedSize(true);
        binding.recyclerSeasons.setAdapter(seasonsAdapter);
        binding.recyclerSeasons.setLayoutManager(seasonsLayoutManager);
        // The episode grid has 6 columns on a landscape tablet and 3 otherwise.
        if (DeviceUtils.isTablet() && DeviceUtils.isLandscape()) {
            episodesLayoutManager = new GridLayoutManager(getApplicationContext(), 6, GridLayoutManager.VERTICAL, false);
        } else {
            episodesLayoutManager = new GridLayoutManager(getApplicationContext(), 3, GridLayoutManager.VERTICAL, false);
        }
        episodesAdapter = new EpisodeAdapter();
        binding.recyclerEpisodes.setHasFixedSize(true);
        binding.recyclerEpisodes.setAdapter(episodesAdapter);
        binding.recyclerEpisodes.setLayoutManager(episodesLayoutManager);
        binding.recyclerEpisodes.setNestedScrollingEnabled(false);
        CastButtonFactory.setUpMediaRouteButton(getApplicationContext(), (MediaRouteButton) findViewById(R.id.image_view_action_bar_media_route));
    }
    void openExternalPlayer(String url){
        dismissLoading(loadingDialog);
        poster.getTitle().replace("(", "").replace(")", "").trim().replace("’", "").replace("'", "").replace(" ", "-");
        seasons.get(selectedSeason).getTitle().replace("Saison","").replace("Season","").trim();
        currentEpisode.getTitle().toLowerCase().replace("episode","").trim();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse(url), "video/*");
        intent.putExtra("type", "serie");
        intent.putExtra("title", poster.getTitle());
        intent.putExtra("description", poster.getDescription());
        intent.putExtra("saison", seasons.get(selectedSeason).getTitle());
        intent.putExtra("episode", currentEpisode.getTitle());
        intent.putExtra("description", poster.getDescription());
        intent.putExtra("episodeId", currentEpisode.getId());
        intent.setPackage("com.beedown.id");
        try {
            startActivity(intent);
            sendEpisodeDownload(currentEpisode.getId());
        } catch (ActivityNotFoundException e) {
        new AlertDialog.Builder(this).setTitle(getResources().getString(R.string.download_beedown)).setMessage(getResources().getString(R.string.no_beedown_desc)).setPositiveButton(getResources().getString(R.string.ignorer), (dialog, id) -> dismissIgnore(dialog, id)).setNegativeButton(getResources().getString(R.string.down_beedown), (dialog, i) -> openPlayStore(dialog, i)).show();
        }
    }
    private NativeAd nativeAd;
    /**
     * Makes the episode current and keeps only sources of kind "both" or "download" before showing
     * the sheet. For example, kinds [play, both, download] keep the last two.
     */
    private void loadDownloadSources(Episode episode) {
        currentEpisode = episode;
        downloadSources.clear();
        for (int i = 0; i < episode.getSources().size(); i++) {
            if (episode.getSources().get(i).getKind().equals("both") || episode.getSources().get(i).getKind().equals("download")) {
                downloadSources.add(episode.getSources().get(i));
            }
        }
        showDownloadDialog();
     }
    /**
     * Makes the episode current and keeps only kinds "both" or "play" before deciding what play
     * does. For example, [play, both, download] keeps the first two.
     */
    private void loadPlaySources(Episode episode) {
        currentEpisode = episode;
        playSources.clear();
        for (int i = 0; i < episode.getSources().size(); i++) {
            if (episode.getSources().get(i).getKind().equals("both") || episode.getSources().get(i).getKind().equals("play")) {
                playSources.add(episode.getSources().get(i));
            }

        }
        showPlayDialog();
    }
    private void showUpdateDialog() {
        LayoutInflater layoutInflater = getLayoutInflater();
        View layout = layoutInflater.inflate(R.layout.update_message, null);
        TextView textView = layout.findViewById(R.id.update_text_view_updates);
        textView.setLinksClickable(true);
        textView.setClickable(true);
        SpannableString spannableString = new SpannableString(getString(R.string.copyright_pass));
        Linkify.addLinks(spannableString, Linkify.ALL);
        textView.setMovementMethod(new LinkMovementMethod());
        textView.setText(spannableString);
        new AlertDialog.Builder(SerieActivity.this).setTitle(getResources().getString(R.string.how_to_use)).setView(layout).setPositiveButton(getResources().getString(R.string.download_apk), (dialog, id) -> openUpdateUrl(dialog,id)).setNegativeButton(getResources().getString(R.string.stay), (dialog, id) -> dismissStay(dialog,id)).setCancelable(false).setIcon(R.drawable.ic_warning).show();
        pendingUpdateDialog = false;
    }

    private static void dismissIgnore(DialogInterface dialog, int i) {
        dialog.dismiss();
    }
    private static void dismissStay(DialogInterface dialog,int i) {
        dialog.dismiss();
    }
    private void openUpdateUrl(DialogInterface dialog,int i) {
        dialog.dismiss();
        DeviceUtils.openUrl(SerieActivity.this, Uri.parse(getResources().getString(R.string.urlll)));
    }
    /**
     * Tries the market: scheme first and falls back to the web store page when no app handles it.
     */
    private void openPlayStore(DialogInterface dialog, int i) {
        dialog.dismiss();
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.beedown.id")));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://play.google.com/store/apps/details?id=com.beedown.id")));
        }
    }

    /**
     * Registers the interstitial listener and requests an ad. Only onAdClosed does work: it closes
     * the loading dialog and requests the next ad. It then shows the update dialog, opens the Cast
     * expanded controls, or sends streamUrl to the external player, depending on which flag was
     * set before the ad was shown.
     */
    private void loadInterstitial() {
        IronSource.setLevelPlayInterstitialListener(new LevelPlayInterstitialListener() {
            @Override public void onAdReady(AdInfo adInfo) {}
            @Override public void onAdLoadFailed(IronSourceError ironSourceError) {}
            @Override public void onAdOpened(AdInfo adInfo) {}
            @Override public void onAdShowSucceeded(AdInfo adInfo) {}
            @Override public void onAdShowFailed(IronSourceError ironSourceError, AdInfo adInfo) {}
            @Override public void onAdClicked(AdInfo adInfo) {}
            @Override public void onAdClosed(AdInfo adInfo) {
                dismissLoading(loadingDialog);
                // Requesting again right away lets a later isInterstitialReady check succeed.
                loadInterstitial();
                         if (pendingUpdateDialog) {
                    showUpdateDialog();
                } else {
                    if (openCastAfterAd) {
                        openCastAfterAd = false;
                        Intent s = new Intent(SerieActivity.this, ExpandedControlsActivity.class);
                        startActivity(s);
                    } else {
                        // streamUrl is the value playDownloadSource last stored; it is empty if no
                        // download source has been resolved yet.
                        openExternalPlayer(streamUrl);
                    }
                }
            }
        });
        IronSource.loadInterstitial();
    }
    /**
     * Set by buildMediaInfo when an ad is shown during casting, and consumed and cleared by
     * onAdClosed.
     */
    private boolean openCastAfterAd = false;

    /**
     * Loads the URL on the Cast receiver with autoplay. If the session has no remote media client
     * yet, it re-reads the session, adds the listener back and returns without loading, so the
     * user has to pick the source again. A stored position under key "sec<episodeId>" is resumed
     * only when it is above 50000; for example, 120000 starts there, while 30000 starts at 0.
     */
    private void loadCastMedia(String url) {
        // Cleared first, so only an ad shown inside buildMediaInfo below can set it again.
        openCastAfterAd = false;
        RemoteMediaClient mediaClient = castSession.getRemoteMediaClient();
        if (mediaClient == null) {
            castSession = sessionManager.getCurrentCastSession();
            sessionManager.addSessionManagerListener(sessionListener);
            if (castSession == null) {
                castSession = sessionManager.getCurrentCastSession();
            }
            return;
        }
        // One-shot callback that unregisters itself on the first status update.
        mediaClient.registerCallback(new RemoteMediaClient.Callback() {
            @Override public void onStatusUpdated() {
                mediaClient.getMediaStatus();
                mediaClient.unregisterCallback(this);
            }
        });
        int start_sec = 0;
        if (preferences.getInt("sec" + currentEpisode.getId()) > 50000) {
            start_sec = preferences.getInt("sec" + currentEpisode.getId());
        }
        mediaClient.load(new MediaLoadRequestData.Builder().setMediaInfo(buildMediaInfo(url)).setCurrentTime(start_sec)
                .setAutoplay(true).build());
    }

    /**
     * When an interstitial is ready it is shown, and the external player is opened later by
     * onAdClosed from streamUrl. Otherwise the given URL goes straight to the external player. The
     * subscribe sheet is closed either way.
     */
    private void playFromSubscribe(String download, View v) {
        if (IronSource.isInterstitialReady()) {
            IronSource.showInterstitial();
        } else {
            openExternalPlayer(download);
        }
        subscribeDialog.dismiss();
    }
    private static void onPolicyClick(View view) {

    }
    private static void dismissRateDialog(Dialog modalDialog, View view) {
        modalDialog.dismiss();
    }
    /**
     * Close row of the download sheet: it dismisses the sheet and unregisters the native ad
     * created for it.
     */
    private void onSourceDialogClose(NativeAd nativeAd, View v) {
        downloadDialog.dismiss();
        nativeAd.unregisterView();
    }
    private boolean onSubscribeKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            subscribeDialog.dismiss();
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
        return true;
    }
    private boolean onDownloadDialogKey(NativeAd nativeAd, DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            downloadDialog.dismiss();
            nativeAd.unregisterView();
        }
        return true;
    }
    /**
     * Posts the bar's rating with the user id as a string and the stored token; RateCallback
     * closes the dialog when the call ends. Logged-out users have the dialog closed and are sent
     * to LoginActivity.
     */
    private void submitRating(RotationRatingBar ratingBar, Dialog modalDialog, View view) {
        if (preferences.getString("LOGGED").equals("TRUE")) {
            Integer user_id = Integer.parseInt(preferences.getString("ID_USER"));
            String user_token = preferences.getString("TOKEN_USER");
            Call < ApiResponse > call = ApiClient.getRetrofit().create(apiRest.class).addPosterRate(user_id + "",  user_token, poster.getId(), ratingBar.getRating());
            call.enqueue(new RateCallback(this, modalDialog));
        } else {
            modalDialog.dismiss();
            Intent s = new Intent(SerieActivity.this, LoginActivity.class);
            startActivity(s);
            overridePendingTransition(R.anim.slide_up, R.anim.slide_down);
        }
    }
     private SerieActivityBinding binding;
    /**
     * Package-private so RateCallback can reveal the rating row after a successful rating.
     */
    LinearLayout imdbRatingLayout, ratingLayout;
    private FrameLayout nativeAdLayout;
    /**
     * Also set by RateCallback from the rating value the server returns.
     */
    RatingBar ratingBar;
    /**
     * Whether the description is shown in full; taps on it toggle this value.
     */
    boolean expanded = false;

    private boolean fetching = false;
    /**
     * Set in showPlayDialog before an interstitial is shown, and cleared by showUpdateDialog.
     */
    private boolean pendingUpdateDialog = false;
    /**
     * Last stream URL chosen for download, read by onAdClosed when neither the update nor the cast
     * flag is set.
     */
    private String streamUrl = "";
}
