/*
 * Gives typed access to the home screen views, built from R.layout.activity_home with a
 * CoordinatorLayout root. bind looks up twenty-two required child views in a fixed order,
 * including a search input, a RecyclerView for results, a MediaRouteButton, an AnimatedBottomBar,
 * a Toolbar and a ViewPager. Each lookup result is cast to its field's type. A binding exists only
 * if every view was found, so its fields are never null, and inflate and bind are the only ways to
 * get one.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.mediarouter.app.MediaRouteButton;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.makeramen.roundedimageview.RoundedImageView;

import androidx.viewbinding.ViewBindings;
import nl.joery.animatedbottombar.AnimatedBottomBar;
import zero.film.lite.R;

public final class HomeBinding {
  /**
   * Root of the layout. bind casts rootView to CoordinatorLayout, so the layout's top view must be
   * of that class.
   */
  private final CoordinatorLayout rootView;

  /**
   * Found under R.id.action_bar, not the linear_layout_action_bar ID that the account screens use.
   */
  public final LinearLayout actionBar;

  public final AnimatedBottomBar bottomBar;

  public final EditText searchInput;

  public final ImageView actorsBack;

  public final ImageView searchButton;

  public final ImageView downloadButton;

  public final ImageView themeButton;

  public final ImageView userButton;

  public final LinearLayout userLayout;

  /**
   * A MediaRouteButton from the androidx media router library, held like any other view here. No
   * route selector is set in this class.
   */
  public final MediaRouteButton castButton;

  public final RecyclerView searchResults;

  public final RelativeLayout closeSearchLayout;

  public final RelativeLayout userContainer;

  public final RelativeLayout searchSection;

  public final RelativeLayout loadMoreLayout;

  public final RelativeLayout popularLayout;

  public final RelativeLayout searchLayout;

  public final RoundedImageView mainUserImage;

  public final TextView notFoundText;

  public final Toolbar toolbar;

  public final FrameLayout toolbarContainer;

  /**
   * Last lookup in bind. If only this view is missing, all twenty-one earlier lookups have already
   * run before the error.
   */
  public final ViewPager viewPager;

  /**
   * Private: bind is its only caller and passes the twenty-two non-null views in the order the
   * fields are declared.
   */
  private HomeBinding(CoordinatorLayout rootView, LinearLayout actionBar,
      AnimatedBottomBar bottomBar, EditText searchInput,
      ImageView actorsBack, ImageView searchButton,
      ImageView downloadButton, ImageView themeButton,
      ImageView userButton, LinearLayout userLayout,
      MediaRouteButton castButton, RecyclerView searchResults,
      RelativeLayout closeSearchLayout, RelativeLayout userContainer,
      RelativeLayout searchSection, RelativeLayout loadMoreLayout,
      RelativeLayout popularLayout, RelativeLayout searchLayout,
      RoundedImageView mainUserImage, TextView notFoundText,
      Toolbar toolbar, FrameLayout toolbarContainer,
      ViewPager viewPager) {
    this.rootView = rootView;
    this.actionBar = actionBar;
    this.bottomBar = bottomBar;
    this.searchInput = searchInput;
    this.actorsBack = actorsBack;
    this.searchButton = searchButton;
    this.downloadButton = downloadButton;
    this.themeButton = themeButton;
    this.userButton = userButton;
    this.userLayout = userLayout;
    this.castButton = castButton;
    this.searchResults = searchResults;
    this.closeSearchLayout = closeSearchLayout;
    this.userContainer = userContainer;
    this.searchSection = searchSection;
    this.loadMoreLayout = loadMoreLayout;
    this.popularLayout = popularLayout;
    this.searchLayout = searchLayout;
    this.mainUserImage = mainUserImage;
    this.notFoundText = notFoundText;
    this.toolbar = toolbar;
    this.toolbarContainer = toolbarContainer;
    this.viewPager = viewPager;
  }

  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates detached from any parent. The root is not added anywhere, so the caller must place
   * getRoot into a hierarchy itself, as with setContentView.
   */
  public static HomeBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Always inflates with attach false, so the returned view is the layout root, not parent. Adding
   * it to parent afterwards needs a non-null parent. Because parent is passed to inflate, a root
   * added this way still gets layout params generated from parent.
   */
  public static HomeBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static HomeBinding bind(View rootView) {
    // id is declared outside the labeled block so the error code after it can still read the last
    // ID tried.
    int id;
    // Every break exits to the error code below. The return at the end of the block is the only
    // normal exit.
    missingId: {
      id = R.id.action_bar;
      LinearLayout actionBar = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (actionBar == null) {
        break missingId;
      }

      id = R.id.bottom_bar;
      // If a view with this ID exists but is not an AnimatedBottomBar, the cast throws
      // ClassCastException here instead of the missing-view error.
      AnimatedBottomBar bottomBar = (AnimatedBottomBar) ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }

      id = R.id.edit_text_home_activity_search;
      EditText searchInput = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (searchInput == null) {
        break missingId;
      }

      id = R.id.image_view_activity_actors_back;
      ImageView actorsBack = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (actorsBack == null) {
        break missingId;
      }

      id = R.id.image_view_activity_home_search;
      ImageView searchButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (searchButton == null) {
        break missingId;
      }

      id = R.id.image_view_activity_main_download;
      ImageView downloadButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (downloadButton == null) {
        break missingId;
      }

      id = R.id.image_view_activity_main_theme;
      ImageView themeButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (themeButton == null) {
        break missingId;
      }

      id = R.id.image_view_activity_main_user;
      ImageView userButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (userButton == null) {
        break missingId;
      }

      id = R.id.linear_layout_user;
      LinearLayout userLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (userLayout == null) {
        break missingId;
      }

      id = R.id.media_route_button_2;
      MediaRouteButton castButton = (MediaRouteButton) ViewBindings.findChildViewById(rootView, id);
      if (castButton == null) {
        break missingId;
      }

      id = R.id.recycler_view_activity_search;
      RecyclerView searchResults = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (searchResults == null) {
        break missingId;
      }

      id = R.id.relative_activity_home_close_search;
      RelativeLayout closeSearchLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (closeSearchLayout == null) {
        break missingId;
      }

      id = R.id.relative_layout_activity_main_user;
      RelativeLayout userContainer = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (userContainer == null) {
        break missingId;
      }

      id = R.id.relative_layout_home_activity_search_section;
      RelativeLayout searchSection = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (searchSection == null) {
        break missingId;
      }

      id = R.id.relative_layout_load_more;
      RelativeLayout loadMoreLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (loadMoreLayout == null) {
        break missingId;
      }

      id = R.id.relative_layout_popular_f;
      RelativeLayout popularLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (popularLayout == null) {
        break missingId;
      }

      id = R.id.relative_layout_search_view;
      RelativeLayout searchLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (searchLayout == null) {
        break missingId;
      }

      // RoundedImageView from a third-party library. The same class backs the user images in the
      // account bindings, under different IDs.
      id = R.id.rounde_image_view_main_activity_user;
      RoundedImageView mainUserImage = (RoundedImageView) ViewBindings.findChildViewById(rootView, id);
      if (mainUserImage == null) {
        break missingId;
      }

      id = R.id.text_view_not_found;
      TextView notFoundText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (notFoundText == null) {
        break missingId;
      }

      // Toolbar here is the androidx.appcompat class, so a platform android.widget.Toolbar under
      // this ID would fail the cast.
      id = R.id.toolbar;
      Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_container;
      FrameLayout toolbarContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (toolbarContainer == null) {
        break missingId;
      }

      id = R.id.vp_horizontal_ntb;
      ViewPager viewPager = (ViewPager) ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Reached only after all twenty-two lookups returned non-null views.
      return new HomeBinding((CoordinatorLayout) rootView, actionBar, bottomBar, searchInput,
          actorsBack, searchButton, downloadButton, themeButton, userButton, userLayout, castButton,
          searchResults, closeSearchLayout, userContainer, searchSection, loadMoreLayout,
          popularLayout, searchLayout, mainUserImage, notFoundText, toolbar, toolbarContainer,
          viewPager);
    }
    // Example: if the layout lacks the not-found label, every lookup before it succeeds and id
    // ends as R.id.text_view_not_found. The NullPointerException message then ends with that ID's
    // full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
