/*
 * Plays full-screen video from the "url" intent extra in a Media3 ExoPlayer and remembers where
 * the viewer stopped. onCreate reads the extras, binds views and restores brightness through
 * BrightnessController, then calls initPlayer. initPlayer builds the player with a Referer from
 * the URL's host and seeks to a saved position past 50 s. Pause, stop and leave-hint save the
 * position and pause; back and destroy save and release. PlaybackListener drives the loader, the
 * error dialog, the equalizer broadcast and controller timeouts, and an interstitial ad is shown
 * once ready.
 */
package zero.film.lite.player;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.audiofx.AudioEffect;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.media3.common.MediaItem;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;
import androidx.media3.ui.AspectRatioFrameLayout;
import androidx.media3.ui.PlayerView;

import androidx.media3.exoplayer.DefaultLoadControl;
import androidx.media3.exoplayer.DefaultRenderersFactory;
import androidx.media3.exoplayer.ExoPlayer;

import com.agrawalsuneet.dotsloader.loaders.TrailingCircularDotsLoader;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.LevelPlayInterstitialListener;

import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import androidx.media3.exoplayer.source.DefaultMediaSourceFactory;

import androidx.media3.extractor.DefaultExtractorsFactory;

import androidx.media3.datasource.DefaultHttpDataSource;

import zero.film.lite.App;
import zero.film.lite.R;
import zero.film.lite.player.dtpv.youtube.YouTubeOverlay;
import zero.film.lite.ui.activities.EmbedActivity;

import storage.Prefs;
import utils.DeviceUtils;
import web.UrlParser;

@SuppressLint({"UnsafeOptInUsageError", "MissingInflatedId"})
public class PlayerActivity extends AppCompatActivity {

    /* ================= UI ================= */
    private TextView titleView;
    private TextView offlineTitleView;
    private TrailingCircularDotsLoader loadingIndicator;
    private ImageView rewindButton, forwardButton;
    private ImageView lockButton, fullscreenButton;
    private FrameLayout buttonsLayout;
    private LinearLayout gestureHintBox;
    private RelativeLayout gestureHintLayout;
    private ImageView shareButton;
    public static LinearLayout volumeLayout;
    // Static so that BrightnessController can show, hide and fill the brightness bar without
    // holding this activity.
    public static LinearLayout brightnessLayout;
    public static ProgressBar volumeProgress;
    public static ProgressBar brightnessProgress;

    /* ============== Player / State ============== */
    public static ExoPlayer player;
    public CustomPlayerView playerView;
    private PlaybackListener playerListener;
    private YouTubeOverlay youtubeOverlay;

    private String sourceUrl;
    // The URL after DeviceUtils.normalizeUrl with any http or https prefix removed; initPlayer
    // parses its host to build the Referer header.
    String urlWithoutScheme;
    private String title;
    private String mediaType;
    private Integer movieId;
    // Suffix of the "sec" and "dur" keys that hold the saved position and duration; it is 0 when
    // the extra is absent.
    private Integer posterId;
    Prefs prefs;

    private boolean playbackStarted = false;
    private boolean hasWindowFocus = false;

    public static boolean controlsVisible = false;
    public static boolean screenLocked = false;
    public static int volumeLevel;
    public BrightnessController brightnessController;

    // control visibility logic
    public static boolean controlsTimeoutPending = false;
    // Read and cleared only in onIsPlayingChanged; while it is true, the first play uses the short
    // 1166 ms controller timeout.
    public static boolean initialControlsShow = false;

    // Static, so the zoom-or-fit choice keeps its value for later instances in the same process;
    // onFullscreenClick toggles it.
    private static boolean resizeFullscreen = false;

    private Boolean notShownFlag = false;

    // Views must be bound and urlWithoutScheme set before initPlayer runs, because initPlayer uses
    // playerView, youtubeOverlay and the parsed host.
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_player);
        prefs = new Prefs(this);

        // On API 28 and up, short-edges cutout mode lets the video draw into the notch area.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
        hideSystemUi();
        enableTranslucentNavigation();

        // On API 31 and up, the window stops fitting system windows, so content lays out behind
        // the hidden bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            Window window = getWindow();
            if (window != null) {
                window.setDecorFitsSystemWindows(false);
                WindowInsetsController controller = window.getInsetsController();
                if (controller != null) {
                    controller.setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_DEFAULT);
                }
            }
        }

        sourceUrl = getIntent().getStringExtra("url");
        urlWithoutScheme = DeviceUtils.normalizeUrl(sourceUrl);

        mediaType = getIntent().getStringExtra("type");
        // If reading these extras throws, the URL is handed to EmbedActivity and this activity is
        // finished. Missing int extras read as 0.
        try {
            posterId = getIntent().getIntExtra("posterId", 0);
            movieId = getIntent().getIntExtra("idd", 0);
            title = getIntent().getStringExtra("title");
        }catch(Exception e){
            Intent intent = new Intent(this, EmbedActivity.class);
            intent.putExtra("url", sourceUrl);
            startActivity(intent);
            finish();
        }
        if (urlWithoutScheme.contains("http")) {
            urlWithoutScheme = urlWithoutScheme.replace("https://", "").replace("http://", "");
        }

        /* ================= Views ================= */
        titleView = findViewById(R.id.title_item);
        gestureHintBox = findViewById(R.id.linear_layout_compris);
        gestureHintLayout = findViewById(R.id.tics);
        offlineTitleView = findViewById(R.id.title_offline);
        titleView.setText(title);
        titleView.setSelected(true);
        loadingIndicator = findViewById(R.id.progress_indicator);
        lockButton = findViewById(R.id.exo_lock);
        buttonsLayout = findViewById(R.id.buttons_controll);
        forwardButton = findViewById(R.id.exo_ffwd);
        rewindButton = findViewById(R.id.exo_rew);
        fullscreenButton = findViewById(R.id.fullscreen);
        volumeLayout = findViewById(R.id.linear_layout_volume);
        brightnessLayout = findViewById(R.id.linear_layout_lumiere);
        volumeLayout.setVisibility(View.GONE);
        brightnessLayout.setVisibility(View.GONE);
        volumeProgress = findViewById(R.id.progress_volume);
        brightnessProgress = findViewById(R.id.progress_lumiere);
        shareButton = findViewById(R.id.id_share);
        // Share button

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v){
                String secondMsg = "";
                if(mediaType.equals("movie")) {
                    secondMsg = PlayerActivity.this.getResources().getString(R.string.get_this_movie_here);
                }else{
                    secondMsg = PlayerActivity.this.getResources().getString(R.string.get_this_tv_show_here);
                }
                String encodedId = DeviceUtils.encodeId(String.valueOf(movieId));

                String msg = DeviceUtils.formatTitle(title) + "\n\n" + secondMsg+"\n" + PlayerActivity.this.getResources().getString(R.string.url_redirect) + encodedId;

                Intent i = new Intent(Intent.ACTION_SEND);
                i.setType("text/plain");
                i.putExtra(Intent.EXTRA_TEXT, msg);
                i.putExtra(Intent.EXTRA_SUBJECT, PlayerActivity.this.getString(R.string.app_name));
                startActivity(Intent.createChooser(i, PlayerActivity.this.getResources().getString(R.string.app_name)));
            }
        });


        /* ===== Buttons ===== */
        fullscreenButton.setOnClickListener(this::onFullscreenClick);
        lockButton.setOnClickListener(this::onLockClick);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            Window window = getWindow();
            if (window != null) {
                window.setDecorFitsSystemWindows(false);
                WindowInsetsController controller = window.getInsetsController();
                if (controller != null) {
                    controller.setSystemBarsBehavior(
                            WindowInsetsController.BEHAVIOR_DEFAULT);
                }
            }
        }

        /* ===== Player ===== */
        playerView = findViewById(R.id.video_view);
        playerView.setDoubleTapEnabled(false);
        playerListener = new PlaybackListener();
        brightnessController = new BrightnessController(PlayerActivity.this);

        // A stored level of 0 is read the same as no stored value, so it falls back to level 24
        // (80 % of the 0 to 30 scale). The controller's gestures then step from the level applied.
        if(prefs.getInt("brightness") == 0){
            brightnessController.setScreenBrightness(brightnessController.levelToBrightness(24));
        }else{
            brightnessController.setScreenBrightness(brightnessController.levelToBrightness(prefs.getInt("brightness")));
        }
        brightnessController.brightnessLevel = prefs.getInt("brightness") == 0 ? 24 : prefs.getInt("brightness");
        playerView.setBrightnessControl(brightnessController);

        // The cast picks PlayerView's ControllerVisibilityListener overload for the method
        // reference.
        playerView.setControllerVisibilityListener(
                (PlayerView.ControllerVisibilityListener) this::onControllerVisibilityChanged);

        /* ===== YouTube Gesture Overlay ===== */
        youtubeOverlay = findViewById(R.id.youtube_overlay);
        // The overlay appears fully opaque when a gesture animation starts. When it ends, the
        // overlay fades out over 300 ms, is set GONE, and its alpha is reset to 1 so the next show
        // starts opaque.
        youtubeOverlay.setPerformListener(
                new YouTubeOverlay.PerformListener() {
                    @Override
                    public void onAnimationEnd() {
                        youtubeOverlay.animate()
                                .alpha(0f)
                                .setDuration(300)
                                .setListener(new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        youtubeOverlay.setVisibility(View.GONE);
                                        youtubeOverlay.setAlpha(1f);
                                    }
                                });
                    }
                    @Override
                    public void onAnimationStart() {
                        youtubeOverlay.setAlpha(1f);
                        youtubeOverlay.setVisibility(View.VISIBLE);
                    }
                });



        // Runs after every view above is bound, since initPlayer hands the new player to both
        // playerView and youtubeOverlay.
        initPlayer();


        // The ad listener is registered before loadInterstitial, so the ready callback shows the
        // interstitial as soon as it loads.
        IronSource.setLevelPlayInterstitialListener(new LevelPlayInterstitialListener() {
            @Override
            public void onAdReady(AdInfo adInfo) {
                if (IronSource.isInterstitialReady()) {
                    IronSource.showInterstitial("DefaultInterstitial");
                }

            }
            @Override
            public void onAdShowSucceeded(AdInfo adInfo) {}
            @Override
            public void onAdShowFailed(IronSourceError ironSourceError, AdInfo adInfo) {}
            @Override
            public void onAdLoadFailed(IronSourceError ironSourceError) {}
            @Override
            public void onAdClicked(AdInfo adInfo) {}
            @Override
            public void onAdOpened(AdInfo adInfo) {}
            @Override
            public void onAdClosed(AdInfo adInfo) {}
        });

        IronSource.loadInterstitial();

        // The gesture hint shows until the user taps it once; the tap stores "compris" as false,
        // so it stays hidden afterwards.
        if(prefs.getBoolean("compris", true)){
            gestureHintLayout.setVisibility(View.VISIBLE);
        }
        gestureHintBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gestureHintLayout.setVisibility(View.GONE);
                prefs.putBoolean("compris", false);
            }
        });
        App.applySecureFlag(this);
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while the screen is locked; otherwise the position is saved and the
        // player is released.
        if (screenLocked) return;

        super.onBackPressed();
        releasePlayer(true);
    }

    // Pauses only a player that is ready and set to play. Any exception from the player is
    // swallowed.
    private void pauseIfPlaying() {
        if (player != null) {
            try{
                if (player.getPlaybackState() == Player.STATE_READY && player.getPlayWhenReady()) {
                    player.setPlayWhenReady(false);
                }
            }catch(Exception e){

            }
        }
    }

    // Resumes only a ready, paused player, then hides the loader, because no buffering event
    // follows a plain resume.
    private void resumeIfPaused() {
        if (player != null) {
            try{
                if (player.getPlaybackState() == Player.STATE_READY && !player.getPlayWhenReady()) {
                    player.setPlayWhenReady(true);
                    setLoadingVisible(false);
                }
            }catch(Exception e){

            }
        }
    }

    // Saves position and duration in milliseconds under keys built from posterId, e.g. "sec12" and
    // "dur12"; a title played to its end saves position 0, so it starts over next time. With isFinal
    // it releases the player and finishes. Otherwise it only pauses, so the player survives pause
    // and stop and is resumed later.
    private void releasePlayer(Boolean isFinal) {
        if (player != null) {
            prefs.putInt("sec"+posterId, player.getPlaybackState() == Player.STATE_ENDED ? 0 : (int) player.getCurrentPosition());
            prefs.putInt("dur"+posterId, (int) player.getDuration());

            // Only back, onDestroy and the no-player path finish the activity here; onPause,
            // onStop and onUserLeaveHint take the pause branch.
            if(isFinal) {
                // Clearing the loader makes later setLoadingVisible calls do nothing after
                // release.
                loadingIndicator = null;
                // Equalizer apps are told the session is over.
                Intent closeEffects = new Intent(AudioEffect.ACTION_CLOSE_AUDIO_EFFECT_CONTROL_SESSION);
                closeEffects.putExtra(AudioEffect.EXTRA_AUDIO_SESSION, player.getAudioSessionId());
                closeEffects.putExtra(AudioEffect.EXTRA_PACKAGE_NAME, getPackageName());
                sendBroadcast(closeEffects);
                player.release();
                // The view is detached before the static reference is cleared, so it holds no
                // released player.
                playerView.setPlayer(null);
                player = null;
                finish();
            }else{
                pauseIfPlaying();
            }
        }else{
            finish();
        }
    }

    /* ================= UI helpers ================= */

    private void setTitleVisible(boolean visible) {
        if (visible) titleView.setVisibility(View.VISIBLE);
        else titleView.setVisibility(View.GONE);
    }

    private void setLoadingVisible(boolean visible) {
        // Null-checked because releasePlayer clears loadingIndicator while listener callbacks may
        // still arrive.
        if (loadingIndicator != null) {
            if (visible) {
                if (loadingIndicator.getVisibility() != View.VISIBLE) {
                    loadingIndicator.setVisibility(View.VISIBLE);
                }
            } else {
                loadingIndicator.setVisibility(View.GONE);
            }
        }
    }


    // The lock button stays visible so a locked screen can be unlocked. The other controls become
    // INVISIBLE rather than GONE, so the layout keeps its space.
    private void updateControls(boolean locked) {
        lockButton.setVisibility(View.VISIBLE);
        fullscreenButton.setVisibility(locked ? View.INVISIBLE : View.VISIBLE);
        buttonsLayout.setVisibility(locked ? View.INVISIBLE : View.VISIBLE);
        setTitleVisible(!locked);
    }

    // Zoom fills the view and crops the video; fit shows the whole frame. The icon reflects the
    // new state.
    private void onFullscreenClick(View view) {
        resizeFullscreen = !resizeFullscreen;
        fullscreenButton.setImageDrawable(
                ContextCompat.getDrawable(
                        this,
                        resizeFullscreen ? R.drawable.nofullscreen : R.drawable.fullscreen
                )
        );
        playerView.setResizeMode(
                resizeFullscreen
                        ? AspectRatioFrameLayout.RESIZE_MODE_ZOOM
                        : AspectRatioFrameLayout.RESIZE_MODE_FIT
        );
    }

    // Locking hides the fullscreen button, the button row and the title. PlaybackListener unlocks
    // again whenever playback stops.
    private void onLockClick(View view) {
        screenLocked = !screenLocked;
        lockButton.setImageDrawable(
                ContextCompat.getDrawable(
                        this,
                        screenLocked ? R.drawable.ic_lock_open_outline
                                : R.drawable.ic_lock_closed_outline
                )
        );
        updateControls(screenLocked);
    }

    // Consumes the one-time flag: after the short first show, the timeout becomes 3500 ms if the
    // player is playing, or -1 (never hide) if not.
    private void onControllerVisibilityChanged(int visibility) {

        controlsVisible = visibility == View.VISIBLE;

        if (controlsTimeoutPending) {
            controlsTimeoutPending = false;

            if (player != null && player.isPlaying()) {
                playerView.setControllerShowTimeoutMs(3500);
            } else {
                playerView.setControllerShowTimeoutMs(-1);
            }
        }
    }


    private void hideSystemUi() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams params = this.getWindow().getAttributes();
            params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }

        // API 31 and up hide the bars through the insets controller, and any exception there is
        // ignored. Older versions use sticky immersive flags, so a swipe shows the bars briefly
        // before they hide again.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // Android 12+ (API 31) : WindowInsetsController
            try{
                getWindow().getInsetsController()
                        .hide(WindowInsets.Type.systemBars()); // cache status + nav bars
            }catch (Exception e){}
        } else {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LOW_PROFILE
            );
        }
    }
    // Initialising the factory with a null KeyStore loads the platform's default certificate
    // store. The resulting socket factory becomes the process-wide default for every later
    // HttpsURLConnection, not only this player. Failures are printed and ignored.
    private void useSystemTrustStore() {
        try {
            // TrustManager du système pour la validation des certificats
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init((KeyStore) null);

            // Installation du TrustManager dans le contexte SSL
            SSLContext sc = SSLContext.getInstance("TLS");
            sc.init(null, tmf.getTrustManagers(), new java.security.SecureRandom());
            HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Applies the translucent status flag only on API 28 and up, together with short-edges cutout
    // mode.
    private void enableTranslucentNavigation() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            Window window = getWindow();

            window.setFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
            );
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            }
        }
    }

    // The order matters: release any old player, build, attach the views, set the media, add the
    // listener, prepare, play, then seek. Calling it again, as the error dialog's retry does,
    // rebuilds the whole player.
    public void initPlayer() {
        if (player != null) {
            player.removeListener(playerListener);
            player.stop();
            player.release();
            player = null;
        }

        useSystemTrustStore();

        DefaultLoadControl.Builder loadControlBuilder = new DefaultLoadControl.Builder();

        // Buffer settings: at least 3.5 s and at most 150 s buffered, 2.5 s needed before playback
        // starts, and 3 s after a rebuffer.
        loadControlBuilder.setBufferDurationsMs(
                3500,
                150000,
                2500,
                3000
        );

        DefaultLoadControl loadControl = loadControlBuilder.build();

        ExoPlayer.Builder builder = new ExoPlayer.Builder(this, new DefaultRenderersFactory(this))
                .setLoadControl(loadControl)
                .setMediaSourceFactory(new DefaultMediaSourceFactory(this, new DefaultExtractorsFactory())
                );

        Map<String, String> map = new HashMap<>();
        map.put("Referer", "https://"+ UrlParser.parse(urlWithoutScheme).host()+"/");

        // When this HTTP factory builds, it replaces the media source factory set above, so every
        // request carries the Referer. If it throws, the first factory stays in place.
        try {
            DefaultHttpDataSource.Factory dataSourceFactory = new DefaultHttpDataSource.Factory();
            dataSourceFactory.setDefaultRequestProperties(map);
            builder.setMediaSourceFactory(new DefaultMediaSourceFactory(dataSourceFactory, new DefaultExtractorsFactory())
            );
        }catch (Exception e){}

        // Build the player.
        player = builder.build();

        youtubeOverlay.setPlayer(player);
        playerView.setPlayer(player);
        playerView.setKeepScreenOn(true);

        // Set the media item to be played.
        MediaItem.Builder mediaItemBuilder = new MediaItem.Builder();
        mediaItemBuilder.setUri(sourceUrl);


        // Starts at position 0; any saved position is applied by the seek after prepare.
        player.setMediaItem(mediaItemBuilder.build(), 0);




        playerView.setDoubleTapEnabled(true);
        player.addListener(playerListener);
        player.prepare();
        player.setPlayWhenReady(true);
        playbackStarted = true;

        // Resumes only past 50000 ms (50 s). A saved 42000 starts from the beginning, while 600000
        // seeks to 10 minutes. releasePlayer stores 0 for a finished title.
        if(prefs.getInt("sec"+posterId) > 50000) {
            player.seekTo(prefs.getInt("sec"+posterId));
        }
    }

    /* ================= Lifecycle stop pause ... ================= */

    @Override
    public void onStart() {
        super.onStart();
        // Do nothing.
    }


    @Override
    public void onResume() {
        super.onResume();
        IronSource.onResume(this);
        resumeIfPaused();
    }


    // Saves the position and pauses without releasing, so onResume can continue with the same
    // player.
    @Override
    protected void onPause() {
        super.onPause();
        IronSource.onPause(this);
        releasePlayer(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        releasePlayer(true);
    }
    // Same as onPause: saves and pauses, keeping the player for a later start.
    @Override
    public void onStop() {
        super.onStop();
        releasePlayer(false);
    }

    // Runs when the user leaves for another app, such as pressing home; it saves and pauses.
    @Override
    public void onUserLeaveHint() {
        super.onUserLeaveHint();
        releasePlayer(false);
    }

    // Pauses when the window loses focus, for example under the notification shade or a dialog,
    // and resumes when focus returns.
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        hasWindowFocus = hasFocus;
        if (hasFocus) resumeIfPaused();
        else pauseIfPlaying();
    }

    /* ================= Player listener ================= */

    private class PlaybackListener implements Player.Listener {

        @Override
        public void onPlaybackStateChanged(int playbackState) {
            // On ENDED the activity finishes, and the following onPause then saves position 0
            // through releasePlayer because the state is ENDED.
            switch (playbackState) {
                case Player.STATE_BUFFERING:
                    setLoadingVisible(true);
                    break;
                case Player.STATE_READY:
                    setLoadingVisible(false);

                    // The share button appears only once the media is ready to play.
                    shareButton.setVisibility(View.VISIBLE);
                    break;
                case Player.STATE_ENDED:
                    setLoadingVisible(false);
                    finish();
                    break;

                case Player.STATE_IDLE:
                    setLoadingVisible(true);
                    break;

                default:
                    setLoadingVisible(false);
                    break;
            }
        }

        @Override
        public void onPlayerError(PlaybackException error) {
            // Network connection failures return without a dialog. Other errors offer Retry, which
            // rebuilds the player through initPlayer, or Ok, which finishes the activity.
            if(error.errorCode == PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_FAILED){
                return;
            }
            setLoadingVisible(true);

            new AlertDialog.Builder(PlayerActivity.this)
                    .setTitle(PlayerActivity.this.getResources().getString(R.string.error_ocurr))
                    .setMessage(PlayerActivity.this.getResources().getString(R.string.error_player))
                    .setPositiveButton(PlayerActivity.this.getResources().getString(R.string.tryy), (dialog, which) -> retryPlayback(dialog, which))
                    .setNegativeButton("Ok", (dialog, which) -> exitOnError(dialog, which))
                    .show();

            setLoadingVisible(false);
        }

        private void retryPlayback(DialogInterface dialog, int which) {
            dialog.dismiss();
            initPlayer();
        }

        private void exitOnError(DialogInterface dialog, int which) {
            dialog.dismiss();
            PlayerActivity.this.finish();
        }

        // Equalizer apps are told the session once the player has made its id (media3 makes it in
        // the background, so it is still unset right after build()).
        @Override
        public void onAudioSessionIdChanged(int audioSessionId) {
            openAudioEffectSession();
        }

        @Override
        public void onIsPlayingChanged(boolean isPlaying) {
            // --- keep screen on ---
            playerView.setKeepScreenOn(isPlaying);

            // --- controller timeout / auto-hide logic ---

            if (isPlaying) {
                if (initialControlsShow) {
                    // First play: show controls immediately
                    playerView.setControllerShowTimeoutMs(1166);
                    initialControlsShow = false;
                    controlsTimeoutPending = true; // wait for visibility event
                } else {
                    // Normal playback
                    playerView.setControllerShowTimeoutMs(3500);
                }
            } else {
                // Paused / stopped
                playerView.setControllerShowTimeoutMs(-1); // never auto-hide
            }

            // Reset lock on stop/pause
            if (!isPlaying) {
                // Pausing or stopping unlocks a locked screen, so the controls can be used.
                if (screenLocked) onLockClick(lockButton);
                return;
            }
        }

    }

    // Broadcasts the player's audio session id, the package name and the movie content type so
    // equalizer apps can attach. A SecurityException is printed and ignored.
    void openAudioEffectSession() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            Intent intent = new Intent(AudioEffect.ACTION_OPEN_AUDIO_EFFECT_CONTROL_SESSION);
            intent.putExtra(AudioEffect.EXTRA_AUDIO_SESSION, player.getAudioSessionId());
            intent.putExtra(AudioEffect.EXTRA_PACKAGE_NAME, getPackageName());
            intent.putExtra(AudioEffect.EXTRA_CONTENT_TYPE, AudioEffect.CONTENT_TYPE_MOVIE);

            try {
                sendBroadcast(intent);
            } catch (SecurityException e) {
                e.printStackTrace();
            }
        }
    }

}
