/*
 * Gives typed access to the views of the activity_serie layout. inflate builds the tree without
 * attaching it during inflation. bind then looks up 37 required children one at a time in a fixed
 * order, casting each to the type its field declares. The first lookup that returns null leaves
 * the labeled block and becomes a NullPointerException naming that id. Only when all 37 are found
 * is the root cast to RelativeLayout and every reference stored in final fields.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBindings;

import zero.film.lite.R;

public final class SerieActivityBinding {
  /**
   * Set from the view bind received, cast to RelativeLayout; getRoot returns this same reference,
   * and the binding creates no views of its own.
   */
  private final RelativeLayout rootView;

  /**
   * Declared as TextView, so any TextView subclass placed under download_episode passes the cast
   * in bind.
   */
  public final TextView downloadEpisode;

  /**
   * Bound from floating_action_button_activity_serie_comment_ with a trailing underscore, while
   * the Alt field takes the id without it. Both are ImageView, so swapping the two ids would
   * compile and run without any error.
   */
  public final ImageView floatingActionButtonSerieComment;

  /**
   * Bound from the id without the trailing underscore; it is required just like its sibling.
   */
  public final ImageView floatingActionButtonSerieCommentAlt;

  public final ImageView imageViewBackground;

  public final ImageView imageViewMyList;

  public final ImageView imageViewNotification;

  public final ImageView imageViewSerieActivity;

  public final ImageView imageViewWallpaperFav;

  public final LinearLayout linearLayoutMoviePlay;

  public final LinearLayout linearLayoutSerieCast;

  /**
   * Its id starts with linear_layout, but the view is read as a ProgressBar. The cast, not the id
   * name, decides what the layout must declare there.
   */
  public final ProgressBar progressBarCastProgress;

  public final LinearLayout linearLayoutImdbRating;

  public final LinearLayout linearLayoutSerieMyList;

  public final LinearLayout linearLayoutSerieNotification;

  public final LinearLayout linearLayoutSerieRating;

  public final LinearLayout linearLayoutSerieSeasons;

  /**
   * A FrameLayout even though its id starts with linear_layout; a LinearLayout under that id would
   * fail the cast in bind with ClassCastException.
   */
  public final FrameLayout adsLayout;

  public final LinearLayout linearLayoutSerieRate;

  public final LinearLayout linearLayoutSerieShare;

  public final FrameLayout nativeAdLayout;

  public final ProgressBar progressBarMyList;

  public final ProgressBar progressBarNotification;

  /**
   * The view under rating_bar_activity_serie_rating must be an AppCompatRatingBar or a subclass,
   * or the cast in bind throws.
   */
  public final AppCompatRatingBar ratingBarSerieRating;

  /**
   * The binding only stores the four RecyclerView references and sets no adapter or layout
   * manager, so that is up to the caller.
   */
  public final RecyclerView recyclerCast;

  public final RecyclerView recyclerEpisodes;

  public final RecyclerView recyclerGenres;

  public final RecyclerView recyclerSeasons;

  /**
   * Found by id among rootView's children, unlike rootView itself, which is cast from bind's
   * argument.
   */
  public final RelativeLayout relativeLayoutController;

  public final TextView textPlayButton;

  public final TextView textClassification;

  public final TextView textDescription;

  public final TextView textDuration;

  public final TextView textImdbRating;

  public final TextView textTitle;

  public final TextView textYear;

  public final TextView textFavoris;

  public final TextView textNotification;

  /**
   * Arguments are positional, and many neighbors share a type. Reordering either this list or the
   * call in bind would compile but wire views to the wrong fields, so the two must change
   * together.
   */
  private SerieActivityBinding(RelativeLayout rootView, TextView downloadEpisode,
      ImageView floatingActionButtonSerieComment,
      ImageView floatingActionButtonSerieCommentAlt,
      ImageView imageViewBackground, ImageView imageViewMyList,
      ImageView imageViewNotification, ImageView imageViewSerieActivity,
      ImageView imageViewWallpaperFav, LinearLayout linearLayoutMoviePlay,
      LinearLayout linearLayoutSerieCast,
      ProgressBar progressBarCastProgress,
      LinearLayout linearLayoutImdbRating,
      LinearLayout linearLayoutSerieMyList,
      LinearLayout linearLayoutSerieNotification,
      LinearLayout linearLayoutSerieRating,
      LinearLayout linearLayoutSerieSeasons, FrameLayout adsLayout,
      LinearLayout linearLayoutSerieRate,
      LinearLayout linearLayoutSerieShare,
      FrameLayout nativeAdLayout, ProgressBar progressBarMyList,
      ProgressBar progressBarNotification,
      AppCompatRatingBar ratingBarSerieRating, RecyclerView recyclerCast,
      RecyclerView recyclerEpisodes, RecyclerView recyclerGenres,
      RecyclerView recyclerSeasons,
      RelativeLayout relativeLayoutController, TextView textPlayButton,
      TextView textClassification, TextView textDescription,
      TextView textDuration, TextView textImdbRating,
      TextView textTitle, TextView textYear,
      TextView textFavoris, TextView textNotification) {
    this.rootView = rootView;
    this.downloadEpisode = downloadEpisode;
    this.floatingActionButtonSerieComment = floatingActionButtonSerieComment;
    this.floatingActionButtonSerieCommentAlt = floatingActionButtonSerieCommentAlt;
    this.imageViewBackground = imageViewBackground;
    this.imageViewMyList = imageViewMyList;
    this.imageViewNotification = imageViewNotification;
    this.imageViewSerieActivity = imageViewSerieActivity;
    this.imageViewWallpaperFav = imageViewWallpaperFav;
    this.linearLayoutMoviePlay = linearLayoutMoviePlay;
    this.linearLayoutSerieCast = linearLayoutSerieCast;
    this.progressBarCastProgress = progressBarCastProgress;
    this.linearLayoutImdbRating = linearLayoutImdbRating;
    this.linearLayoutSerieMyList = linearLayoutSerieMyList;
    this.linearLayoutSerieNotification = linearLayoutSerieNotification;
    this.linearLayoutSerieRating = linearLayoutSerieRating;
    this.linearLayoutSerieSeasons = linearLayoutSerieSeasons;
    this.adsLayout = adsLayout;
    this.linearLayoutSerieRate = linearLayoutSerieRate;
    this.linearLayoutSerieShare = linearLayoutSerieShare;
    this.nativeAdLayout = nativeAdLayout;
    this.progressBarMyList = progressBarMyList;
    this.progressBarNotification = progressBarNotification;
    this.ratingBarSerieRating = ratingBarSerieRating;
    this.recyclerCast = recyclerCast;
    this.recyclerEpisodes = recyclerEpisodes;
    this.recyclerGenres = recyclerGenres;
    this.recyclerSeasons = recyclerSeasons;
    this.relativeLayoutController = relativeLayoutController;
    this.textPlayButton = textPlayButton;
    this.textClassification = textClassification;
    this.textDescription = textDescription;
    this.textDuration = textDuration;
    this.textImdbRating = textImdbRating;
    this.textTitle = textTitle;
    this.textYear = textYear;
    this.textFavoris = textFavoris;
    this.textNotification = textNotification;
  }

  /**
   * Returns the root that bind cast; repeated calls return the same object.
   */
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and false, so the result is detached and its root gets no layout params
   * from a parent.
   */
  public static SerieActivityBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static SerieActivityBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false so the returned view is this layout's root, which
    // bind must receive; with true the inflater would return the parent instead. Attachment
    // follows through addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_serie, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Can also be called directly on a view that already holds this layout. The lookups search below
   * rootView, and rootView must be a RelativeLayout for the final cast.
   */
  public static SerieActivityBinding bind(View rootView) {
    // Leaves the block at the first missing view; its id is reported below.
    int id;
    missingId: {
      // Each id is assigned before its lookup, not after, so that at a break it still names the
      // view that was not found. Keep that order when adding views.
      id = R.id.download_episode;
      TextView downloadEpisode = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (downloadEpisode == null) {
        break missingId;
      }

      // The trailing-underscore id is a different resource from the one looked up next, and both
      // must exist.
      id = R.id.floating_action_button_activity_serie_comment_;
      ImageView floatingActionButtonSerieComment = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (floatingActionButtonSerieComment == null) {
        break missingId;
      }

      id = R.id.floating_action_button_activity_serie_comment;
      ImageView floatingActionButtonSerieCommentAlt = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (floatingActionButtonSerieCommentAlt == null) {
        break missingId;
      }

      id = R.id.image_view_activity_serie_background;
      ImageView imageViewBackground = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageViewBackground == null) {
        break missingId;
      }

      id = R.id.image_view_activity_serie_my_list;
      ImageView imageViewMyList = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageViewMyList == null) {
        break missingId;
      }

      id = R.id.image_view_activity_serie_notification;
      ImageView imageViewNotification = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageViewNotification == null) {
        break missingId;
      }

      id = R.id.image_view_serie_activity;
      ImageView imageViewSerieActivity = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageViewSerieActivity == null) {
        break missingId;
      }

      id = R.id.image_view_wallpaper_activity_fav;
      ImageView imageViewWallpaperFav = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageViewWallpaperFav == null) {
        break missingId;
      }

      // Lookups stop at the first failure, so when several views are absent only the earliest in
      // this sequence is reported. For example, if both this view and the cast recycler are
      // absent, the message names linear_layout_activity_movie_play.
      id = R.id.linear_layout_activity_movie_play;
      LinearLayout linearLayoutMoviePlay = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutMoviePlay == null) {
        break missingId;
      }

      id = R.id.linear_layout_activity_serie_cast;
      LinearLayout linearLayoutSerieCast = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutSerieCast == null) {
        break missingId;
      }

      // Cast to ProgressBar. If the layout puts a LinearLayout under this id, the cast throws
      // ClassCastException before the null check below is reached.
      id = R.id.linear_layout_activity_serie_cast_progress;
      ProgressBar progressBarCastProgress = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressBarCastProgress == null) {
        break missingId;
      }

      id = R.id.linear_layout_activity_serie_imdb_rating;
      LinearLayout linearLayoutImdbRating = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutImdbRating == null) {
        break missingId;
      }

      id = R.id.linear_layout_activity_serie_my_list;
      LinearLayout linearLayoutSerieMyList = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutSerieMyList == null) {
        break missingId;
      }

      id = R.id.linear_layout_activity_serie_notification;
      LinearLayout linearLayoutSerieNotification = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutSerieNotification == null) {
        break missingId;
      }

      id = R.id.linear_layout_activity_serie_rating;
      LinearLayout linearLayoutSerieRating = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutSerieRating == null) {
        break missingId;
      }

      id = R.id.linear_layout_activity_serie_seasons;
      LinearLayout linearLayoutSerieSeasons = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutSerieSeasons == null) {
        break missingId;
      }

      // Casting a null result never throws, so an absent view still reaches the null check below
      // and is reported by id.
      id = R.id.linear_layout_ads;
      FrameLayout adsLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (adsLayout == null) {
        break missingId;
      }

      id = R.id.linear_layout_serie_activity_rate;
      LinearLayout linearLayoutSerieRate = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutSerieRate == null) {
        break missingId;
      }

      id = R.id.linear_layout_serie_activity_share;
      LinearLayout linearLayoutSerieShare = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutSerieShare == null) {
        break missingId;
      }

      // Like adsLayout, this is a FrameLayout that the binding only holds; filling it is left to
      // the caller.
      id = R.id.native_ad_layout_serie;
      FrameLayout nativeAdLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (nativeAdLayout == null) {
        break missingId;
      }

      id = R.id.progress_bar_activity_serie_my_list;
      ProgressBar progressBarMyList = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressBarMyList == null) {
        break missingId;
      }

      id = R.id.progress_bar_activity_serie_notification;
      ProgressBar progressBarNotification = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressBarNotification == null) {
        break missingId;
      }

      // The cast requires AppCompatRatingBar or a subclass; a view of another class here throws
      // ClassCastException rather than the missing-view exception.
      id = R.id.rating_bar_activity_serie_rating;
      AppCompatRatingBar ratingBarSerieRating = (AppCompatRatingBar) ViewBindings.findChildViewById(rootView, id);
      if (ratingBarSerieRating == null) {
        break missingId;
      }

      // R.id constants are generated from the resources. A misspelled constant name, such as a
      // changed recycle_view_activity_activity prefix, fails compilation rather than reaching the
      // null check.
      id = R.id.recycle_view_activity_activity_serie_cast;
      RecyclerView recyclerCast = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerCast == null) {
        break missingId;
      }

      id = R.id.recycle_view_activity_activity_serie_episodes;
      RecyclerView recyclerEpisodes = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerEpisodes == null) {
        break missingId;
      }

      id = R.id.recycle_view_activity_serie_genres;
      RecyclerView recyclerGenres = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerGenres == null) {
        break missingId;
      }

      id = R.id.recycle_view_activity_serie_seasons;
      RecyclerView recyclerSeasons = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerSeasons == null) {
        break missingId;
      }

      // The controller is a RelativeLayout child, separate from the RelativeLayout root cast at
      // the end.
      id = R.id.relative_layout_serie_activity_controller;
      RelativeLayout relativeLayoutController = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (relativeLayoutController == null) {
        break missingId;
      }

      // Any TextView subclass, such as a Button, passes this cast, since only TextView is checked.
      id = R.id.text_view_activity_movie_play_btn;
      TextView textPlayButton = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textPlayButton == null) {
        break missingId;
      }

      id = R.id.text_view_activity_serie_classification;
      TextView textClassification = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textClassification == null) {
        break missingId;
      }

      id = R.id.text_view_activity_serie_description;
      TextView textDescription = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textDescription == null) {
        break missingId;
      }

      id = R.id.text_view_activity_serie_duration;
      TextView textDuration = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textDuration == null) {
        break missingId;
      }

      id = R.id.text_view_activity_serie_imdb_rating;
      TextView textImdbRating = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textImdbRating == null) {
        break missingId;
      }

      id = R.id.text_view_activity_serie_title;
      TextView textTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      id = R.id.text_view_activity_serie_year;
      TextView textYear = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textYear == null) {
        break missingId;
      }

      id = R.id.text_view_activity_text_favoris;
      TextView textFavoris = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textFavoris == null) {
        break missingId;
      }

      // This is the last required lookup; getting past it means all 37 children exist with their
      // declared types.
      id = R.id.text_view_activity_text_notification;
      TextView textNotification = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textNotification == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only here, after every lookup. A root of another type
      // therefore throws ClassCastException only once all children are found.
      return new SerieActivityBinding((RelativeLayout) rootView, downloadEpisode,
          floatingActionButtonSerieComment, floatingActionButtonSerieCommentAlt,
          imageViewBackground, imageViewMyList, imageViewNotification, imageViewSerieActivity,
          imageViewWallpaperFav, linearLayoutMoviePlay, linearLayoutSerieCast,
          progressBarCastProgress, linearLayoutImdbRating, linearLayoutSerieMyList,
          linearLayoutSerieNotification, linearLayoutSerieRating, linearLayoutSerieSeasons,
          adsLayout, linearLayoutSerieRate, linearLayoutSerieShare, nativeAdLayout,
          progressBarMyList, progressBarNotification, ratingBarSerieRating, recyclerCast,
          recyclerEpisodes, recyclerGenres, recyclerSeasons, relativeLayoutController,
          textPlayButton, textClassification, textDescription, textDuration, textImdbRating,
          textTitle, textYear, textFavoris, textNotification);
    }
    // getResourceName yields package:type/entry for the id left from the failed step. For example,
    // if only the year label is absent, the message ends with the text_view_activity_serie_year
    // entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
