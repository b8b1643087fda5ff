/*
 * Binds the native_vungle layout. inflate produces the view tree, and bind collects six required
 * children plus the root into final fields. The root, cast to FrameLayout, fills both rootView and
 * adContainer. Lookups run in a fixed order and stop at the first absent id, which is reported by
 * resource name in a NullPointerException.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.vungle.ads.internal.ui.view.MediaView;

import androidx.viewbinding.ViewBindings;

import zero.film.lite.R;

public final class NativeVungleBinding {
  private final FrameLayout rootView;

  /**
   * Typed as Button, so the btnAdCta view in this layout must be a Button. The banner dialog
   * binding reads the same id only as a TextView.
   */
  public final Button adCallToAction;

  public final ImageView adIcon;

  public final TextView adBody;

  public final TextView adSponsor;

  public final TextView adTitle;

  public final FrameLayout adContainer;

  public final MediaView videoAdPanel;

  private NativeVungleBinding(FrameLayout rootView, Button adCallToAction,
      ImageView adIcon, TextView adBody, TextView adSponsor,
      TextView adTitle, FrameLayout adContainer,
      MediaView videoAdPanel) {
    this.rootView = rootView;
    this.adCallToAction = adCallToAction;
    this.adIcon = adIcon;
    this.adBody = adBody;
    this.adSponsor = adSponsor;
    this.adTitle = adTitle;
    this.adContainer = adContainer;
    this.videoAdPanel = videoAdPanel;
  }

  public FrameLayout getRoot() {
    return rootView;
  }

  public static NativeVungleBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static NativeVungleBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so bind always receives the layout root; the parent only
    // supplies layout params. Attaching happens afterward through addView, which needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.native_vungle, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static NativeVungleBinding bind(View rootView) {
    // Leaves the block at the first missing view; its id is reported below.
    int id;
    missingId: {
      id = R.id.btnAdCta;
      Button adCallToAction = (Button) ViewBindings.findChildViewById(rootView, id);
      if (adCallToAction == null) {
        break missingId;
      }

      id = R.id.imgAdIcon;
      ImageView adIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (adIcon == null) {
        break missingId;
      }

      id = R.id.lbAdBody;
      TextView adBody = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (adBody == null) {
        break missingId;
      }

      id = R.id.lbAdSponsor;
      TextView adSponsor = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (adSponsor == null) {
        break missingId;
      }

      id = R.id.lbAdTitle;
      TextView adTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (adTitle == null) {
        break missingId;
      }

      // The root cast comes after the five text, image and button lookups. A non-FrameLayout root
      // therefore surfaces as ClassCastException only once those are found, and before the media
      // panel is checked.
      FrameLayout adContainer = (FrameLayout) rootView;

      id = R.id.pnlVideoAd;
      MediaView videoAdPanel = (MediaView) ViewBindings.findChildViewById(rootView, id);
      if (videoAdPanel == null) {
        break missingId;
      }

      return new NativeVungleBinding(adContainer, adCallToAction, adIcon, adBody,
          adSponsor, adTitle, adContainer, videoAdPanel);
    }
    // Example: if only lbAdTitle is absent, id was last set to R.id.lbAdTitle before the break, so
    // the message ends with that entry's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
