/*
 * Gives callers typed fields for the views of the banner_native_dialog layout instead of repeated
 * id lookups. Both inflate overloads end in bind, which looks up six child views in a fixed order
 * and throws an exception naming the first one it cannot find. The root itself, cast to
 * FrameLayout, fills both rootView and adContainer.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vungle.ads.internal.ui.view.MediaView;

import androidx.viewbinding.ViewBindings;

import zero.film.lite.R;

public final class BannerNativeDialogBinding {
  /**
   * Same object as adContainer, because bind passes the cast root into both constructor slots.
   */
  private final FrameLayout rootView;

  public final TextView adCallToAction;

  public final ImageView adIcon;

  public final MediaView videoAdPanel;

  public final FrameLayout adContainer;

  public final LinearLayout tpAdLayout;

  public final ImageView tpMopubMainImage;

  public final RelativeLayout tpNativeMainImage;

  private BannerNativeDialogBinding(FrameLayout rootView,
      TextView adCallToAction, ImageView adIcon,
      MediaView videoAdPanel, FrameLayout adContainer,
      LinearLayout tpAdLayout, ImageView tpMopubMainImage,
      RelativeLayout tpNativeMainImage) {
    this.rootView = rootView;
    this.adCallToAction = adCallToAction;
    this.adIcon = adIcon;
    this.videoAdPanel = videoAdPanel;
    this.adContainer = adContainer;
    this.tpAdLayout = tpAdLayout;
    this.tpMopubMainImage = tpMopubMainImage;
    this.tpNativeMainImage = tpNativeMainImage;
  }

  public FrameLayout getRoot() {
    return rootView;
  }

  public static BannerNativeDialogBinding inflate(LayoutInflater inflater) {
    // A null parent leaves the inflated root without layout params from a parent, and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  public static BannerNativeDialogBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the returned view is the layout's own root, which is
    // what bind needs. The parent only lets the inflater build matching layout params. With
    // attachToParent true, parent must be non-null or the addView call throws.
    View root = inflater.inflate(R.layout.banner_native_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static BannerNativeDialogBinding bind(View rootView) {
    // Leaves the block at the first missing view; its id is reported below.
    int id;
    missingId: {
      id = R.id.btnAdCta;
      TextView adCallToAction = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (adCallToAction == null) {
        break missingId;
      }

      id = R.id.imgAdIcon;
      ImageView adIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (adIcon == null) {
        break missingId;
      }

      id = R.id.pnlVideoAd;
      MediaView videoAdPanel = (MediaView) ViewBindings.findChildViewById(rootView, id);
      if (videoAdPanel == null) {
        break missingId;
      }

      // The cast sits between lookups. A root that is not a FrameLayout therefore throws
      // ClassCastException only after the first three views are found, and before tp_layout_ad is
      // checked.
      FrameLayout adContainer = (FrameLayout) rootView;

      id = R.id.tp_layout_ad;
      LinearLayout tpAdLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (tpAdLayout == null) {
        break missingId;
      }

      id = R.id.tp_mopub_native_main_image;
      ImageView tpMopubMainImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (tpMopubMainImage == null) {
        break missingId;
      }

      id = R.id.tp_native_main_image;
      RelativeLayout tpNativeMainImage = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (tpNativeMainImage == null) {
        break missingId;
      }

      return new BannerNativeDialogBinding(adContainer, adCallToAction, adIcon,
          videoAdPanel, adContainer, tpAdLayout, tpMopubMainImage, tpNativeMainImage);
    }
    // id still holds the constant assigned just before the failed lookup. getResourceName turns it
    // into the package:type/entry form that ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
