/*
 * Detail screen for one Items passed in the launching intent, from which the user can play, cast,
 * watch trailers and act on the title. onCreate binds the views and fills title, description, year
 * and duration from the item. It then starts two requests that run side by side: a TMDB title
 * search and the repository's getMovie call. It ends in loadMovie, which shows the spinner and
 * observes the view model's movieDetails. Most buttons get an ActivityClickListener that is told
 * apart only by an integer code. fetchStreams opens the shared progress dialog, startPlayer and
 * showErrorDialog close it, and onResume/onPause add and remove the cast listener and ads helper
 * as a pair.
 */
package zero.film.lite.ui.activities;

import callbacks.InterstitialAdListener;
import callbacks.TmdbResponse;

import cast.SessionListener;

import androidx.core.view.ViewCompat;

import ads.AdsHelper;

import cast.CastHelper;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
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
import androidx.mediarouter.app.MediaRouteButton;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.cast.framework.CastButtonFactory;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.SessionManager;
import com.tradplus.ads.open.banner.BannerAdListener;
import com.tradplus.ads.open.banner.TPBanner;
import com.tradplus.ads.open.interstitial.TPInterstitial;

import data.DataHelper;

import network.TmdbMovieCallback;

import java.util.ArrayList;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import adapters.AppViewModelFactory;

import viewmodel.MovieViewModel;

import repositories.MovieRepository;

import network.CallbackWrapper;

import listeners.ActivityClickListener;
import listeners.CancelClickListener;
import listeners.DialogDismissListener;
import listeners.MovieObserver;
import listeners.ResultCallback;
import listeners.RetryClickListener;
import listeners.StreamCallback;
import listeners.TitleLongClickListener;
import listeners.TrailerCallback;

import config.AppPrefs;
import util.PlaybackLauncher;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import zero.film.lite.R;
import zero.film.lite.api.ApiClient;
import zero.film.lite.api.apiRest;
import zero.film.lite.entity.tmdb.TmdbMatchUtils;
import zero.film.lite.two.models.Items;

public class MovieTwoActivity extends AppCompatActivity {
	public DataHelper helper;
	/**
	 * Action rows of the screen, all bound in onCreate; seven of the ten get an
	 * ActivityClickListener there, while layoutReport, layoutActions and layoutPlay get none.
	 */
	public LinearLayout layoutCast,
			layoutFavorite,
			layoutDownload,
			layoutWatch,
			layoutTrailer,
			layoutShare,
			layoutReport,
			layoutActions,
			layoutFlag,
			layoutPlay;
	public TextView textTitle, textDescription, textDuration, textYear, textGenre, textTagline, textSubheader, textDetail1, textDetail2, textDetail3, textDetail4, textDetail5, textDetail6, textDetail7, textRuntime, textDetail8, textDetail9, textDetail10;
	public ImageView imagePoster, imageBackdrop, imagePlay;
	/**
	 * The shown title, read from the "item" parcelable extra; onCreate dereferences it with no
	 * null check, so every launch must supply it.
	 */
	public Items item;
	/**
	 * Value of the "from" extra; only whether it is null is used, in onBackPressed.
	 */
	public String source;
	public LinearLayout layoutRelated, layoutDetails, layoutContent, layoutPoster;
	public RecyclerView recyclerSimilar, recyclerSeasons, recyclerEpisodes, recyclerCast;
	public CardView cardInfo;
	public LinearLayout layoutAds;
	public ProgressBar progressSimilar, progressMain;
	public boolean loading = false, isFinished = false;
	public static final int STATE_NONE = 0;
	public String selectedLink = "", selectedLabel = "";
	public ArrayList items;
	public LinearLayoutManager layoutManagerHorizontal, layoutManagerVertical;
	/**
	 * Stays null when CastContext could not be created in onCreate; every call on it sits inside a
	 * try block that catches Exception, so a null manager only leads to a log call.
	 */
	public SessionManager sessionManager;
	/**
	 * Cast session captured in onResume or fetchStreams and cleared in onPause.
	 */
	public CastSession castSession;
	public boolean isDialogShowing = false;
	/**
	 * Final so the exact instance added in onResume is the one removed in onPause; removal matches
	 * by identity.
	 */
	public final SessionListener sessionListener = new SessionListener(this,22);
	public ProgressDialog progressDialog;
	public MovieRepository repository;
	public AppPrefs prefs;
    public boolean isCastReady = false;
	/**
	 * One bottom sheet reused by every showTrailerDialog call, which replaces its content each
	 * time.
	 */
	public BottomSheetDialog dialogHelper;
	public TPInterstitial interstitialAd ;

	public MovieViewModel viewModel;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		Window window = getWindow();
		// Lets the content draw behind the status and navigation bars, which are made transparent
		// just below.
		window.getDecorView().setSystemUiVisibility(
				View.SYSTEM_UI_FLAG_LAYOUT_STABLE
						| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
						| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
		);
		window.setStatusBarColor(Color.TRANSPARENT);
		window.setNavigationBarColor(Color.TRANSPARENT);
		// getSharedInstance can throw a RuntimeException when the Cast framework cannot start; it
		// is swallowed and sessionManager stays null.
		try {
			CastContext castContext = CastContext.getSharedInstance(this);
			sessionManager = castContext.getSessionManager();
		} catch (RuntimeException e) {
		}
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_movie_2);

		// Recuperar el ViewModel
		AppViewModelFactory factory = new AppViewModelFactory(getApplication(), 0);
		// Scoped to this activity, so the MovieViewModel and its movieDetails LiveData observed in
		// loadMovie outlive configuration changes.
		viewModel = new ViewModelProvider(this, factory).get(MovieViewModel.class);


		isCastReady = false;
		try {
			CastContext.getSharedInstance(this);
		} catch (Exception e) {
			Log.d("", "");
		}
		helper = new DataHelper(getApplicationContext());
		progressDialog = new ProgressDialog(this);
		prefs = new AppPrefs(this);
		repository = new MovieRepository();
		// Both extras are read once here and kept in fields for the rest of the activity's life.
		item = getIntent().getParcelableExtra("item");
		source = getIntent().getStringExtra("from");
		layoutManagerHorizontal = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
		layoutManagerVertical = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);

		dialogHelper = new BottomSheetDialog(this);

		View buttonBack = findViewById(R.id.button_back);
		buttonBack.setOnClickListener(new ActivityClickListener(this, 5));

		layoutDetails = findViewById(R.id.layout_details);
		textTagline = findViewById(R.id.text_tagline);
		textSubheader = findViewById(R.id.text_subheader);
		textDetail1 = findViewById(R.id.text_detail_1);
		textDetail2 = findViewById(R.id.text_detail_2);
		textDetail3 = findViewById(R.id.text_detail_3);
		textDetail4 = findViewById(R.id.text_detail_4);
		textDetail5 = findViewById(R.id.text_detail_5);
		textDetail6 = findViewById(R.id.text_detail_6);
		textDetail7 = findViewById(R.id.text_detail_7);
		textDetail8 = findViewById(R.id.text_detail_8);
		textDetail9 = findViewById(R.id.text_detail_9);
		textDetail10 = findViewById(R.id.text_detail_10);
		cardInfo = findViewById(R.id.card_info);
		LinearLayout layoutInfo = findViewById(R.id.layout_info_movie);
		layoutRelated = findViewById(R.id.layout_related_movie);
		RecyclerView recyclerRelated = findViewById(R.id.recycler_related_movie);
		recyclerCast = findViewById(R.id.recycler_cast_movie);
		imagePlay = findViewById(R.id.image_view_play_movie);
		progressMain = findViewById(R.id.progress_view_box_movie);
		TextView textMain = findViewById(R.id.text_main);
		TextView textStudio = findViewById(R.id.text_main);
		LinearLayout layoutMain = findViewById(R.id.layout_box_footer);
		layoutPlay = findViewById(R.id.layout_button_play_episode);
		layoutDownload = findViewById(R.id.layout_button_download_episode);
		layoutFavorite = findViewById(R.id.layout_button_favorite_episode);
		imageBackdrop = findViewById(R.id.image_backdrop);
		// Premium users never see the backdrop image; for others it stays visible and handles
		// ActivityClickListener code 6.
		if (prefs.isPremium()) {
			imageBackdrop.setVisibility(View.GONE);
		} else {
			imageBackdrop.setVisibility(View.VISIBLE);
		}
		textRuntime = findViewById(R.id.text_view_movie_runtime);
		layoutContent = findViewById(R.id.layout_content);
		textGenre = findViewById(R.id.text_main_movie_genre);
		layoutWatch = findViewById(R.id.layout_button_watch);
		layoutTrailer = findViewById(R.id.layout_button_trailer);
		layoutCast = findViewById(R.id.layout_button_cast);
		imagePoster = findViewById(R.id.image_view_movie);
		textTitle = findViewById(R.id.text_main_movie_title);
		LinearLayout layoutInformation = findViewById(R.id.layout_main_information);
		textDescription = findViewById(R.id.text_main_movie_plot);
		textDuration = findViewById(R.id.text_main_movie_duration);
		textYear = findViewById(R.id.text_main_movie_year);
		TextView textRating = findViewById(R.id.text_main_movie_rating);
		RatingBar ratingBar = findViewById(R.id.main_screen_rating_bar);
		recyclerSimilar = findViewById(R.id.recycler_view_box_1);
		recyclerSeasons = findViewById(R.id.recycler_view_box_2);
		recyclerEpisodes = findViewById(R.id.recycler_view_box_3);
		progressSimilar = findViewById(R.id.progress_similar);
		layoutPoster = findViewById(R.id.layout_details_save);
		layoutActions = findViewById(R.id.screen_layout_box_profile);
		layoutFlag = findViewById(R.id.movie_flag);
		layoutAds = findViewById(R.id.layout_ten);
		layoutShare = findViewById(R.id.layout_button_share_episode);
		layoutReport = findViewById(R.id.newparent_screen);

		((TextView) findViewById(R.id.text_view_long_press_title)).setOnLongClickListener(new TitleLongClickListener(this));

		// The ad container is hidden for premium users and shown for everyone else.
		if (prefs.isPremium()) {
			layoutAds.setVisibility(View.GONE);
		} else {
			layoutAds.setVisibility(View.VISIBLE);
		}

		imageBackdrop.setOnClickListener(new ActivityClickListener(this, 6));

		ViewCompat.setTransitionName(imagePoster, "imageMain");
		textTitle.setText(item.getTitle());
		textDescription.setText(item.getDescription());
		textDescription.setOnClickListener(new ActivityClickListener(this, 0));


		// Year and duration are only made visible when the item has a non-empty value; a null or
		// "" year leaves the view as the layout declares it.
		if (item.getYear() != null && !item.getYear().isEmpty()) {
			textYear.setText(item.getYear());
			textYear.setVisibility(View.VISIBLE);
		}
		if (item.getDuration() != null && !item.getDuration().isEmpty()) {
			textDuration.setText(item.getDuration());
			textDuration.setVisibility(View.VISIBLE);
		}


		// Check TMDB in parallel
		Integer year = TmdbMatchUtils.safeYear(item.getYear());
		// The search asks for English results, first page; TmdbMovieCallback gets the same year
		// and title used in the query, and hands its results to a TmdbResponse bound to this
		// activity.
		apiRest tmdbService = ApiClient.INSTANCE.getTmdbService();
		String apiKey = prefs.getApiKey();
		String movieTitle = item.getTitle();
		TmdbResponse tmdbResponse = new TmdbResponse(this, 27);
		tmdbService.searchMovie(apiKey, movieTitle, year, "en-US", 1)
				.enqueue(new TmdbMovieCallback(tmdbResponse, year, movieTitle, 12));


		// CastButton Init
		MediaRouteButton mediaRouteButton = findViewById(R.id.media_route_button);
		CastButtonFactory.setUpMediaRouteButton(getApplicationContext(), mediaRouteButton);

		MovieRepository movieRepository = this.repository;
		String id = item.getId();
		ResultCallback resultCallback = new ResultCallback(this, 2);
		// CallbackWrapper receives the repository and a ResultCallback bound to this activity, so
		// the details for item's id come back through that pair.
		movieRepository.api.getMovie(id).enqueue(new CallbackWrapper(10, movieRepository, resultCallback));

		// Loaded at creation so it may be ready before it is needed; the same object is destroyed
		// in onDestroy.
		interstitialAd = new TPInterstitial(this, "YOUR_TRADPLUS_INTERSTITIAL_ID");
		interstitialAd.setAdListener(new InterstitialAdListener(this,22));
		interstitialAd.loadAd();


		// The placeholder is shown while the poster loads and stays on failure; a successful load
		// cross-fades in.
		com.bumptech.glide.Glide.with(this).load(item.getPoster())
				.placeholder(R.drawable.placeholder).error(R.drawable.placeholder)
				.transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade()).into(imagePoster);

		layoutFavorite.setOnClickListener(new ActivityClickListener(this, 7));
		layoutDownload.setOnClickListener(new ActivityClickListener(this, 8));
		layoutWatch.setOnClickListener(new ActivityClickListener(this, 9));
		layoutTrailer.setOnClickListener(new ActivityClickListener(this, 10));
		layoutCast.setOnClickListener(new ActivityClickListener(this, 1));
		layoutFlag.setOnClickListener(new ActivityClickListener(this, 2));
		layoutShare.setOnClickListener(new ActivityClickListener(this, 3));
		// Called last because it touches progressMain, imagePlay and layoutWatch, which must
		// already be bound.
		loadMovie();
	}

	@Override
	public final void onDestroy() {
		// Closed before super.onDestroy so its window is not left attached to a destroyed
		// activity.
		if (progressDialog != null) progressDialog.dismiss();
		super.onDestroy();
		if (interstitialAd!=null) {
			interstitialAd.onDestroy();
		}
	}

	@Override
	public final void onPause() {
		try {
			sessionManager.removeSessionManagerListener(sessionListener);
		} catch (Exception e) {
			Log.d("", "");
		}
		// Dropped while paused; onResume reads the current session again.
		castSession = null;
		super.onPause();
		// Detaching here pairs with attach in onResume, so the ads helper holds this activity only
		// while it is in the foreground.
		AdsHelper.getInstance().detach();
	}


	@Override
	public final void onResume() {
		super.onResume();
		AdsHelper.getInstance().attach(this);
		try {
			// Reads the current session before adding the listener, so a session already running
			// when the screen resumes is still captured.
			castSession = sessionManager.getCurrentCastSession();
			sessionManager.addSessionManagerListener(sessionListener);
		} catch (Exception e) {
			Log.d("", "");
		}
	}

	/**
	 * Puts the screen into its loading state (spinner shown, play icon hidden, watch row not
	 * clickable), then observes movieDetails. Because the observer is tied to this activity's
	 * lifecycle, MovieObserver only gets updates while the activity is started and is removed when
	 * it is destroyed.
	 */
	public final void loadMovie() {
		progressMain.setVisibility(View.VISIBLE);
		imagePlay.setVisibility(View.GONE);
		layoutWatch.setClickable(false);

		viewModel.movieDetails.observe(this, new MovieObserver(this, 0));
	}

	/**
	 * Any showing progress dialog is closed first. The "dd" preference picks CastHelper;
	 * otherwise PlaybackLauncher plays the link as a "movie" with empty extra fields.
	 */
	public final void startPlayer(String link, String url) {
		dismissDialog(progressDialog);
		// The preference is read on every call, so a change applies to the next playback.
		if (prefs.store.getBoolean("dd")) {
			CastHelper.castVideo(this, link, url, item.getTitle());
		} else {
			PlaybackLauncher.launch(this, link, item.getTitle(),
					"movie",
					url,
					"",
					"",""
			);
		}
	}

	public final void showErrorDialog(String link, String url) {
		dismissDialog(progressDialog);
		if (isFinishing()) {
			return;
		}
		new AlertDialog.Builder(this).setTitle(getResources().getString(R.string.error))
				.setMessage(getResources().getString(R.string.unable_to_reproduce_video) + "\n\n" + url)
				.setPositiveButton(R.string.retry, new RetryClickListener(this,link,url,0))
				.setNegativeButton(getResources().getString(R.string.cancel), new CancelClickListener(1)).show();
	}

	/**
	 * The parameter is a dialog and shadows the item field. It is dismissed only when non-null,
	 * showing, and the activity is not finishing; any other case does nothing.
	 */
	public final void dismissDialog(ProgressDialog item) {
		if (item != null && !isFinishing()) {
			boolean visible = item.isShowing();
			if (visible) {
				item.dismiss();
			}
		}
	}

	/**
	 * Builds a non-cancelable info dialog whose title comes from socket_info. Links in the message
	 * are made tappable. button_close is relabelled "learn more" and handled by
	 * ActionClickListener code 7, and button_confirm is relabelled "close" and dismisses the
	 * dialog.
	 */
	public final void showInfoDialog() {
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_box_empty);
		dialog.setCancelable(false);
		// Attributes are copied before show and applied after it, so the MATCH_PARENT width
		// overrides the theme's default width.
		WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
		layoutParams.copyFrom(dialog.getWindow().getAttributes());
		layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
		layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		TextView textView = dialog.findViewById(R.id.text_view_dialog_title);
		textView.setText(getString(R.string.socket_info));
		TextView textMessage = dialog.findViewById(R.id.text_main_dialog_movie_message);
		textMessage.setMovementMethod(LinkMovementMethod.getInstance());
		Button buttonClose = dialog.findViewById(R.id.button_close);
		buttonClose.setText(getResources().getString(R.string.dialog_learn_more));
		dialog.findViewById(R.id.button_close).setOnClickListener(new dialogs.ActionClickListener(7, this, dialog));
		Button buttonExit = dialog.findViewById(R.id.button_confirm);
		buttonExit.setText(getResources().getString(R.string.dialog_close));
		dialog.findViewById(R.id.button_confirm).setOnClickListener(new DialogDismissListener(dialog, 2));
		// show throws BadTokenException when the activity's window token is no longer valid;
		// either caught case dismisses the dialog if it reports showing.
		try {
			dialog.show();
		} catch (WindowManager.BadTokenException e) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
		} catch (NullPointerException e) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
		}
		dialog.getWindow().setAttributes(layoutParams);
		// Reset to false whatever the outcome of show.
		isDialogShowing = false;
	}

	/**
	 * Shows the blocking progress dialog and asks the repository for streams of this video for the
	 * current item. StreamCallback receives the subtitle and video, and the dialog is closed again
	 * by startPlayer or showErrorDialog. If no cast session was captured yet, it tries once more
	 * so a session started after resume is used.
	 */
	public final void fetchStreams(String video, String subtitle) {
		showDialog(progressDialog);
		repository.loadStreams(video, item.getId(), new StreamCallback(this, subtitle, video,0));
		if (castSession == null) {
			try {
				castSession = sessionManager.getCurrentCastSession();
			} catch (Exception e) {
				Log.d("", "");
			}
		}
	}


	/**
	 * Rebuilds the shared bottom sheet: a fresh TPBanner is loaded into banner_ad, the empty-list
	 * text is set, and both status views start hidden. loadTrailers then fills dialog_recycler
	 * through TrailerCallback, which also gets the two status views and the passed trailer.
	 */
	public final void showTrailerDialog(String trailer) {
		dialogHelper.setContentView(R.layout.dialog_bottom_sheet_empty);
		dialogHelper.setCancelable(true);

		TPBanner banner = new TPBanner(this);
		FrameLayout adContainer = dialogHelper.findViewById(R.id.banner_ad);
		BannerAdListener adListener = new BannerAdListener();
		banner.setAdListener(adListener);
		banner.loadAd("YOUR_TRADPLUS_BANNER_ID");
		adContainer.addView(banner);
		String emptyTitle = getResources().getString(R.string.list_is_empty);
		String emptyMessage = getResources().getString(R.string.no_items_found_on_online_server);
		LinearLayout progressContent = dialogHelper.findViewById(R.id.progress_linear_view);
		LinearLayout emptyContent = dialogHelper.findViewById(R.id.empty_linear_view);
		RecyclerView dialogRecycler = dialogHelper.findViewById(R.id.dialog_recycler);
		TextView text = dialogHelper.findViewById(R.id.text_empty_view);
		text.setText(emptyTitle + "\n" + emptyMessage);
		// A new manager replaces the field on every call; a LayoutManager can be attached to only
		// one RecyclerView at a time.
		layoutManagerVertical = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
		dialogHelper.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		// Expand the bottom sheet
		dialogHelper.getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
		dialogHelper.setCancelable(true);
		progressContent.setVisibility(View.GONE);
		emptyContent.setVisibility(View.GONE);

		// Both status views are hidden before the request, so only TrailerCallback decides which
		// one, if any, appears.
		repository.loadTrailers(item.getId(), new TrailerCallback(this, progressContent, emptyContent, trailer, dialogRecycler,0));
		// Peek height of the bottom sheet
		dialogHelper.getBehavior().setPeekHeight(600);
		// Skipped while finishing, so no window is added for a closing activity.
		if (!isFinishing()) {
			dialogHelper.show();
		}
	}


	/**
	 * Non-cancelable, so Back cannot close it while streams load; dismissDialog closes it. A null
	 * dialog is ignored.
	 */
	public final void showDialog(ProgressDialog item) {
		if (item != null) {
			item.setCancelable(false);
			item.setMessage(getResources().getString(R.string.loading));
			item.show();
		}
	}







	/**
	 * When opened with a "from" extra, Back starts HomeActivity and finishes this screen instead
	 * of returning to the previous one; otherwise the default back handling runs.
	 */
	@Override
	public final void onBackPressed() {
		if (source != null) {
			Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
			startActivity(intent);
			finish();
		} else {
			super.onBackPressed();
		}
	}


}
