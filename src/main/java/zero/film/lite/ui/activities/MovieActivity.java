/*
 * Shows the detail page of one movie passed in the launching Intent and drives every action
 * offered from it: play, download, rate, share, comment, list toggling and casting. onCreate binds
 * the views, reads the poster, fills in the details, starts network loads for cast, related movies
 * and list state, splits the poster's sources into play and download lists, and registers an
 * IronSource interstitial listener. Several boolean fields plus selectedUrl record what should
 * happen once an interstitial closes, and onAdClosed reads them in a fixed priority order. Values
 * stored in Prefs switch between a trailer-only mode and the full source lists, and also hide
 * comments and downloads. The cast session is fetched again in onResume and cleared in onPause.
 */
package zero.film.lite.ui.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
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
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.view.ViewCompat;
import androidx.mediarouter.app.MediaRouteButton;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaLoadRequestData;
import com.google.android.gms.cast.MediaMetadata;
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
import com.vungle.ads.VungleError;
import com.vungle.ads.NativeAdListener;
import com.willy.ratingbar.RotationRatingBar;

import bus.EventDispatcher;
import imaging.BlurTransform;
import storage.Prefs;
import utils.DeviceUtils;
import utils.SourceResolver;
import utils.StreamLink;
import events.CastSessionEndingEvent;
import events.CastSessionStartedEvent;
import ads.AdsHelper;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import app.adapter.ActorSmallAdapter;
import app.adapter.CommentAdapter;
import app.adapter.GenreAdapter;
import app.adapter.PosterAdapter;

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
import zero.film.lite.entity.Poster;
import zero.film.lite.entity.Source;
import zero.film.lite.player.PlayerActivity;

public class MovieActivity extends AppCompatActivity {

    private final String emptyMarker = "null";
    /**
     * Holds the sources whose kind is "download" or "both". collectDownloadSources fills it once
     * during onCreate, and the row positions of SourceDownloadAdapter are indexes into this list.
     */
    private final List downloadSources = new ArrayList<>();
    /**
     * Holds the sources whose kind is "play" or "both". collectPlaySources fills it once, and
     * SourcePlayAdapter positions index into it.
     */
    private final ArrayList playSources = new ArrayList<>();
    /**
     * One listener instance is added in onResume and castMovie and removed in onPause, so both
     * calls must use this same object.
     */
    private final SessionManagerListener sessionListener = new SessionListener();
    private Prefs prefs;
    /**
     * A single progress dialog shared by the play, download and notify flows. Each flow sets its
     * own message and cancelability before showing it.
     */
    ProgressDialog loadingDialog;
    /**
     * True while the description shows all its lines, false while it is clamped to three; a tap on
     * the description flips it.
     */
    boolean descriptionExpanded = false;
    private Poster poster;
    private TextView titleView;
    private TextView descriptionView;
    private TextView yearView;
    private TextView durationView;
    private TextView classificationView;
    private RatingBar ratingBar;
    private LinearLayout playButton;
    private RecyclerView genresRecycler;
    private GenreAdapter genresAdapter;
    private LinearLayoutManager genresLayoutManager;
    /**
     * Poster size in pixels, computed in bindViews from the screen width and reused for the layout
     * params and the Glide override in bindMovieDetails.
     */
    private int posterWidth;
    /**
     * Non-null when the launching Intent carried a "from" extra; back navigation then restarts
     * HomeActivity instead of returning to the previous screen.
     */
    private String origin;
    private int posterHeight;
    private ActorSmallAdapter castAdapter;
    private LinearLayoutManager castLayoutManager;
    private CastContext castContext;
    private SessionManager sessionManager;
    /**
     * The current cast session, or null when there is none. onPause clears it; onResume and
     * playPlaySourceAt fetch it again. playUrl uses it to choose between casting and the local
     * player.
     */
    private CastSession castSession;
    private RecyclerView castRecycler;
    private ImageView backgroundImage;
    private RecyclerView moreMoviesRecycler;
    private ImageView posterImage;
    private PosterAdapter moreMoviesAdapter;
    private GridLayoutManager moreMoviesLayoutManager;
    private LinearLayout imdbContainer;
    private LinearLayout ratingContainer;
    private LinearLayout moreMoviesContainer;
    private TextView imdbRating;
    private LinearLayout castContainer;
    private TextView hashText;
    private LinearLayout camVersionContainer;
    private ProgressBar favoriteProgress;
    private ImageView myListIcon;
    private LinearLayout myListButton;
    private LinearLayout rateButton;
    private TextView favoriteLabel;
    private LinearLayout shareButton;
    private LinearLayout notifyButton;
    private LinearLayout downloadButton;
    private LinearLayout downloadSection;
    private ProgressBar moreMoviesProgress;
    private Dialog sourcesDialog;
    private Dialog downloadDialog;
    private boolean waitingForData = false;
    private LinearLayoutManager playSourcesLayoutManager;
    private LinearLayoutManager downloadSourcesLayoutManager;
    private Dialog subscribeDialog;
    private boolean pendingFlag = false;
    /**
     * Package-private so CommentPostCallback can append to it. showCommentsDialog fills it, and
     * every CommentAdapter created there wraps this same list.
     */
    ArrayList comments = new ArrayList();
    /**
     * Adapter of the most recently opened comments dialog. CommentPostCallback calls
     * notifyDataSetChanged on it after appending.
     */
    CommentAdapter commentAdapterRef;
    private ImageView commentButton;
    private LinearLayoutManager commentLayoutManager;
    private NativeAd nativeAd;
    private FrameLayout adContainer;
    private Integer retryCount = 0;

    public MovieActivity() {
    }

    /**
     * Asks the server for random movies that share this poster's genres and shows them in a grid.
     * The section stays hidden when the reply is empty or fails.
     */
    private void loadMoreMovies() {
        moreMoviesProgress.setVisibility(View.VISIBLE);
        // Joins the genre ids with commas and no trailing comma; for example, ids 3, 7 and 12 give
        // "3,7,12". A poster with no genres sends an empty string.
        String titleSearch = "";
        for (int i = 0; i < poster.getGenres().size(); i++) {
            if (poster.getGenres().size() - 1 == i) {
                titleSearch = titleSearch + poster.getGenres().get(i).getId();
            } else {
                titleSearch = titleSearch + poster.getGenres().get(i).getId() + ",";
            }
        }
        apiRest service = ApiClient.getClient().create(apiRest.class);
        service.getRandomMovies(titleSearch).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                // The spinner is hidden on every reply before any checks, so an empty or failed
                // reply just leaves the section hidden.
                moreMoviesProgress.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    if (((List) response.body()).size() > 0) {
                        List list = new ArrayList();
                        for (int i = 0; i < ((List) response.body()).size(); i++) {
                            // Drops the movie being shown from its own suggestions. Objects.equals
                            // compares the ids by value, so two equal boxed ids match.
                            if (!Objects.equals(((Poster) ((List) response.body()).get(i)).getId(), poster.getId())) {
                                list.add(((List) response.body()).get(i));
                            }
                        }
                        moreMoviesAdapter = new PosterAdapter(list, MovieActivity.this);
                        // Only a tablet in landscape gets six columns; phones and portrait tablets
                        // get three.
                        if (DeviceUtils.isTablet()) {
                            if (DeviceUtils.isLandscape()) {
                                moreMoviesLayoutManager = new GridLayoutManager(getApplicationContext(), 6, LinearLayoutManager.VERTICAL, false);
                            } else {
                                moreMoviesLayoutManager = new GridLayoutManager(getApplicationContext(), 3, LinearLayoutManager.VERTICAL, false);
                            }
                        } else {
                            moreMoviesLayoutManager = new GridLayoutManager(getApplicationContext(), 3, LinearLayoutManager.VERTICAL, false);
                        }
                        moreMoviesRecycler.setHasFixedSize(false);
                        moreMoviesRecycler.setAdapter(moreMoviesAdapter);
                        moreMoviesRecycler.setLayoutManager(moreMoviesLayoutManager);
                        moreMoviesContainer.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                moreMoviesProgress.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Builds the cast MediaInfo for url with the title, a "duration | year" subtitle and the
     * poster image. As a side effect it may show an interstitial and set castPending, so that
     * onAdClosed opens the expanded controls when the ad ends.
     */
    private MediaInfo buildMediaInfo(String url) {
        if (IronSource.isInterstitialReady()) {
            IronSource.showInterstitial();
            castPending = true;
        }
        MediaMetadata movieMetadata = new MediaMetadata(MediaMetadata.MEDIA_TYPE_MOVIE);
        movieMetadata.putString(MediaMetadata.KEY_TITLE, poster.getTitle());
        // For example, a duration "D" and a year "Y" give the subtitle "D | Y".
        movieMetadata.putString(MediaMetadata.KEY_SUBTITLE, poster.getDuration() + " | " + poster.getYear());
        movieMetadata.addImage(new WebImage(Uri.parse(poster.getImage())));
        TextTrackStyle textTrackStyle = new TextTrackStyle();
        textTrackStyle.setBackgroundColor(Color.TRANSPARENT);
        textTrackStyle.setForegroundColor(Color.WHITE);
        // The stream type is buffered, not live, so the receiver treats it as seekable on-demand
        // content.
        return new MediaInfo.Builder(url).setStreamType(MediaInfo.STREAM_TYPE_BUFFERED).setMetadata(movieMetadata).build();
    }

    /**
     * Wires the action buttons. It must run after bindViews, because every view used here is
     * looked up there.
     */
    private void bindClickListeners() {
        notifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only shows a cancelable loading dialog with the fecht_data message. Nothing here
                // dismisses it, so the user closes it by cancelling.
                waitingForData = false;
                loadingDialog.setCancelable(true);
                loadingDialog.setMessage(MovieActivity.this.getResources().getString(R.string.fecht_data));
                loadingDialog.show();
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MovieActivity.this.shareMovie();
            }
        });

        myListButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MovieActivity.this.toggleMyList();
            }
        });

        rateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MovieActivity.this.showRateDialog();
            }
        });

        // Play and download are routed to onPlayClicked and onDownloadClicked through method
        // references.
        playButton.setOnClickListener(this::onPlayClicked);
        downloadButton.setOnClickListener(this::onDownloadClicked);
    }

    /**
     * Looks up every view of activity_movie and applies the IS_GOOGLE preference. prefs must
     * already be set, which onCreate does before calling this.
     */
    private void bindViews() {
        // The poster is a quarter of the screen width, and its height is that width divided by
        // 0.66. For example, a 1080 px wide screen gives 270 x 409, since 270 / 0.66 = 409.09 is
        // truncated.
        posterWidth = (int) ((getResources().getDisplayMetrics().widthPixels) * 0.25);
        posterHeight = (int) (posterWidth / 0.66);
        findViewById(R.id.image_view_action_bar_back).setOnClickListener(this::onBackClicked);
        myListIcon = findViewById(R.id.image_view_activity_movie_my_list);
        favoriteProgress = findViewById(R.id.progress_bar_activity_movie_my_list);
        imdbRating = findViewById(R.id.text_view_activity_movie_imdb_rating);
        imdbRating = findViewById(R.id.text_view_activity_movie_imdb_rating);
        ratingContainer = findViewById(R.id.linear_layout_activity_movie_rating);
        imdbContainer = findViewById(R.id.linear_layout_activity_movie_imdb);
        shareButton = findViewById(R.id.linear_layout_movie_activity_share);
        notifyButton = findViewById(R.id.linear_layout_activity_movie_notification);
        commentButton = findViewById(R.id.floating_action_button_activity_movie_comment);
        // When IS_GOOGLE holds "TRUE" the comment button is hidden; any other stored value shows
        // it.
        if (this.prefs.getString("IS_GOOGLE").equals("TRUE")){
            commentButton.setVisibility(View.GONE);
        }else{
            commentButton.setVisibility(View.VISIBLE);
        }
        favoriteLabel = findViewById(R.id.text_view_activity_text_favoris);
        myListButton = findViewById(R.id.linear_layout_activity_movie_my_list);
        rateButton = findViewById(R.id.linear_layout_movie_activity_rate);
        playButton = findViewById(R.id.linear_layout_activity_movie_play);
        backgroundImage = findViewById(R.id.image_view_activity_movie_background);
        posterImage = findViewById(R.id.image_view_movie_activity);
        titleView = findViewById(R.id.text_view_activity_movie_title);
        camVersionContainer = findViewById(R.id.cam_version);
        descriptionView = findViewById(R.id.text_view_activity_movie_description);
        durationView = findViewById(R.id.text_view_activity_movie_duration);
        yearView = findViewById(R.id.text_view_activity_movie_year);
        classificationView = findViewById(R.id.text_view_activity_movie_classification);
        ratingBar = findViewById(R.id.rating_bar_activity_movie_rating);
        genresRecycler = findViewById(R.id.recycle_view_activity_movie_genres);
        castRecycler = findViewById(R.id.recycle_view_activity_activity_movie_cast);
        moreMoviesRecycler = findViewById(R.id.recycle_view_activity_activity_movie_more_movies);
        moreMoviesProgress = findViewById(R.id.recycle_view_activity_activity_movie_more_movies_progress);
        castContainer = findViewById(R.id.linear_layout_activity_movie_cast);
        moreMoviesContainer = findViewById(R.id.linear_layout_activity_movie_more_movies);
        downloadButton = findViewById(R.id.linear_layout_movie_activity_download);
        downloadSection = findViewById(R.id.linear_layout_movie_activity_download_);
        hashText = findViewById(R.id.get_hash);
        // A long press on this view copies the app's signing hash to the clipboard. Returning
        // false leaves the long click unconsumed, so default long-click handling still runs.
        hashText.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                copySignatureHash(MovieActivity.this);
                return false;
            }
        });
        commentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MovieActivity.this.showCommentsDialog();
            }
        });

        // The same preference also hides or shows the whole download section.
        if (this.prefs.getString("IS_GOOGLE").equals("TRUE")){
            downloadSection.setVisibility(View.GONE);
        }else{
            downloadSection.setVisibility(View.VISIBLE);
        }
    }

    private void showUpdateDialog() {
        View view1 = getLayoutInflater().inflate(R.layout.update_message, null);
        TextView updateText = view1.findViewById(R.id.update_text_view_updates);
        updateText.setLinksClickable(true);
        updateText.setClickable(true);
        SpannableString spannableString = new SpannableString(getString(R.string.copyright_pass));
        // Linkify turns URLs, emails and phone numbers into spans, and LinkMovementMethod makes
        // those spans respond to taps.
        Linkify.addLinks(spannableString, Linkify.ALL);
        updateText.setMovementMethod(new LinkMovementMethod());
        updateText.setText(spannableString);

        AlertDialog.Builder updaterBuilder = new AlertDialog.Builder(this)
                .setTitle(getResources().getString(R.string.how_to_use))
                .setView(view1)
                .setPositiveButton(getResources().getString(R.string.download_apk), this::openUpdateLink)
                .setNegativeButton(getResources().getString(R.string.ignorer), new DialogInterface.OnClickListener() {
                    // The negative button only closes the dialog.
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                }).setCancelable(false).setIcon(R.drawable.ic_warning);
        updaterBuilder.show();
        updateDialogPending = false;
    }

    /**
     * Opens the store page of the external player app, first through the market: scheme. If no app
     * handles that scheme, it falls back to the web store URL.
     */
    private void openBeedownStore(DialogInterface di, int i) {
        di.dismiss();
        try {
            startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=com.beedown.id")));
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://play.google.com/store/apps/details?id=com.beedown.id")));
        }
    }

    /**
     * Checks two preference values in order to decide what play does. IS_GOOGLEE equal to "TWO"
     * leads to the update dialog, after an interstitial when one is ready. IS_GOOGLE equal to
     * "TRUE" plays only a YouTube trailer. Otherwise the play source list opens.
     */
    private void onPlayClicked(View v) {
        if (this.prefs.getString("IS_GOOGLEE").equals("TWO")) {
            if (IronSource.isInterstitialReady()) {
                // The flag makes onAdClosed show the update dialog once the interstitial is
                // closed.
                updateDialogPending = true;
                IronSource.showInterstitial();
            } else {
                showUpdateDialog();
            }
            return;
        }
        if (this.prefs.getString("IS_GOOGLE").equals("TRUE")) {
            dismissDialog(loadingDialog);
            if (poster.getTrailer() != null) {
                // A trailer of any other type is ignored without a message; only a null trailer
                // gets the no_trailer toast.
                if (poster.getTrailer().getType().equals("youtube")) {
                    Intent youtube = new Intent(MovieActivity.this, YoutubeActivity.class);
                    youtube.putExtra("url", poster.getTrailer().getUrl());
                    startActivity(youtube);
                }
            } else {
                Toast.makeText(MovieActivity.this,
                        getResources().getString(R.string.no_trailer), Toast.LENGTH_SHORT).show();
            }
        } else {
            // showPlaySources shows a toast instead of a dialog when playSources is empty.
            showPlaySources();
        }
    }

    /**
     * Follows the same rule as onBackPressed: when started with a "from" extra, it opens
     * HomeActivity and finishes this activity.
     */
    private void onBackClicked(View v) {
        if (origin != null) {
            startActivity(new Intent(MovieActivity.this, HomeActivity.class));
            finish();
        } else {
            MovieActivity.this.onBackPressed();
        }
    }

    /**
     * Opens the URL stored in the urlll string resource through DeviceUtils.openUrl.
     */
    private void openUpdateLink(DialogInterface di, int i) {
        di.dismiss();
        DeviceUtils.openUrl(this, Uri.parse(getResources().getString(R.string.urlll)));
    }

    /**
     * Sends the typed comment for this poster. Empty input does nothing, and a user who is not
     * logged in is sent to LoginActivity. Outside IS_GOOGLE mode, one fixed user id only gets the
     * demo_account toast. Otherwise the text is Base64-encoded, the add icon is swapped for a
     * spinner, and CommentPostCallback handles the reply and swaps them back.
     */
    private void submitComment(EditText editText2, ProgressBar progressBar2, ImageView imageView3, RecyclerView commentRecycler, ImageView imageView4, TextView textView3, View v) {
        if (editText2.getText().length() > 0) {
            if (prefs.getString("LOGGED").toString().equals("TRUE")) {
                // Once LOGGED is "TRUE", ID_USER must parse as an int; parseInt throws otherwise.
                int idUser = Integer.parseInt(prefs.getString("ID_USER"));
                if (idUser == 82395 && !prefs.getString("IS_GOOGLE").equals("TRUE")) {
                    Toast.makeText(MovieActivity.this, MovieActivity.this.getResources().getString(R.string.demo_account), Toast.LENGTH_SHORT).show();
                } else {
                    String token = prefs.getString("TOKEN_USER");
                    String commentText;
                    try {
                        byte[] data = editText2.getText().toString().getBytes(StandardCharsets.UTF_8);
                        // The text is sent as Base64 of its UTF-8 bytes, and Base64.DEFAULT
                        // appends a line break. For example, "Hi" is sent as "SGk=" followed by a
                        // newline.
                        commentText = Base64.encodeToString(data, Base64.DEFAULT);
                    } catch (Exception e) {
                        // If encoding throws, the raw text is sent instead.
                        commentText = editText2.getText().toString();
                        e.printStackTrace();
                    }
                    progressBar2.setVisibility(View.VISIBLE);
                    imageView3.setVisibility(View.GONE);
                    // The id is sent as a string, and the callback receives this dialog's views so
                    // it can restore them when the reply comes.
                    ApiClient.getClient()
                            .create(apiRest.class)
                            .addPosterComment(idUser + "", token, poster.getId(), commentText)
                            .enqueue(new CommentPostCallback(MovieActivity.this, commentRecycler, imageView4, editText2, textView3, progressBar2, imageView3));
                }
            } else {
                startActivity(new Intent(MovieActivity.this, LoginActivity.class));
                overridePendingTransition(R.anim.slide_up, R.anim.slide_down);
            }
        }
    }

    /**
     * If an interstitial is ready it is shown, and onAdClosed later launches the external player
     * with selectedUrl. The passed url is launched directly only when no ad is ready. The dialog
     * closes in both cases.
     */
    private void onSubscribeClicked(String url, View v) {
        if (IronSource.isInterstitialReady()) {
            IronSource.showInterstitial();
        } else {
            launchExternalPlayer(url);
        }
        subscribeDialog.dismiss();
    }

    /**
     * Back closes the subscribe dialog and any loading dialog that is showing. Returning true for
     * every key means no key reaches the dialog's default handling.
     */
    private boolean onSubscribeKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            subscribeDialog.dismiss();
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
        return true;
    }

    /**
     * Back closes the download dialog, releases the native ad's view and re-enables the download
     * button that showDownloadSources disabled.
     */
    private boolean onDownloadDialogKey(NativeAd nativeAd, DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            downloadDialog.dismiss();
            nativeAd.unregisterView();
            downloadButton.setEnabled(true);
        }
        return true;
    }

    /**
     * Back closes the play sources dialog, releases its native ad's view and re-enables the play
     * button.
     */
    private boolean onSourcesDialogKey(NativeAd nativeAd, DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            sourcesDialog.dismiss();
            nativeAd.unregisterView();
            playButton.setEnabled(true);
        }
        return true;
    }

    /**
     * Counts cast attempts that found no remote media client.
     */
    private int castRetries = 0;
    /**
     * The URL handed to the external player after an interstitial closes. It is set before
     * showSubscribeDialog opens.
     */
    private String selectedUrl = "";
    /**
     * onAdClosed reads this flag and the next two in this order, and the first one that is true
     * decides what follows an interstitial. When none is set, launchExternalPlayer(selectedUrl)
     * runs.
     */
    private boolean updateDialogPending = false;
    /**
     * Set by buildMediaInfo when it shows an interstitial during a cast load, so that closing the
     * ad opens ExpandedControlsActivity.
     */
    private boolean castPending = false;
    /**
     * Set when the coming-soon path shows an interstitial, so the coming-soon toast appears after
     * the ad.
     */
    private boolean comingSoonPending = false;
    /**
     * Loads url on the cast receiver, resuming from a saved position when one is stored. If the
     * session has no remote media client yet, it only fetches the session again, registers the
     * listener and returns without loading, so the source has to be chosen again.
     */
    private void castMovie(String url) {
        // Cleared first because buildMediaInfo, called below, may set it again when it shows an
        // ad.
        castPending = false;
        // castSession must be non-null here; playUrl calls this only after checking it.
        RemoteMediaClient remoteMediaClient = castSession.getRemoteMediaClient();
        if (remoteMediaClient == null) {
            castSession = sessionManager.getCurrentCastSession();
            sessionManager.addSessionManagerListener(sessionListener);
            if (castSession == null) {
                castSession = sessionManager.getCurrentCastSession();
            }
            castRetries++;
            return;
        }
        // A one-shot callback that unregisters itself on the first status update.
        remoteMediaClient.registerCallback(new RemoteMediaClient.Callback() {
            @Override
            public void onStatusUpdated() {
                remoteMediaClient.getMediaStatus();
                remoteMediaClient.unregisterCallback(this);
            }
        });
        // Resumes only when the progress saved under "sec" plus the poster id exceeds 50000 ms.
        // For example, a stored 120000 starts two minutes in, while 30000 starts from 0.
        int offset = prefs.getInt("sec" + poster.getId()) > 50000 ? prefs.getInt("sec" + poster.getId()) : 0;
        // Autoplay starts playback on the receiver as soon as the media loads.
        remoteMediaClient.load(new MediaLoadRequestData.Builder().setMediaInfo(buildMediaInfo(url)).setCurrentTime(offset).setAutoplay(true).build());
    }

    /**
     * Registers the shared interstitial listener and starts loading an ad. Every ad close calls
     * this again, which loads the next ad.
     */
    private void loadInterstitialAd() {
        IronSource.setLevelPlayInterstitialListener(new LevelPlayInterstitialListener() {
            @Override
            public void onAdReady(AdInfo adInfo) {
            }

            @Override
            public void onAdLoadFailed(IronSourceError ironSourceError) {
            }

            @Override
            public void onAdOpened(AdInfo adInfo) {
            }

            @Override
            public void onAdShowSucceeded(AdInfo adInfo) {
            }

            @Override
            public void onAdShowFailed(IronSourceError ironSourceError, AdInfo adInfo) {
            }

            @Override
            public void onAdClicked(AdInfo adInfo) {
            }

            // Closing an ad is where deferred actions run. They are checked in priority order:
            // update dialog, cast controls, coming-soon toast, then the external player.
            @Override
            public void onAdClosed(AdInfo adInfo) {
                // The loading dialog stays up while the ad shows, so it is closed here first.
                dismissDialog(loadingDialog);
                loadInterstitialAd();
                if (updateDialogPending) {
                    showUpdateDialog();
                } else if (castPending) {
                    castPending = false;
                    startActivity(new Intent(MovieActivity.this, ExpandedControlsActivity.class));
                } else if (comingSoonPending) {
                    Toast.makeText(MovieActivity.this, MovieActivity.this.getResources().getString(R.string.coming_soon_message_movie), Toast.LENGTH_LONG).show();
                    comingSoonPending = false;
                } else {
                    // Reached after onSubscribeClicked showed an ad, so selectedUrl holds the link
                    // chosen before the ad.
                    launchExternalPlayer(selectedUrl);
                }
            }
        });
        IronSource.loadInterstitial();
    }

    /**
     * Copies the matching sources in their original order. A source of kind "both" also lands in
     * playSources, because collectPlaySources uses the same test.
     */
    private void collectDownloadSources() {
        for (int i = 0; i < poster.getSources().size(); i++) {
            if (poster.getSources().get(i).getKind().equals("both") || poster.getSources().get(i).getKind().equals("download")) {
                downloadSources.add(poster.getSources().get(i));
            }
        }
    }

    /**
     * Fills the detail views from poster. It needs posterWidth and posterHeight from bindViews and
     * poster from readIntentExtras.
     */
    private void bindMovieDetails() {
        RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(posterWidth, posterHeight);
        // The 75 px left margin is in raw pixels, not dp.
        imageParams.setMargins(75, 0, 0, 0);
        posterImage.setLayoutParams(imageParams);
        // The background shows a blurred copy of the poster image and skips the memory cache.
        Glide.with(this).load(poster.getImage()).skipMemoryCache(true).transform(new BlurTransform(80)).into(backgroundImage);
        // The same placeholder covers both loading and error, and the image is decoded at the
        // computed poster size.
        Glide.with(this).load(poster.getImage()).error(R.drawable.poster_placeholder).placeholder(R.drawable.poster_placeholder).override(posterWidth, posterHeight).into(posterImage);
        // Names the poster view for a shared-element transition with the screen that opened this
        // one.
        ViewCompat.setTransitionName(posterImage, "imageMain");

        titleView.setText(poster.getTitle());
        descriptionView.setText(poster.getDescription());
        descriptionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap toggles between three lines and no line limit.
                if (descriptionExpanded) {
                    descriptionView.setMaxLines(3);
                    descriptionExpanded = false;
                } else {
                    descriptionView.setMaxLines(Integer.MAX_VALUE);
                    descriptionExpanded = true;
                }
            }
        });

        // An optional field that is null or empty keeps its layout visibility; only present values
        // are shown.
        if (poster.getSublabel() != null && !poster.getSublabel().isEmpty()) {
            camVersionContainer.setVisibility(View.VISIBLE);
        }
        if (poster.getYear() != null && !poster.getYear().isEmpty()) {
            yearView.setText(poster.getYear());
            yearView.setVisibility(View.VISIBLE);
        }
        if (poster.getClassification() != null && !poster.getClassification().isEmpty()) {
            classificationView.setText(poster.getClassification());
            classificationView.setVisibility(View.VISIBLE);
        }
        if (poster.getDuration() != null && !poster.getDuration().isEmpty()) {
            durationView.setText(poster.getDuration());
            durationView.setVisibility(View.VISIBLE);
        }
        if (poster.getImdb() != null && !poster.getImdb().isEmpty()) {
            imdbRating.setText(poster.getImdb());
            imdbContainer.setVisibility(View.VISIBLE);
        }
        ratingBar.setRating(poster.getRating().floatValue());
        // A zero rating hides the rating row entirely.
        ratingContainer.setVisibility(poster.getRating().floatValue() == 0.0f ? View.GONE : View.VISIBLE);

        genresLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        genresAdapter = new GenreAdapter(poster.getGenres(), this);
        genresRecycler.setHasFixedSize(true);
        genresRecycler.setAdapter(genresAdapter);
        genresRecycler.setLayoutManager(genresLayoutManager);
        // Attaches the cast route button in the action bar.
        CastButtonFactory.setUpMediaRouteButton(getApplicationContext(), (MediaRouteButton) findViewById(R.id.image_view_action_bar_media_route));
    }

    private void collectPlaySources() {
        for (int i = 0; i < poster.getSources().size(); i++) {
            if (poster.getSources().get(i).getKind().equals("both") || poster.getSources().get(i).getKind().equals("play")) {
                playSources.add(poster.getSources().get(i));
            }
        }
    }

    /**
     * Asks the server whether this poster is in the logged-in user's list and sets the icon and
     * label to match. A reply of 200 means it is in the list. The button stays unclickable until
     * the reply or failure arrives. Users who are not logged in get no request.
     */
    private void refreshFavoriteState() {
        Prefs pref = new Prefs(this);
        if (pref.getString("LOGGED").toString().equals("TRUE")) {
            Integer userId = Integer.parseInt(pref.getString("ID_USER"));
            String token = pref.getString("TOKEN_USER");
            apiRest api = ApiClient.getClient().create(apiRest.class);
            favoriteProgress.setVisibility(View.VISIBLE);
            myListButton.setClickable(false);
            myListIcon.setVisibility(View.GONE);
            api.CheckMyList(poster.getId(), userId, token, "poster")
                    .enqueue(new Callback() {
                        public void onResponse(Call call, Response response) {
                            if (response.isSuccessful()) {
                                // Any successful reply other than 200 shows the add state; an HTTP
                                // error leaves the icon and label as they were.
                                if (((Integer) response.body()).intValue() == 200) {
                                    myListIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_close));
                                    favoriteLabel.setText(getResources().getString(R.string.remove_to_fav));
                                } else {
                                    myListIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_check));
                                    favoriteLabel.setText(getResources().getString(R.string.add_to_fav));
                                }
                            }
                            favoriteProgress.setVisibility(View.GONE);
                            myListIcon.setVisibility(View.VISIBLE);
                            myListButton.setClickable(true);
                        }

                        public void onFailure(Call call, Throwable t) {
                            favoriteProgress.setVisibility(View.GONE);
                            myListIcon.setVisibility(View.VISIBLE);
                            myListButton.setClickable(true);
                        }
                    });
        }
    }

    /**
     * poster must be present in the Intent, since later setup reads it without checks.
     */
    private void readIntentExtras() {
        poster = getIntent().getParcelableExtra("poster");
        origin = getIntent().getStringExtra("from");
    }

    /**
     * Loads the actors for this poster and shows the cast row only when at least one actor comes
     * back. A failure leaves the row hidden.
     */
    private void loadCast() {
        apiRest api = ApiClient.getClient()
                .create(apiRest.class);
        api.getRolesByPoster(poster.getId()).enqueue(new Callback() {
            public void onResponse(Call call, Response response) {
                if (response.isSuccessful() && ((List) response.body()).size() > 0) {
                    castLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
                    castAdapter = new ActorSmallAdapter((List) response.body(), MovieActivity.this);
                    castRecycler.setHasFixedSize(true);
                    castRecycler.setAdapter(castAdapter);
                    castRecycler.setLayoutManager(castLayoutManager);
                    castContainer.setVisibility(View.VISIBLE);
                }
            }

            public void onFailure(Call call, Throwable t) {
            }
        });
    }


    /**
     * Prepares a download for the source at positionn in downloadSources. A movie whose first
     * genre id is 66 gets the coming-soon message instead, after an interstitial when one is
     * ready. An .mp4 URL goes straight to the subscribe dialog; any other URL is resolved first,
     * and the chosen link becomes selectedUrl.
     */
    public void resolveDownloadSource(int positionn) {
        loadingDialog.setCancelable(false);
        loadingDialog.setMessage(getResources().getString(R.string.fecht_data));
        loadingDialog.show();
        // Reads the first genre, so the poster must have at least one.
        if (poster.getGenres().get(0).getId().equals(66)) {
            if (IronSource.isInterstitialReady()) {
                comingSoonPending = true;
                IronSource.showInterstitial();
            } else {
                dismissDialog(loadingDialog);
                Toast.makeText(MovieActivity.this, MovieActivity.this.getResources().getString(R.string.coming_soon_message_movie), Toast.LENGTH_LONG).show();
            }
            return;
        }
        // Direct files skip the resolver. selectedUrl is stored so onAdClosed can launch it after
        // an ad.
        if (((Source) downloadSources.get(positionn)).getUrl().endsWith(".mp4")) {
            String urlL = ((Source) downloadSources.get(positionn)).getUrl();
            selectedUrl = urlL;
            showSubscribeDialog(urlL);
        } else {
            SourceResolver.setListener(new SourceResolver.ResolverListener() {
                private void onWebviewChosen(DialogInterface di, int i) {
                    Intent webView = new Intent(MovieActivity.this, EmbedActivity.class);
                    webView.putExtra("url", ((Source) downloadSources.get(positionn)).getUrl());
                    startActivity(webView);
                }

                private void onReportChosen(DialogInterface di, int i) {
                    MovieActivity.this.showCommentsDialog();
                }

                @Override
                public void onError() {
                    dismissDialog(loadingDialog);
                    // On failure the user can open the page in EmbedActivity or open the comments
                    // dialog to report it.
                    new AlertDialog.Builder(MovieActivity.this).setTitle(MovieActivity.this.getResources().getString(R.string.error_title)).setMessage(MovieActivity.this.getResources().getString(R.string.error_message)).setPositiveButton("Webview", (dialog, which) -> onWebviewChosen(dialog, which)).setNegativeButton(MovieActivity.this.getResources().getString(R.string.report), (di, i) -> onReportChosen(di, i)).show();
                }

                @Override
                public void onResolved(ArrayList links, boolean pick) {
                    // When pick is true the user chooses a quality from a list; otherwise the
                    // first link is used.
                    if (pick) {
                        CharSequence[] qualities = new CharSequence[links.size()];
                        for (int i = 0; i < links.size(); i++) {
                            qualities[i] = ((StreamLink) links.get(i)).getQuality();
                        }
                        AlertDialog.Builder builder = new AlertDialog.Builder(MovieActivity.this).setTitle("Qualité").setItems(qualities, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                selectedUrl = ((StreamLink) links.get(which)).getUrl();
                                showSubscribeDialog(selectedUrl);
                            }
                        });
                        // OK and cancel only close the loading dialog. Picking an item leaves it
                        // open behind the subscribe dialog, which closes it on back or close.
                        builder.setPositiveButton("OK", (dialog, which) -> dismissDialog(loadingDialog));
                        builder.setOnCancelListener(dialog -> dismissDialog(loadingDialog));
                        builder.show();
                    } else {
                        selectedUrl = ((StreamLink) links.get(0)).getUrl();
                        showSubscribeDialog(selectedUrl);
                    }
                }
            });
            // The listener set just above receives the outcome of this call.
            SourceResolver.resolve(((Source) downloadSources.get(positionn)).getUrl());
        }
    }

    /**
     * Closes dialog only when it exists, is showing and the activity is not finishing. This lets
     * callbacks that arrive after finishing has started call it.
     */
    void dismissDialog(ProgressDialog dialog) {
        if (dialog != null && !isFinishing() && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Resolves an embed page URL into direct links and plays the chosen one with playUrl. On
     * failure it offers the same webview-or-report choice as the download path.
     */
    public void openEmbedSource(Source source) {
        SourceResolver.setListener(new SourceResolver.ResolverListener() {
            private void onWebviewChosen(Source source, DialogInterface di, int i) {
                Intent webView = new Intent(MovieActivity.this, EmbedActivity.class);
                webView.putExtra("url", source.getUrl());
                startActivity(webView);
            }

            private void onReportChosen(DialogInterface di, int i) {
                MovieActivity.this.showCommentsDialog();
            }

            @Override
            public void onError() {
                dismissDialog(loadingDialog);
                new AlertDialog.Builder(MovieActivity.this).setTitle(MovieActivity.this.getResources().getString(R.string.error_title)).setMessage(MovieActivity.this.getResources().getString(R.string.error_message)).setPositiveButton("Webview", (dialog, which) -> onWebviewChosen(source, dialog, which)).setNegativeButton(MovieActivity.this.getResources().getString(R.string.report), (di, i) -> onReportChosen(di, i)).show();
            }

            @Override
            public void onResolved(ArrayList links, boolean pick) {
                if (pick) {
                    CharSequence[] qualities = new CharSequence[links.size()];
                    for (int i = 0; i < links.size(); i++) {
                        qualities[i] = ((StreamLink) links.get(i)).getQuality();
                    }
                    AlertDialog.Builder builder = new AlertDialog.Builder(MovieActivity.this).setTitle("Qualité").setItems(qualities, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            String url = ((StreamLink) links.get(which)).getUrl();
                            MovieActivity.this.playUrl(url);
                        }
                    });
                    // OK only closes the list; a link plays only when an item is picked.
                    builder.setPositiveButton("OK", null);
                    builder.show();
                } else {
                    String url = ((StreamLink) links.get(0)).getUrl();
                    MovieActivity.this.playUrl(url);
                }
                // Runs as soon as the list is shown or the first link is played, so the loading
                // dialog is already gone while the quality list is open.
                dismissDialog(loadingDialog);
            }
        });
        SourceResolver.resolve(source.getUrl());
    }


    /**
     * Casts when a cast session exists. Otherwise it starts PlayerActivity with the poster id (as
     * both posterId and idd), the URL, title, label and type.
     */
    void playUrl(String url) {
        if (castSession != null) {
            castMovie(url);
        } else {
            Intent player = new Intent(MovieActivity.this, PlayerActivity.class);
            player.putExtra("posterId", poster.getId());
            player.putExtra("idd", poster.getId());
            player.putExtra("url", url);
            player.putExtra("title", poster.getTitle());
            player.putExtra("titleCam", poster.getLabel());
            player.putExtra("type", poster.getType());
            player.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            player.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(player);
        }
    }

    /**
     * Plays the source at positionn in playSources, after recording a view and trying to pick up a
     * cast session. The URL decides the route: a fixed list of embed hosts goes through
     * openEmbedSource, then .mp4 files play directly, YouTube links open YoutubeActivity, and
     * anything else opens EmbedActivity.
     */
    public void playPlaySourceAt(int positionn) {
        loadingDialog.setCancelable(false);
        loadingDialog.setMessage(getResources().getString(R.string.fecht_data));
        loadingDialog.show();
        // Counts a view at most once per poster per install.
        recordView();
        if (castSession == null) {
            try {
                // A failure while reading the session is ignored and leaves castSession null,
                // which means local playback.
                castSession = sessionManager.getCurrentCastSession();
            } catch (Exception e) {
            }
        }
        // The host test runs before the .mp4 test, so an .mp4 URL on one of these hosts still goes
        // through the resolver.
        if (((Source) playSources.get(positionn)).getUrl().contains("fembed") || ((Source) playSources.get(positionn)).getUrl().contains("vudeo.") || ((Source) playSources.get(positionn)).getUrl().contains("uqload.") || ((Source) playSources.get(positionn)).getUrl().contains("dood.") || ((Source) playSources.get(positionn)).getUrl().contains("vido.") || ((Source) playSources.get(positionn)).getUrl().contains("doodstream.") || ((Source) playSources.get(positionn)).getUrl().contains("vidoza.") || ((Source) playSources.get(positionn)).getUrl().contains("vk.com") || ((Source) playSources.get(positionn)).getUrl().contains("ok.ru")) {
            openEmbedSource((Source) playSources.get(positionn));
        } else if (((Source) playSources.get(positionn)).getUrl().endsWith(".mp4")) {
            dismissDialog(loadingDialog);
            playUrl(((Source) playSources.get(positionn)).getUrl());
        } else if (((Source) playSources.get(positionn)).getUrl().contains("youtube")) {
            dismissDialog(loadingDialog);
            Intent youtube = new Intent(MovieActivity.this, YoutubeActivity.class);
            youtube.putExtra("url", ((Source) playSources.get(positionn)).getUrl());
            startActivity(youtube);
        } else {
            dismissDialog(loadingDialog);
            Intent embed = new Intent(MovieActivity.this, EmbedActivity.class);
            embed.putExtra("url", ((Source) playSources.get(positionn)).getUrl());
            startActivity(embed);
        }
    }

    // Copies the Base64 SHA digest of each signing certificate to the clipboard.
    public void copySignatureHash(Context context) {
        try {
            for (Signature signature : getPackageManager()
                    .getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES).signatures) {

                // "SHA" selects SHA-1, whose 20-byte digest encodes to 28 Base64 characters plus
                // the line break that Base64.DEFAULT adds. With several signers each copy replaces
                // the previous clip, so the last one remains.
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                String signatureHash = new String(Base64.encode(md.digest(), Base64.DEFAULT));
                ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                clipboard.setPrimaryClip(ClipData.newPlainText("haskey", signatureHash));
            }
        } catch (Exception e) {
        }
    }

    /**
     * Shows a rating dialog at the bottom of the screen. For a logged-in user, send posts the star
     * value and, when the reply's first value is named "rate", updates the page rating from it.
     * Users who are not logged in are sent to LoginActivity.
     */
    public void showRateDialog() {
        Dialog dialog = new Dialog(this, R.style.Theme_Dialog);
        final Dialog finalDialog = dialog;
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();

        // Stretches the activity's own window, not the dialog's, to match parent in both
        // directions.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        wlp.gravity = Gravity.BOTTOM;
        window.setAttributes(wlp);
        dialog.setContentView(R.layout.dialog_rate);
        RotationRatingBar ratingBar = (RotationRatingBar) dialog.findViewById(R.id.rotationratingbar_main);
        Button buttun_send = (Button) dialog.findViewById(R.id.buttun_send);
        Button button_cancel = (Button) dialog.findViewById(R.id.button_cancel);
        ((TextView) dialog.findViewById(R.id.text_view_rate_title))
                .setText(getResources().getString(R.string.action_rate) + "\n" + poster.getTitle());
        View.OnClickListener dismissListener = new View.OnClickListener() {
            public void onClick(View v) {
                finalDialog.dismiss();
            }
        };
        button_cancel.setOnClickListener(dismissListener);
        buttun_send.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Prefs pref = new Prefs(getApplicationContext());
                if (pref.getString("LOGGED").toString().equals("TRUE")) {
                    Integer userId = Integer.parseInt(pref.getString("ID_USER"));
                    String token = pref.getString("TOKEN_USER");
                    apiRest api = ApiClient.getClient().create(apiRest.class);
                    api.addPosterRate(userId + "", token, poster.getId(), ratingBar.getRating()).enqueue(new Callback() {
                        public void onResponse(Call call, Response response) {
                            // The user is thanked only when the HTTP call succeeds and the
                            // application code is 200.
                            if (response.isSuccessful() && ((ApiResponse) response.body()).getCode() == 200) {
                                Toast.makeText(MovieActivity.this, getResources().getString(R.string.merci), Toast.LENGTH_SHORT).show();
                                if (((ApiResponse) response.body()).getValues().size() > 0 && ((ApiResponse) response.body()).getValues().get(0).getName().equals("rate")) {
                                    ratingContainer.setVisibility(View.VISIBLE);
                                    // The server's value is parsed as a float; for example, "3.5"
                                    // shows three and a half stars.
                                    MovieActivity.this.ratingBar.setRating(Float.parseFloat(((ApiResponse) response.body()).getValues().get(0).getValue()));
                                }
                            }
                            // The dialog closes on every reply and on failure.
                            finalDialog.dismiss();
                        }

                        public void onFailure(Call call, Throwable t) {
                            finalDialog.dismiss();
                        }
                    });
                } else {
                    finalDialog.dismiss();
                    Intent signin = new Intent(MovieActivity.this, LoginActivity.class);
                    startActivity(signin);
                    overridePendingTransition(R.anim.slide_up, R.anim.slide_down);
                }
            }
        });
        // Back closes the dialog, and returning true consumes every key.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    finalDialog.dismiss();
                }
                return true;
            }
        });
        dialog.show();
    }

    /**
     * Builds the share text and opens the system chooser. In IS_GOOGLE mode the text links to the
     * store page of the package name kept in prefs. Otherwise it uses a movie or show line plus
     * url_redirect followed by the encoded id. The first share of each poster is also reported
     * once.
     */
    public void shareMovie() {
        String rurl = DeviceUtils.encodeId(String.valueOf(poster.getId()));
        String mytext;
        if (prefs.getString("IS_GOOGLE").equals("TRUE")) {
            mytext = poster.getTitle() + "\n\n" +
                    "Télécharger l'application sur https://play.google.com/store/apps/details?id=" + prefs.getString("packageName");
        } else {
            String url = poster.getType().equals("movie") ? getResources().getString(R.string.get_this_movie_here): getResources().getString(R.string.get_this_tv_show_here);
            mytext = DeviceUtils.formatTitle(poster.getTitle()) + "\n\n" +
                    url + "\n" +
                    getResources().getString(R.string.url_redirect) + rurl;
        }
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_TEXT, mytext);
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
        Intent share = Intent.createChooser(sendIntent, getResources().getString(R.string.app_name));
        startActivity(share);
        recordShare();
    }

    /**
     * Opens the comments dialog, binds a new CommentAdapter over the shared comments list and
     * loads the poster's comments from the server. The add icon sends through submitComment, which
     * hands this dialog's views to CommentPostCallback.
     */
    public void showCommentsDialog() {
        Dialog dialog = new Dialog(this, R.style.Theme_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();

        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        wlp.gravity = Gravity.BOTTOM;
        window.setAttributes(wlp);
        dialog.setContentView(R.layout.dialog_comment);
        TextView textView2 = (TextView) dialog.findViewById(R.id.text_view_comment_dialog_count);
        ImageView imageView = (ImageView) dialog.findViewById(R.id.image_view_comment_dialog_close);
        ImageView imageView2 = (ImageView) dialog.findViewById(R.id.image_view_comment_dialog_empty);
        ImageView imageView3 = (ImageView) dialog.findViewById(R.id.image_view_comment_dialog_add_comment);
        ProgressBar progressBar = (ProgressBar) dialog.findViewById(R.id.progress_bar_comment_dialog_comments);
        ProgressBar progressBar2 = (ProgressBar) dialog.findViewById(R.id.progress_bar_comment_dialog_add_comment);
        EditText editText = (EditText) dialog.findViewById(R.id.edit_text_comment_dialog_add_comment);
        RecyclerView commentRecycler = (RecyclerView) dialog.findViewById(R.id.recycler_view_comment_dialog_comments);

        // Starts in the loading state, with only the spinner visible until the reply arrives.
        imageView2.setVisibility(View.GONE);
        commentRecycler.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);

        // Replacing commentAdapterRef here lets CommentPostCallback notify the adapter of the
        // dialog that is open now.
        commentAdapterRef = new CommentAdapter(comments, this);
        commentLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        commentRecycler.setHasFixedSize(true);
        commentRecycler.setAdapter(commentAdapterRef);
        commentRecycler.setLayoutManager(commentLayoutManager);

        ApiClient.getClient().create(apiRest.class).getCommentsByPoster(poster.getId()).enqueue(new Callback<List<Comment>>() {
            @Override
            public void onResponse(Call<List<Comment>> call, Response<List<Comment>> response) {
                if (response.isSuccessful()) {
                    // A non-empty reply replaces the list contents. An empty reply leaves comments
                    // as they were and only shows the empty icon.
                    if (response.body().size() > 0) {
                        comments.clear();
                        for (int i = 0; i < response.body().size(); i++) {
                            comments.add(response.body().get(i));
                        }
                        commentAdapterRef.notifyDataSetChanged();
                        // This count always uses the literal " Comments", unlike the singular and
                        // plural resources used after posting.
                        textView2.setText(comments.size() + " Comments");
                        imageView2.setVisibility(View.GONE);
                        commentRecycler.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.GONE);
                        commentRecycler.scrollToPosition(commentRecycler.getAdapter().getItemCount() - 1);
                        commentRecycler.scrollToPosition(commentRecycler.getAdapter().getItemCount() - 1);
                    } else {
                        imageView2.setVisibility(View.VISIBLE);
                        commentRecycler.setVisibility(View.GONE); // Cacher le RecyclerView si la liste est vide
                        progressBar.setVisibility(View.GONE);
                    }
                } else {
                    // An HTTP error and a network failure both show the same empty state as an
                    // empty list.
                    imageView2.setVisibility(View.VISIBLE);
                    commentRecycler.setVisibility(View.GONE); // Cacher le RecyclerView en cas d'erreur
                    progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<List<Comment>> call, Throwable t) {
                imageView2.setVisibility(View.VISIBLE);
                commentRecycler.setVisibility(View.GONE); // Cacher le RecyclerView en cas d'échec
                progressBar.setVisibility(View.GONE);
            }
        });

        imageView3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                submitComment(editText, progressBar2, imageView3, commentRecycler, imageView2, textView2, v);
            }
        });

        imageView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                closeDialogOnClick(dialog, v);
            }
        });

        dialog.show();
    }

    /**
     * Shows the bottom sheet that precedes a download, without dimming the page behind it. Its
     * main button goes through onSubscribeClicked with url; the close arrow and back dismiss it
     * together with the loading dialog.
     */
    public void showSubscribeDialog(String url) {
        subscribeDialog = new Dialog(this, R.style.Theme_Dialog);
        subscribeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        subscribeDialog.setCancelable(true);
        subscribeDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Window window = subscribeDialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        wlp.gravity = Gravity.BOTTOM;
        // Clearing FLAG_DIM_BEHIND keeps the page behind at full brightness.
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(wlp);
        // Overrides the earlier setCancelable(true), so back and outside touches no longer cancel
        // the dialog; onSubscribeKey handles back instead.
        subscribeDialog.setCancelable(false);
        subscribeDialog.setContentView(R.layout.dialog_subscribe);
        TextView subscribeButton = subscribeDialog.findViewById(R.id.text_view_go_pro);
        ImageView closeButton = subscribeDialog.findViewById(R.id.ic_arrow_down);
        TextView policyText = subscribeDialog.findViewById(R.id.text_view_policy_2);

        policyText.setOnClickListener(MovieActivity::onPolicyClicked);
        subscribeButton.setOnClickListener(v -> onSubscribeClicked(url, v));
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MovieActivity.this.subscribeDialog.dismiss();
                if (MovieActivity.this.loadingDialog != null && MovieActivity.this.loadingDialog.isShowing()) {
                    MovieActivity.this.loadingDialog.dismiss();
                }
            }
        });
        subscribeDialog.setOnKeyListener((dlg, keyCode, ev) -> onSubscribeKey(dlg, keyCode, ev));
        subscribeDialog.show();
    }

    /**
     * Lists downloadSources in a bottom dialog; an empty list only shows a toast. The download
     * button is disabled while the dialog is open and re-enabled by close, back or onResume.
     */
    public void showDownloadSources() {
        if (downloadSources.size() == 0) {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_source_available), Toast.LENGTH_LONG).show();
            return;
        }
        downloadButton.setEnabled(false);
        downloadDialog = new Dialog(this, R.style.Theme_Dialog);
        downloadDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        downloadDialog.setCancelable(true);
        downloadDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Window window = downloadDialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        wlp.gravity = Gravity.BOTTOM;
        window.setAttributes(wlp);
        downloadDialog.setContentView(R.layout.dialog_download);

        final FrameLayout nativeAdContainer = downloadDialog.findViewById(R.id.native_ad_dialog_download);
        // Each dialog creates its own native ad, and its view is released when the dialog closes
        // through the close row or back.
        NativeAd nativeAd = new NativeAd(this, "YOUR_NATIVE_PLACEMENT_ID_1");
        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onAdLoaded(BaseAd baseAd) {

            }

            @Override
            public void onAdStart(BaseAd baseAd) {

            }

            @Override
            public void onAdImpression(BaseAd baseAd) {

            }

            @Override
            public void onAdEnd(BaseAd baseAd) {

            }

            @Override
            public void onAdClicked(BaseAd baseAd) {

            }

            @Override
            public void onAdLeftApplication(BaseAd baseAd) {

            }

            @Override
            public void onAdFailedToPlay(BaseAd baseAd, VungleError adError) {

            }

            @Override
            public void onAdFailedToLoad(BaseAd baseAd, VungleError adError) {

            }
        });
        nativeAd.load("");

        TextView textView2 = downloadDialog.findViewById(R.id.list_server);
        RelativeLayout relativeLayout = downloadDialog.findViewById(R.id.relative_layout_dialog_source_close);
        RecyclerView recyclerView4 = downloadDialog.findViewById(R.id.recycle_view_activity_dialog_sources);
        downloadSourcesLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        SourceDownloadAdapter downloadAdapter = new SourceDownloadAdapter();
        recyclerView4.setHasFixedSize(true);
        recyclerView4.setAdapter(downloadAdapter);
        recyclerView4.setLayoutManager(downloadSourcesLayoutManager);
        String sourceMessage  = getResources().getString(R.string.source_available);
        String ifSourceAvailable = getResources().getString(R.string.if_source_available);
        // The header joins source_available, the title and if_source_available with no separators.
        String message = sourceMessage +
                poster.getTitle() + ifSourceAvailable;
        textView2.setText(message);
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downloadDialog.dismiss();
                nativeAd.unregisterView();
                downloadButton.setEnabled(true);
            }
        });

        downloadDialog.setOnKeyListener((dialogInterface, i, keyEvent) -> onDownloadDialogKey(nativeAd, dialogInterface, i, keyEvent));
        downloadDialog.show();
    }

    /**
     * Works like showDownloadSources, but over playSources and the play button.
     */
    public void showPlaySources() {
        if (playSources.size() == 0) {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_source_available), Toast.LENGTH_LONG).show();
            return;
        }
        // Disabling the button keeps a second sources dialog from opening while this one is shown.
        playButton.setEnabled(false);
        sourcesDialog = new Dialog(this, R.style.Theme_Dialog);
        sourcesDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        sourcesDialog.setCancelable(true);
        sourcesDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Window sourcesWindow = sourcesDialog.getWindow();
        WindowManager.LayoutParams sourcesParams = sourcesWindow.getAttributes();

        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        sourcesParams.gravity = Gravity.BOTTOM;
        sourcesWindow.setAttributes(sourcesParams);

        sourcesDialog.setContentView(R.layout.dialog_sources);

        final FrameLayout nativeAdContainer = sourcesDialog.findViewById(R.id.native_ad_dialog_download);
        NativeAd nativeAd = new NativeAd(this, "YOUR_NATIVE_PLACEMENT_ID_1");
        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onAdLoaded(BaseAd baseAd) {

            }

            @Override
            public void onAdStart(BaseAd baseAd) {

            }

            @Override
            public void onAdImpression(BaseAd baseAd) {

            }

            @Override
            public void onAdEnd(BaseAd baseAd) {

            }

            @Override
            public void onAdClicked(BaseAd baseAd) {

            }

            @Override
            public void onAdLeftApplication(BaseAd baseAd) {

            }

            @Override
            public void onAdFailedToPlay(BaseAd baseAd, VungleError adError) {

            }

            @Override
            public void onAdFailedToLoad(BaseAd baseAd, VungleError adError) {

            }
        });
        nativeAd.load("");

        TextView serverTitle = sourcesDialog.findViewById(R.id.list_server);
        RelativeLayout closeRow = sourcesDialog.findViewById(R.id.relative_layout_dialog_source_close);
        RecyclerView sourceRecycler = sourcesDialog.findViewById(R.id.recycle_view_activity_dialog_sources);
        playSourcesLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        SourcePlayAdapter playAdapter = new SourcePlayAdapter();
        sourceRecycler.setHasFixedSize(true);
        sourceRecycler.setAdapter(playAdapter);
        sourceRecycler.setLayoutManager(playSourcesLayoutManager);
        String sourceMessage  = getResources().getString(R.string.source_available);
        String ifSourceAvailable = getResources().getString(R.string.if_source_available);
        String message = sourceMessage +
                poster.getTitle() + ifSourceAvailable;
        serverTitle.setText(message);

        closeRow.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                sourcesDialog.dismiss();
                nativeAd.unregisterView();
                playButton.setEnabled(true);
            }
        });
        sourcesDialog.setOnKeyListener((dlg, keyCode, ev) -> onSourcesDialogKey(nativeAd, dlg, keyCode, ev));
        sourcesDialog.show();
    }

    /**
     * A page opened with a "from" extra returns to HomeActivity instead of the previous screen.
     */
    @Override
    public void onBackPressed() {
        if (origin != null) {
            startActivity(new Intent(getApplicationContext(), HomeActivity.class));
            finish();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * The setup order matters. prefs and the loading dialog come before bindViews, bindViews comes
     * before bindClickListeners and bindMovieDetails, and readIntentExtras runs before anything
     * that reads poster, including the source lists.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        try {
            // Read before super.onCreate. If the Cast framework throws, sessionManager stays null,
            // and later session calls in onPause and onResume are wrapped in try blocks.
            sessionManager = CastContext.getSharedInstance(this).getSessionManager();
        } catch (RuntimeException e) {
        }
        super.onCreate(bundle);
        setContentView(R.layout.activity_movie);
        castPending = false;
        try {
            castContext = CastContext.getSharedInstance(this);
        } catch (Exception e) {
        }
        prefs = new Prefs(getApplicationContext());
        loadingDialog = new ProgressDialog(this);
        bindViews();
        bindClickListeners();
        readIntentExtras();
        bindMovieDetails();
        loadCast();
        loadMoreMovies();
        collectDownloadSources();
        collectPlaySources();
        refreshFavoriteState();
        // Registers the interstitial listener and loads the first ad, so one can be ready by the
        // first play or download.
        loadInterstitialAd();
        App.applySecureFlag(this);
        adContainer = findViewById(R.id.native_ad_layout_movie);
        // A page-level native ad, separate from the ads created by the two source dialogs.
        nativeAd = new NativeAd(this, "YOUR_NATIVE_PLACEMENT_ID_2");
        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onAdLoaded(BaseAd baseAd) {
            }

            @Override
            public void onAdStart(BaseAd baseAd) {

            }

            @Override
            public void onAdImpression(BaseAd baseAd) {

            }

            @Override
            public void onAdEnd(BaseAd baseAd) {

            }

            @Override
            public void onAdClicked(BaseAd baseAd) {

            }

            @Override
            public void onAdLeftApplication(BaseAd baseAd) {

            }

            @Override
            public void onAdFailedToPlay(BaseAd baseAd, VungleError adError) {

            }

            @Override
            public void onAdFailedToLoad(BaseAd baseAd, VungleError adError) {

            }

        });
        nativeAd.load("");
        // The banner goes into the linear_layout_ads frame.
        AdsHelper.showBanner(this, (FrameLayout)  findViewById(R.id.linear_layout_ads));

    }

    @Override
    protected void onDestroy() {
        // Dismissing here keeps the progress dialog from staying attached to a destroyed window.
        if (loadingDialog != null) loadingDialog.dismiss();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Stops session events while paused and forgets the session, so playUrl plays locally
        // until onResume fetches the session again.
        try {
            sessionManager.removeSessionManagerListener(sessionListener);
        } catch (Exception e) {
        }
        this.castSession = null;
        super.onPause();
        IronSource.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            this.castSession = sessionManager.getCurrentCastSession();
            sessionManager.addSessionManagerListener(sessionListener);
        } catch (Exception e) {
        }
        // Re-enables buttons a source dialog disabled, in case the page was left while that dialog
        // was open.
        this.playButton.setEnabled(true);
        this.downloadButton.setEnabled(true);
        IronSource.onResume(this);
    }

    /**
     * Forwards cast session start and ending to the app's event bus and refreshes the options menu
     * when a session starts or resumes. Other session events are ignored.
     */
    private class SessionListener implements SessionManagerListener {
        @Override
        public void onSessionStarted(Session session, String sessionId) {
            invalidateOptionsMenu();
            try {
                EventDispatcher.getInstance().post(new CastSessionStartedEvent());
            } catch (Exception e) {
            }
        }

        @Override
        public void onSessionEnded(Session session, int error) {
        }

        @Override
        public void onSessionEnding(Session session) {
            try {
                // The ending event carries the remaining time the session reports; errors from the
                // bus are swallowed.
                EventDispatcher.getInstance().post(new CastSessionEndingEvent(session.getSessionRemainingTimeMs()));
            } catch (Exception e) {
            }
        }

        @Override
        public void onSessionResumeFailed(Session session, int error) {
        }

        @Override
        public void onSessionResumed(Session session, boolean wasSuspended) {
            invalidateOptionsMenu();
        }

        @Override
        public void onSessionResuming(Session session, String sessionId) {
        }

        @Override
        public void onSessionStartFailed(Session session, int error) {
        }

        @Override
        public void onSessionStarting(Session session) {
        }

        @Override
        public void onSessionSuspended(Session session, int error) {
        }
    }

    /**
     * Reports a download once per poster per install, using the key "<id>_down"; for example,
     * poster 42 uses "42_down". The flag is stored before the request, so a failed request is not
     * retried.
     */
    public void recordDownload() {
        Prefs pref = new Prefs(this);
        if (!pref.getString(poster.getId() + "_down").equals("true")) {
            pref.putString(poster.getId() + "_down", "true");
            apiRest api = ApiClient.getClient().create(apiRest.class);
            api.addMovieDownload(poster.getId()).enqueue(new Callback() {
                public void onResponse(Call call, Response response) {
                }

                public void onFailure(Call call, Throwable t) {
                }
            });
        }
    }

    /**
     * Toggles the poster in the user's list. A 200 reply means it is now in the list, and any
     * other successful reply means it was removed. Users who are not logged in go to
     * LoginActivity.
     */
    public void toggleMyList() {
        Prefs pref = new Prefs(this);
        if (pref.getString("LOGGED").toString().equals("TRUE")) {
            Integer userId = Integer.parseInt(pref.getString("ID_USER"));
            String token = pref.getString("TOKEN_USER");
            apiRest api = ApiClient.getClient().create(apiRest.class);
            // Hides the icon and blocks clicks until the reply or failure arrives, so a second
            // toggle cannot overlap the first.
            favoriteProgress.setVisibility(View.VISIBLE);
            myListIcon.setVisibility(View.GONE);
            myListButton.setClickable(false);

            api.AddMyList(poster.getId(), userId, token, "poster").enqueue(new Callback() {
                public void onResponse(Call call, Response response) {
                    if (response.isSuccessful()) {
                        if (((Integer) response.body()).intValue() == 200) {
                            favoriteLabel.setText(getResources().getString(R.string.remove_to_fav));
                            myListIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_close));
                            Toast.makeText(MovieActivity.this, poster.getTitle() + getResources().getString(R.string.added_to_fav), Toast.LENGTH_SHORT).show();
                        } else {
                            favoriteLabel.setText(getResources().getString(R.string.add_to_fav));
                            myListIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_check));
                            Toast.makeText(MovieActivity.this, poster.getTitle() + getResources().getString(R.string.remoded_to_fav), Toast.LENGTH_SHORT).show();
                        }
                    }
                    favoriteProgress.setVisibility(View.GONE);
                    myListIcon.setVisibility(View.VISIBLE);
                    myListButton.setClickable(true);
                }

                public void onFailure(Call call, Throwable t) {
                    favoriteProgress.setVisibility(View.GONE);
                    myListIcon.setVisibility(View.VISIBLE);
                    myListButton.setClickable(true);
                }
            });
        } else {
            startActivity(new Intent(MovieActivity.this, LoginActivity.class));
            MovieActivity.this.overridePendingTransition(R.anim.slide_up, R.anim.slide_down);
        }
    }

    /**
     * Reports a share once per poster per install, using the key "<id>_share"; the flag is stored
     * before the request is sent.
     */
    public void recordShare() {
        Prefs pref = new Prefs(this);
        if (!pref.getString(poster.getId() + "_share").equals("true")) {
            pref.putString(poster.getId() + "_share", "true");
            apiRest api = ApiClient.getClient().create(apiRest.class);
            api.addPosterShare(poster.getId()).enqueue(new Callback() {
                public void onResponse(Call call, Response response) {
                }

                public void onFailure(Call call, Throwable t) {
                }
            });
        }
    }


    /**
     * Reports a view once per poster per install, using the key "<id>_view"; the flag is stored
     * before the request is sent.
     */
    public void recordView() {
        Prefs pref = new Prefs(this);
        if (!pref.getString(poster.getId() + "_view").equals("true")) {
            pref.putString(poster.getId() + "_view", "true");
            apiRest api = ApiClient.getClient().create(apiRest.class);
            api.addMovieView(poster.getId()).enqueue(new Callback() {
                public void onResponse(Call call, Response response) {
                }

                public void onFailure(Call call, Throwable t) {
                }
            });
        }
    }

    void launchExternalPlayer(String url) {
        dismissDialog(loadingDialog);
        Intent play = new Intent("android.intent.action.VIEW");
        play.setDataAndType(Uri.parse(url), "video/*");
        play.putExtra("type", "movie");
        play.putExtra("title", poster.getTitle());
        play.putExtra("description", poster.getDescription());
        play.setPackage("com.beedown.id");
        try {
            startActivity(play);
            // Recorded only after startActivity returns without throwing.
            recordDownload();
        } catch (ActivityNotFoundException e) {
            new AlertDialog.Builder(this).setTitle(getResources().getString(R.string.download_beedown)).setMessage(getResources().getString(R.string.no_beedown_desc)).setPositiveButton(getResources().getString(R.string.ignorer), (dialog, which) -> closeDialog(dialog, which)).setNegativeButton(getResources().getString(R.string.down_beedown), (dialog, which) -> MovieActivity.this.openBeedownStore(dialog, which)).show();
        }
    }

    private static void closeDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * Adapter for the download dialog's rows, reading downloadSources directly from the activity.
     */
    public class SourceDownloadAdapter extends RecyclerView.Adapter {
        public class SourceDownloadViewHolder extends RecyclerView.ViewHolder {
            private final TextView sizeLabel;
            private final RelativeLayout layout;
            private final ImageView typeIcon;
            private final ImageView downloadIcon;
            private final TextView typeLabel;

            public SourceDownloadViewHolder(View itemView) {
                super(itemView);
                this.layout = (RelativeLayout) itemView.findViewById(R.id.relative_download_layout);
                this.typeLabel = (TextView) itemView.findViewById(R.id.text_view_item_source_type);
                this.sizeLabel = (TextView) itemView.findViewById(R.id.text_view_item_source_size);
                this.typeIcon = (ImageView) itemView.findViewById(R.id.image_view_item_source_type_image);
                this.downloadIcon = (ImageView) itemView.findViewById(R.id.image_view_item_source_type_download);
            }
        }

        /**
         * Only URLs that match a fixed set of host substrings or end in .mp4 reach
         * resolveDownloadSource; others get a "not compatible" toast. The dialog closes in both
         * cases.
         */
        private void onPrimaryClick(int positionn, View v) {
            if (!((Source) downloadSources.get(positionn)).getUrl().contains("vudeo") && !((Source) downloadSources.get(positionn)).getUrl().endsWith(".mp4") && !((Source) downloadSources.get(positionn)).getUrl().contains("uqload") && !((Source) downloadSources.get(positionn)).getUrl().contains("vidoza") && !((Source) downloadSources.get(positionn)).getUrl().contains("vido") && !((Source) downloadSources.get(positionn)).getUrl().contains("streamtape") && !((Source) downloadSources.get(positionn)).getUrl().contains("ok.ru")) {
                Toast.makeText(MovieActivity.this, "Pas compatible", Toast.LENGTH_SHORT).show();
            } else {
                resolveDownloadSource(positionn);
            }
            downloadDialog.dismiss();
        }

        /**
         * Applies the same check as onPrimaryClick with the substrings in a different order, so
         * the row and the download icon behave alike.
         */
        private void onSecondaryClick(int positionn, View v) {
            if (!((Source) downloadSources.get(positionn)).getUrl().contains("vudeo") && !((Source) downloadSources.get(positionn)).getUrl().endsWith(".mp4") && !((Source) downloadSources.get(positionn)).getUrl().contains("vidoza") && !((Source) downloadSources.get(positionn)).getUrl().contains("streamtape") && !((Source) downloadSources.get(positionn)).getUrl().contains("uqload") && !((Source) downloadSources.get(positionn)).getUrl().contains("vido") && !((Source) downloadSources.get(positionn)).getUrl().contains("ok.ru")) {
                Toast.makeText(MovieActivity.this, "Pas compatible", Toast.LENGTH_SHORT).show();
            } else {
                resolveDownloadSource(positionn);
            }
            downloadDialog.dismiss();
        }

        public SourceDownloadViewHolder onCreateViewHolder(ViewGroup parent, int i) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_source_download, parent, false);
            return new SourceDownloadViewHolder(view);
        }

        public int getItemCount() {
            return downloadSources.size();
        }

        public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
            SourceDownloadViewHolder sourceDownloadViewHolder = (SourceDownloadViewHolder) holder;
            bindSourceItem(sourceDownloadViewHolder, i);
        }
        /**
         * Labels each row by the first matching URL test; for example, a URL containing "vidoza"
         * gets the second label even if it ends in .mp4. The index argument is not used. The
         * position comes from getBindingAdapterPosition, and both click listeners capture it.
         */
        public void bindSourceItem(SourceDownloadViewHolder holder, int index) {
            int position = holder.getBindingAdapterPosition();
            if (((Source) downloadSources.get(holder.getBindingAdapterPosition())).getUrl().contains("uqload")) {
                holder.typeLabel.setText("Beni");
            } else if (((Source) downloadSources.get(holder.getBindingAdapterPosition())).getUrl().contains("vidoza")) {
                holder.typeLabel.setText("Kolwezi");
            } else if (((Source) downloadSources.get(holder.getBindingAdapterPosition())).getUrl().contains("streamtape")) {
                holder.typeLabel.setText("Kivu");
            }else if (((Source) downloadSources.get(holder.getBindingAdapterPosition())).getUrl().contains("vudeo")) {
                holder.typeLabel.setText("Kinshasa");
            }else if (((Source) downloadSources.get(holder.getBindingAdapterPosition())).getUrl().contains("vido.")) {
                holder.typeLabel.setText("Bandal");
            }else if (((Source) downloadSources.get(holder.getBindingAdapterPosition())).getUrl().contains("ok.ru")) {
                holder.typeLabel.setText("Goma");
            }else if (((Source) downloadSources.get(holder.getBindingAdapterPosition())).getUrl().endsWith(".mp4")) {
                holder.typeLabel.setText("Premium");
            } else {
                holder.typeLabel.setText("Non téléchargeable");
            }
            holder.sizeLabel.setVisibility(View.GONE);
            // Titles containing "vostfr" in any case get the vostfr logo; every other title,
            // including ones containing "vo", gets the vf logo.
            if (((Source) downloadSources.get(position)).getTitle().toLowerCase().contains("vostfr")) {
                holder.typeIcon.setImageDrawable(getResources().getDrawable(R.drawable.vostfr_logo));
            } else if (((Source) downloadSources.get(position)).getTitle().toLowerCase().contains("vo")) {
                holder.typeIcon.setImageDrawable(getResources().getDrawable(R.drawable.vf_logo));
            } else {
                holder.typeIcon.setImageDrawable(getResources().getDrawable(R.drawable.vf_logo));
            }
            holder.layout.setOnClickListener(v -> onPrimaryClick(position, v));
            holder.downloadIcon.setOnClickListener(v -> onSecondaryClick(position, v));
        }

    }


    /**
     * Adapter for the play dialog's rows, over playSources.
     */
    public class SourcePlayAdapter extends RecyclerView.Adapter {
        public class SourcePlayViewHolder extends RecyclerView.ViewHolder {
            private final TextView sizeLabel;
            private final RelativeLayout layout;
            private final AppCompatImageView typeIcon;
            private final AppCompatImageView playIcon;
            private final TextView typeLabel;

            public SourcePlayViewHolder(View itemView) {
                super(itemView);
                this.layout = (RelativeLayout) itemView.findViewById(R.id.relative_play_layout);
                this.typeLabel = (TextView) itemView.findViewById(R.id.text_view_item_source_type);
                this.sizeLabel = (TextView) itemView.findViewById(R.id.text_view_item_source_size);
                this.typeIcon = (AppCompatImageView) itemView.findViewById(R.id.image_view_item_source_type_image);
                this.playIcon = (AppCompatImageView) itemView.findViewById(R.id.image_view_item_source_type_play);
            }
        }

        /**
         * The row and the play icon do the same thing: start playback, close the dialog and
         * re-enable the play button.
         */
        private void onPrimaryClick(int positionn, View v) {
            playPlaySourceAt(positionn);
            sourcesDialog.dismiss();
            playButton.setEnabled(true);
        }

        private void onSecondaryClick(int positionn, View v) {
            playPlaySourceAt(positionn);
            sourcesDialog.dismiss();
            playButton.setEnabled(true);
        }

        public SourcePlayViewHolder onCreateViewHolder(ViewGroup parent, int i) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_source_play, parent, false);
            return new SourcePlayViewHolder(view);
        }

        public int getItemCount() {
            return playSources.size();
        }

        public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
            SourcePlayViewHolder sourcePlayViewHolder = (SourcePlayViewHolder) holder;
            bindSourceItem(sourcePlayViewHolder, i);
        }


        /**
         * Uses the same labelling scheme as the download adapter but with its own host list;
         * unmatched URLs are labelled "WebView".
         */
        public void bindSourceItem(SourcePlayViewHolder holder, int index) {
            int position = holder.getBindingAdapterPosition();
            if (((Source) playSources.get(holder.getBindingAdapterPosition())).getUrl().contains("uqload")) {
                holder.typeLabel.setText("Beni");
            }else if (((Source) playSources.get(holder.getBindingAdapterPosition())).getUrl().contains("vidoza")) {
                holder.typeLabel.setText("Kolwezi");
            }else if (((Source) playSources.get(holder.getBindingAdapterPosition())).getUrl().contains("ok.ru")) {
                holder.typeLabel.setText("Goma");
            }else if (((Source) playSources.get(holder.getBindingAdapterPosition())).getUrl().contains("dood")) {
                holder.typeLabel.setText("Kasumbalesa");
            }else if (((Source) playSources.get(holder.getBindingAdapterPosition())).getUrl().contains("vido.")) {
                holder.typeLabel.setText("Bandal");
            }else if (((Source) playSources.get(holder.getBindingAdapterPosition())).getUrl().contains("vudeo")) {
                holder.typeLabel.setText("Kinshasa");
            }else if (((Source) playSources.get(holder.getBindingAdapterPosition())).getUrl().endsWith(".mp4")) {
                holder.typeLabel.setText("Premium");
            } else {
                holder.typeLabel.setText("WebView");
            }
            holder.playIcon.setVisibility(View.VISIBLE);
            // The play icon is hidden for sources flagged external; a null flag counts as not
            // external, and the row itself stays clickable.
            if (((Source) playSources.get(position)).getExternal() != null && ((Source) playSources.get(position)).getExternal().booleanValue()) {
                holder.playIcon.setVisibility(View.GONE);
            }
            holder.sizeLabel.setVisibility(View.GONE);
            if (((Source) playSources.get(position)).getTitle().toLowerCase().contains("vostfr")) {
                holder.typeIcon.setImageDrawable(getResources().getDrawable(R.drawable.vostfr_logo));
            } else if (((Source) playSources.get(position)).getTitle().toLowerCase().contains("vo")) {
                holder.typeIcon.setImageDrawable(getResources().getDrawable(R.drawable.vf_logo));
            } else {
                holder.typeIcon.setImageDrawable(getResources().getDrawable(R.drawable.vf_logo));
            }
            holder.layout.setOnClickListener(v -> onPrimaryClick(position, v));
            holder.playIcon.setOnClickListener(v -> onSecondaryClick(position, v));
        }

    }

    /**
     * Taps on the policy text do nothing.
     */
    private static void onPolicyClicked(View v) {
    }

    private void onDownloadClicked(View v) {
        showDownloadSources();
    }

    private static void closeDialogOnClick(Dialog dialog, View v) {
        dialog.dismiss();
    }
}
