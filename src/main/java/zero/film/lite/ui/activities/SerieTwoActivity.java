/*
 * Shows one series, taken from the "item" intent extra, and plays its episodes. onCreate gets the
 * cast SessionManager and binds the views along with two SeasonEpisodeAdapter instances. It also
 * starts a TMDB TV search by title and year and requests the seasons, plus extras when the session
 * is inactive and the mode is not "TWO". Playback is split in two: loadEpisodeStream shows
 * loadingDialog and asks the repository for sources through an EpisodeStreamCallback, and
 * startCastPlayback dismisses that dialog and sends a stream URL to the cast helper or the player.
 * onResume and onPause add and remove the session listener and reset castSession.
 */
package zero.film.lite.ui.activities;

import adapters.AppViewModelFactory;

import ads.AdsHelper;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;
import androidx.lifecycle.ViewModelProvider;

import callbacks.InterstitialAdListener;
import callbacks.TmdbResponse;

import cast.CastHelper;
import cast.SessionListener;

import com.google.android.gms.cast.framework.CastButtonFactory;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.SessionManager;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.tradplus.ads.open.banner.BannerAdListener;
import com.tradplus.ads.open.banner.TPBanner;
import com.tradplus.ads.open.interstitial.TPInterstitial;

import data.ContentRepository;

import databinding.SerieTwoActivityBinding;

import dialogs.ActionClickListener;

import favorites.FavoriteClickListener;

import handlers.EpisodeStreamCallback;
import handlers.ClickListener;
import handlers.EpisodeCallback;
import handlers.SeasonEpisodeAdapter;

import java.util.ArrayList;

import listeners.CancelClickListener;
import listeners.DialogDismissListener;
import listeners.RetryClickListener;
import listeners.TrailerCallback;

import network.CallbackWrapper;
import network.TmdbMovieCallback;

import util.PlaybackLauncher;
import config.DeviceConfig;
import util.UserSession;

import viewmodel.SerieViewModel;

import zero.film.lite.R;
import zero.film.lite.api.ApiClient;
import zero.film.lite.entity.Episode;
import zero.film.lite.entity.Season;
import zero.film.lite.entity.tmdb.TmdbMatchUtils;
import zero.film.lite.two.models.Items;

/**
 * Fields are public so the many listener and callback objects built with this activity can reach
 * them.
 */
public class SerieTwoActivity extends AppCompatActivity {


    /**
     * A single final instance, so the listener removed in onPause is the same object that onResume
     * added.
     */
    public final SessionListener sessionListener = new SessionListener(this, 29);
    public final ArrayList seasonList = new ArrayList();
    public ArrayList episodeList = new ArrayList();

    public AdsHelper adHelper;
    /**
     * Poster size in pixels, set in onCreate. xThumb is a quarter of the screen width and xPoster
     * is xThumb divided by 0.66, so a 1080 px wide screen gives 270 and 409.
     */
    public int xThumb, xPoster;


    public LinearLayout summaryContainer, castContainer, trailerContainer, relatedContainer, ratingContainer,
            qualityContainer, bannerContainer, episodeInfoContainer, playButtonContainer, tmdbContainer, overviewContainer, episodesContainer, infoContainer, extrasContainer;
    public GridLayoutManager episodeGridManager;

    public LinearLayoutManager episodesViewManager;
    public TextView mainTitleText, secondaryTitleText, yearText, qualityText,
            seasonTitleText, ratingDetailText,
            tmdbRatingText, episodeDateText, episodeVotesText, genreText, ratingText, episodeDurationText, ageRatingText,
            episodeOverviewText, castNamesText, summaryHeaderText, networkText;
    public CardView tmdbCard;
    public RecyclerView castRecycler, similarRecycler, relatedRecycler, episodesRecycler;
    public ProgressBar loadingBar;
    public ImageView backdropImage, favoriteIcon, posterImage;
    public TPInterstitial interstitialAd;
    public BottomSheetDialog bottomSheetDialog;
    public Items currentItem;
    public SeasonEpisodeAdapter episodeAdapter, seasonAdapter;
    public static final int EMPTY_INDEX = 0;
    public boolean isFirstLoad = false;
    public String fromSource, episodeKey = "";
    /**
     * Index into seasonList read by startCastPlayback; it must lie inside the list when playback
     * starts.
     */
    public Integer selectedSeasonIndex = EMPTY_INDEX;
    public boolean isCasting = false;
    public ProgressDialog loadingDialog;
    public SerieViewModel viewModel;



    public LinearLayoutManager verticalLayoutManager;
    public LinearLayoutManager horizontalLayoutManager;
    public LinearLayoutManager playersLayoutManager;
    public UserSession userSession;
    public TextView subscribeHintText;




    public ContentRepository repository;
    public ArrayList episodeUrls = new ArrayList();
    public Season currentSeason;
    public Episode currentEpisode;
    public ProgressBar progressBar;
    public String lastQuery = "";
    public boolean dialogPending = false;
    public boolean isLoadingMore = false;
    public SerieTwoActivityBinding binding;
    public SessionManager sessionManager;
    /**
     * Cleared in onPause and fetched again in onResume or loadEpisodeStream. It stays null when no
     * cast session exists or sessionManager is missing.
     */
    public CastSession castSession;

    @Override
    public final void onBackPressed() {
        if (fromSource != null) {
            startActivity(new Intent(getApplicationContext(), HomeActivity.class));
            finish();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * The progress dialog is dismissed before super.onDestroy so its window does not outlive the
     * activity, and the interstitial is released afterwards.
     */
    @Override
    public final void onDestroy() {
        if (loadingDialog != null) loadingDialog.dismiss();
        super.onDestroy();
        if (interstitialAd != null) {
            interstitialAd.onDestroy();
        }
    }

    @Override
    public final void onPause() {
        // Every sessionManager call sits in a try block because sessionManager stays null when
        // CastContext failed in onCreate; the resulting exception is only logged.
        try {
            sessionManager.removeSessionManagerListener(sessionListener);
        } catch (Exception e) {
            Log.d("", "");
        }
        // Clearing castSession makes onResume or loadEpisodeStream ask the manager again instead
        // of reusing a stale session.
        castSession = null;
        super.onPause();
        AdsHelper.getInstance().detach();

    }

    @Override
    public final void onResume() {
        super.onResume();
        // Reattached here because onPause detaches the shared AdsHelper.
        AdsHelper.getInstance().attach(this);
        try {
            castSession = sessionManager.getCurrentCastSession();
            sessionManager.addSessionManagerListener(
                    sessionListener);
        } catch (Exception e) {
            Log.d("", "");
        }

    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The SessionManager is fetched before super.onCreate, and CastContext.getSharedInstance
        // may throw. The catch leaves sessionManager null, and the later try blocks tolerate that.
        try {
            sessionManager = CastContext.getSharedInstance(this).getSessionManager();
        } catch (Exception e) {
            Log.d("", "");
        }
        super.onCreate(savedInstanceState);
        binding = SerieTwoActivityBinding.inflate(getLayoutInflater());
        setContentView(binding.root);
        Application application = getApplication();
        AppViewModelFactory factory = new AppViewModelFactory(application, 0);
        viewModel = new ViewModelProvider(this, factory).get(SerieViewModel.class);

        userSession = new UserSession(this);
        isFirstLoad = false;
        try {
            CastContext.getSharedInstance(this);
        } catch (Exception e) {
            Log.d("", "");
        }
        repository = new ContentRepository();
        adHelper = AdsHelper.getInstance();
        loadingDialog = new ProgressDialog(this);
        // The interstitial starts loading while the screen is built. Its listener receives this
        // activity, and onDestroy releases the ad.
        interstitialAd = new TPInterstitial(this, "YOUR_TRADPLUS_INTERSTITIAL_UNIT_ID");
        interstitialAd.setAdListener(new InterstitialAdListener(this, 24));
        interstitialAd.loadAd();
        xThumb = (int) (getResources().getDisplayMetrics().widthPixels * 0.25);
        xPoster = (int) (xThumb / 0.66);
        if (getSupportActionBar() != null) getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        findViewById(R.id.image_view_action_bar_back).setOnClickListener(new ClickListener(this, 5));
        bottomSheetDialog = new BottomSheetDialog(this);
        qualityContainer = findViewById(R.id.quality_container);
        qualityText = findViewById(R.id.quality_text);
        progressBar = findViewById(R.id.serie_progress_bar);
        infoContainer = findViewById(R.id.info_container);
        episodesRecycler = findViewById(R.id.episodes_recycler);
        episodeInfoContainer = findViewById(R.id.episode_info_container);
        ratingDetailText = findViewById(R.id.rating_detail_text);
        tmdbRatingText = findViewById(R.id.tmdb_rating_text);
        episodeDateText = findViewById(R.id.episode_date_text);
        episodeVotesText = findViewById(R.id.episode_votes_text);
        genreText = findViewById(R.id.genre_text);
        ratingText = findViewById(R.id.rating_text);
        episodeDurationText = findViewById(R.id.episode_duration_text);
        ageRatingText = findViewById(R.id.age_rating_text);
        episodeOverviewText = findViewById(R.id.episode_overview_text);
        castNamesText = findViewById(R.id.cast_names_text);
        summaryHeaderText = findViewById(R.id.summary_header_text);
        networkText = findViewById(R.id.network_text);

        tmdbCard = findViewById(R.id.tmdb_card);
        LinearLayout seasonContainer = findViewById(R.id.season_container);
        RecyclerView seasonRecycler = findViewById(R.id.season_recycler);
        relatedRecycler = findViewById(R.id.related_recycler);
        loadingBar = findViewById(R.id.loading_bar);
        ratingContainer = findViewById(R.id.rating_container);
        seasonTitleText = findViewById(R.id.season_title_text);
        backdropImage = findViewById(R.id.backdrop_image);
        posterImage = findViewById(R.id.poster_image);
        LinearLayout summaryCastContainer = findViewById(R.id.summary_cast_container);
        episodesContainer = findViewById(R.id.episodes_container);
        bannerContainer = findViewById(R.id.banner_container);
        overviewContainer = findViewById(R.id.overview_container);
        trailerContainer = findViewById(R.id.trailer_container);
        tmdbContainer = findViewById(R.id.tmdb_container);
        TextView titleLabel = findViewById(R.id.title_label);
        tmdbCard = findViewById(R.id.tmdb_card);
        subscribeHintText = findViewById(R.id.subscribe_hint_text);
        if (!userSession.isActive()) {
            userSession.getMode().equals("TWO");
        }
        castContainer = findViewById(R.id.cast_container);
        favoriteIcon = findViewById(R.id.favorite_icon);
        if (userSession.isActive()) favoriteIcon.setVisibility(View.GONE);
        summaryContainer = findViewById(R.id.summary_container);
        mainTitleText = findViewById(R.id.main_title_text);
        secondaryTitleText = findViewById(R.id.secondary_title_text);
        TextView runtimeText = findViewById(R.id.runtime_text);
        yearText = findViewById(R.id.year_text);
        TextView certificationText = findViewById(R.id.certification_text);
        RatingBar ratingbar = findViewById(R.id.rating_bar_serie);
        castRecycler = findViewById(R.id.cast_recycler);
        similarRecycler = findViewById(R.id.similar_recycler);
        RecyclerView recommendationRecycler = findViewById(R.id.recommendation_recycler);
        relatedContainer = findViewById(R.id.related_container);
        ProgressBar relatedProgress = findViewById(R.id.related_progress);
        playButtonContainer = findViewById(R.id.play_button_container);
        extrasContainer = findViewById(R.id.extras_container);
        favoriteIcon.setOnClickListener(new FavoriteClickListener(this, 11));
        ImageView imageView = posterImage;
        // The "item" extra is required, because its title is read right after; a missing extra
        // fails with a NullPointerException.
        currentItem = getIntent().getParcelableExtra("item");
        fromSource = getIntent().getStringExtra("from");
        ViewCompat.setTransitionName(imageView, "imageMain");
        mainTitleText.setText(currentItem.getTitle());
        // Year and quality are shown only for non-null, non-empty values; otherwise those views
        // keep the visibility the layout gives them.
        if (currentItem.getYear() != null && !currentItem.getYear().isEmpty()) {
            yearText.setVisibility(View.VISIBLE);
            yearText.setText(currentItem.getYear());
        }
        if (currentItem.getQuality() != null && !currentItem.getQuality().isEmpty()) {
            qualityContainer.setVisibility(View.VISIBLE);
            qualityText.setText(currentItem.getQuality());
        }
        String title = currentItem.getTitle();
        // safeYear from TmdbMatchUtils goes into the searchTv query. It also goes, together with
        // the title, into the TmdbMovieCallback that wraps a TmdbResponse built on this activity.
        Integer safeYear = TmdbMatchUtils.safeYear(currentItem.getYear());
        TmdbResponse searchCallback = new TmdbResponse(this, 25);
        ApiClient.INSTANCE.getTmdbService().searchTv(userSession.getApiKey(), title, safeYear, "en-US", 1).enqueue(new TmdbMovieCallback(searchCallback, safeYear, title, 13));
        // Seasons scroll in one horizontal row, while episodes use a 5-column grid set up below.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        // Each adapter is stored in its field and also kept in a local of the same name for the
        // binding calls; the episode adapter follows the same pattern.
        SeasonEpisodeAdapter seasonAdapter = this.seasonAdapter = new SeasonEpisodeAdapter(this, 1);
        binding.seasonsView.setAdapter(seasonAdapter);
        binding.seasonsView.setLayoutManager(linearLayoutManager);

        if (DeviceConfig.isTablet() && DeviceConfig.isLandscape())
            episodeGridManager = new GridLayoutManager(getApplicationContext(), 5);
        else
            episodeGridManager = new GridLayoutManager(getApplicationContext(), 5);

        SeasonEpisodeAdapter episodeAdapter = this.episodeAdapter = new SeasonEpisodeAdapter(this, 0);
        binding.episodesView.setAdapter(episodeAdapter);
        binding.episodesView.setLayoutManager(this.episodeGridManager);
        // Nested scrolling is turned off for the episode grid, so it does not run its own nested
        // scroll inside the page.
        binding.episodesView.setNestedScrollingEnabled(false);

        CastButtonFactory.setUpMediaRouteButton(getApplicationContext(),
                findViewById(R.id.image_view_action_bar_media_route));

        // Extras are fetched only when the session is inactive and the mode is not "TWO". In every
        // other case the subscribe hint and the extras section are hidden and no request is made.
        if (userSession.isActive() || userSession.getMode().equals("TWO")) {
            subscribeHintText.setVisibility(View.GONE);
            extrasContainer.setVisibility(View.GONE);

        } else {

            String extrasId = currentItem.getId();
            EpisodeCallback extrasCallback = new EpisodeCallback(this, 0);
            repository.api.getExtras(extrasId).enqueue(new CallbackWrapper(9, repository, extrasCallback));
        }
        // Seasons are requested for every item, whatever the session state.
        String seasonsId = currentItem.getId();
        EpisodeCallback seasonsCallback = new EpisodeCallback(this, 1);
        repository.api.getSeasons(seasonsId).enqueue(new CallbackWrapper(11, repository, seasonsCallback));
        com.bumptech.glide.Glide.with(this).load(currentItem.getPoster()).placeholder(R.drawable.placeholder).error(R.drawable.placeholder).transition(DrawableTransitionOptions.withCrossFade()).into(posterImage);

        // The play button is forced visible unless the session is active and the mode is not
        // "TWO". An active session with "TWO" shows it and an inactive session shows it, while an
        // active session with any other mode leaves the layout's setting.
        if (userSession.isActive() && !userSession.getMode().equals("TWO")) {
        } else {
            subscribeHintText.setVisibility(View.GONE);
            playButtonContainer.setVisibility(View.VISIBLE);
        }
        // With a TMDB id, the TMDB panels replace the banner and the poster is loaded again at
        // xThumb by xPoster. Glide drops the earlier request on the same ImageView.
        if (currentItem.getTmdbId() != null) {
            episodeInfoContainer.setVisibility(View.VISIBLE);
            tmdbContainer.setVisibility(View.VISIBLE);
            bannerContainer.setVisibility(View.GONE);
            tmdbCard.setVisibility(View.VISIBLE);
            com.bumptech.glide.Glide.with(this).load(currentItem.getPoster()).placeholder(R.drawable.placeholder).error(R.drawable.placeholder).override(xThumb, xPoster).into(posterImage);
        } else {
            episodeInfoContainer.setVisibility(View.GONE);
            tmdbContainer.setVisibility(View.GONE);
            bannerContainer.setVisibility(View.VISIBLE);
            tmdbCard.setVisibility(View.GONE);
        }
        // The five section containers share ClickListener, told apart only by the index passed
        // along with this activity.
        castContainer.setOnClickListener(new ClickListener(this, 0));
        trailerContainer.setOnClickListener(new ClickListener(this, 1));
        summaryContainer.setOnClickListener(new ClickListener(this, 2));
        ratingContainer.setOnClickListener(new ClickListener(this, 3));
        episodesContainer.setOnClickListener(new ClickListener(this, 4));


    }

    /**
     * Both paths read seasonList at selectedSeasonIndex and read currentEpisode, so an empty
     * season list or an unset episode throws here. With the "dd" setting on, the stream goes to
     * CastHelper; otherwise PlaybackLauncher opens it with type "tv", the season number, the
     * episode title and the episode id.
     */
    public final void startCastPlayback(String streamUrl, String quality) {
        dismissDialog(loadingDialog);
        if (userSession.settings.getBoolean("dd")) {

            // Season number 2 gives "S2". Episode title "Episode 5" lower-cases to "episode 5" and
            // the replace turns it into "E5", so a show titled "Show" is cast as "Show-S2-E5".
            // Titles without "episode " stay lower-cased as they are.
            String season = "S" + ((Season) this.seasonList.get(selectedSeasonIndex)).getSeasonNumber().toString();
            String episode = currentEpisode.getTitle().toLowerCase().replace("episode ", "E");

            CastHelper.castVideo(this, streamUrl, quality, currentItem.getTitle() + "-" + season + "-" + episode);
        } else {
            PlaybackLauncher.launch(this, streamUrl, currentItem.getTitle(), "tv", quality, String.valueOf(((Season) this.seasonList.get(selectedSeasonIndex.intValue())).getSeasonNumber()), currentEpisode.getTitle(), currentEpisode.getId().toString());
        }
    }


    /**
     * Shows loadingDialog, then asks the repository for the sources of episodeId within the
     * current item; the EpisodeStreamCallback carries the quality and id for the reply.
     */
    public final void loadEpisodeStream(String episodeId, String quality) {
        showLoading(loadingDialog);
        repository.getEpisodeSources(episodeId, currentItem.getId(), new EpisodeStreamCallback(this, quality, episodeId, 0));
        // castSession is fetched again when onPause cleared it or none existed at resume. This
        // runs after the request is queued, and a missing sessionManager is caught.
        if (castSession == null) {
            try {
                castSession = sessionManager.getCurrentCastSession();
            } catch (Exception e) {
                Log.d("", "");
            }
        }

    }

    public final void showErrorDialog(String positive, String negative, String sub) {
        dismissDialog(loadingDialog);
        // Returning while finishing keeps a dialog from being shown on a window that is going
        // away.
        if (isFinishing()) return;
        // The message appends negative and sub with no separator between them, and the retry
        // listener is given positive and negative.
        new AlertDialog.Builder(this)
                .setTitle(getResources().getString(R.string.error_title))
                .setMessage(getResources().getString(R.string.error_message) + "\n\n" + negative + sub)
                .setPositiveButton(R.string.retry, new RetryClickListener(this, positive, negative, 1)).setNegativeButton(getResources().getString(R.string.ignorer), new CancelClickListener(2)).show();
    }

    /**
     * Does nothing for null. Otherwise it makes the dialog cancellable by the user and shows the
     * fetch message.
     */
    public final void showLoading(ProgressDialog loadProgressBar) {
        if (loadProgressBar != null) {
            loadProgressBar.setCancelable(true);
            loadProgressBar.setMessage(getResources().getString(R.string.fecht_data));
            loadProgressBar.show();
        }
    }

    /**
     * Dismisses only when the dialog exists, is showing and the activity is not finishing, so a
     * second call or a call after a failed show does nothing.
     */
    public final void dismissDialog(ProgressDialog loadProgressBar) {
        if (loadProgressBar != null && !isFinishing() && loadProgressBar.isShowing()) {
            loadProgressBar.dismiss();
        }
    }


    /**
     * Builds a non-cancellable dialog, so back cannot close it. button_close carries the
     * dialog_learn_more text and runs an ActionClickListener, while button_confirm carries the
     * dialog_close text and dismisses the dialog.
     */
    public final void showPremiumDialog() {
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_premium);
        dialog.setCancelable(false);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        TextView textTitle = dialog.findViewById(R.id.text_view_dialog_title);
        textTitle.setText(getString(R.string.premium_only));
        TextView textMessage = dialog.findViewById(R.id.text_main_dialog_movie_message);
        textMessage.setMovementMethod(LinkMovementMethod.getInstance());
        ((Button) dialog.findViewById(R.id.button_close)).setText(getResources().getString(R.string.dialog_learn_more));
        dialog.findViewById(R.id.button_close).setOnClickListener(new ActionClickListener(10, this, dialog));
        ((Button) dialog.findViewById(R.id.button_confirm)).setText(getResources().getString(R.string.dialog_close));
        dialog.findViewById(R.id.button_confirm).setOnClickListener(new DialogDismissListener(dialog, 5));
        // show can throw BadTokenException when the activity window is gone; each catch dismisses
        // only if the dialog is showing anyway.
        try {
            dialog.show();
        } catch (WindowManager.BadTokenException e) {
            if (dialog.isShowing()) dialog.dismiss();
        } catch (NullPointerException e2) {
            if (dialog.isShowing()) dialog.dismiss();
        }
        // The copied attributes are applied after show, so the dialog takes the full screen width
        // and wraps its content height.
        dialog.getWindow().setAttributes(lp);
        dialogPending = false;
    }

    /**
     * Rebuilds the sheet on each call: the content view is set again and a new banner is loaded
     * into banner_ad. For "play" or "down" the sheet is cancellable, both status views start
     * hidden, and TrailerCallback receives them with the action and the list for the players from
     * repository.getPlayers. Any other action shows the empty view and makes the sheet
     * non-cancellable. action must not be null.
     */
    public final void showPlayerSheet(String streamUrl, String action) {
        bottomSheetDialog.setContentView(R.layout.bottom_sheet_players);
        TPBanner tPBanner = new TPBanner(this);
        FrameLayout adContainer = bottomSheetDialog.findViewById(R.id.banner_ad);
        tPBanner.setAdListener(new BannerAdListener());
        tPBanner.loadAd("YOUR_TRADPLUS_BANNER_UNIT_ID");
        adContainer.addView(tPBanner);

        String headerText = getResources().getString(R.string.list_is_empty);
        String headerText2 = getResources().getString(R.string.no_items_found_on_online_server);
        LinearLayout loadingPlayer = bottomSheetDialog.findViewById(R.id.progress_linear_view);
        LinearLayout container = bottomSheetDialog.findViewById(R.id.empty_linear_view);
        RecyclerView list = bottomSheetDialog.findViewById(R.id.dialog_recycler);

        TextView headerTextView = bottomSheetDialog.findViewById(R.id.text_empty_view);
        headerTextView.setText(headerText + "\n" + headerText2);
        episodesViewManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        bottomSheetDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        bottomSheetDialog.getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);

        if (action.equals("play") || action.equals("down")) {
            bottomSheetDialog.setCancelable(true);
            loadingPlayer.setVisibility(View.GONE);
            container.setVisibility(View.GONE);
            repository.getPlayers(streamUrl, new TrailerCallback(this, loadingPlayer, container, action, list, 1));
        } else {
            bottomSheetDialog.setCancelable(false);
            container.setVisibility(View.VISIBLE);
            loadingPlayer.setVisibility(View.GONE);
        }

        // Peek height is 600 pixels, though the sheet was already set to expanded, and the sheet
        // is shown only while the activity is not finishing.
        bottomSheetDialog.getBehavior().setPeekHeight(600);
        if (!isFinishing()) {
            bottomSheetDialog.show();
        }
    }
}
