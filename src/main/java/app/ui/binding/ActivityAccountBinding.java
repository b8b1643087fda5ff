/*
 * Gives typed access to the views of the account screen layout. Either inflate builds
 * R.layout.activity_account and passes the new root to bind, or a caller with an already inflated
 * root calls bind directly. bind looks up thirteen required child views by ID in a fixed order and
 * stores them with the root in a new instance only if every lookup succeeds, so a caller never
 * gets a binding with null fields.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;

import androidx.viewbinding.ViewBindings;
import zero.film.lite.R;

public final class ActivityAccountBinding {
  /**
   * Root of the inflated layout. It is private, so callers reach it only through getRoot, typed as
   * the RelativeLayout that bind casts it to.
   */
  private final RelativeLayout rootView;

  public final ImageView actionBarBack;

  public final LinearLayout actionBar;

  public final LinearLayout profileLayout;

  public final RelativeLayout editItemLayout;

  public final RelativeLayout logoutLayout;

  public final RelativeLayout logoutContainer;

  public final RelativeLayout passwordItemLayout;

  public final RelativeLayout clickableEditItemLayout;

  public final RelativeLayout clickablePasswordItemLayout;

  public final RoundedImageView userImage;

  public final TextView titleText;

  public final TextView emailText;

  public final TextView nameText;

  /**
   * Private: the only caller is bind, which passes only views it has already checked for null.
   */
  private ActivityAccountBinding(
      RelativeLayout rootView,
      ImageView actionBarBack,
      LinearLayout actionBar,
      LinearLayout profileLayout,
      RelativeLayout editItemLayout,
      RelativeLayout logoutLayout,
      RelativeLayout logoutContainer,
      RelativeLayout passwordItemLayout,
      RelativeLayout clickableEditItemLayout,
      RelativeLayout clickablePasswordItemLayout,
      RoundedImageView userImage, TextView titleText,
      TextView emailText, TextView nameText) {
    this.rootView = rootView;
    this.actionBarBack = actionBarBack;
    this.actionBar = actionBar;
    this.profileLayout = profileLayout;
    this.editItemLayout = editItemLayout;
    this.logoutLayout = logoutLayout;
    this.logoutContainer = logoutContainer;
    this.passwordItemLayout = passwordItemLayout;
    this.clickableEditItemLayout = clickableEditItemLayout;
    this.clickablePasswordItemLayout = clickablePasswordItemLayout;
    this.userImage = userImage;
    this.titleText = titleText;
    this.emailText = emailText;
    this.nameText = nameText;
  }

  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching, so the root gets no layout params from a parent
   * until the caller adds it somewhere.
   */
  public static ActivityAccountBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is always told not to attach, so it returns the layout's own root rather than
   * parent. When attachToParent is true the root is added to parent afterwards, which requires
   * parent to be non-null. Either way bind receives the new root.
   */
  public static ActivityAccountBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityAccountBinding bind(View rootView) {
    int id;
    // A break from this labeled block skips the constructor call and goes to the error path below.
    // id is set before each lookup, so at that point it still holds the ID that was not found.
    missingId: {
      id = R.id.image_view_action_bar_back;
      // The cast fixes the view's expected class. A view with this ID but of another class makes
      // the cast throw ClassCastException instead of reaching the missing-view message.
      ImageView actionBarBack = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (actionBarBack == null) {
        break missingId;
      }

      id = R.id.linear_layout_action_bar;
      LinearLayout actionBar = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (actionBar == null) {
        break missingId;
      }

      id = R.id.linear_layout_activity_account_profile;
      LinearLayout profileLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (profileLayout == null) {
        break missingId;
      }

      id = R.id.relative_layout_activity_account_edit_item;
      RelativeLayout editItemLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (editItemLayout == null) {
        break missingId;
      }

      id = R.id.relative_layout_activity_account_logout;
      RelativeLayout logoutLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (logoutLayout == null) {
        break missingId;
      }

      id = R.id.relative_layout_activity_account_logout_contrainer;
      RelativeLayout logoutContainer = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (logoutContainer == null) {
        break missingId;
      }

      id = R.id.relative_layout_activity_account_password_item;
      RelativeLayout passwordItemLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (passwordItemLayout == null) {
        break missingId;
      }

      id = R.id.relative_layout_clickable_activity_account_edit_item;
      RelativeLayout clickableEditItemLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (clickableEditItemLayout == null) {
        break missingId;
      }

      id = R.id.relative_layout_clickable_activity_account_password_item;
      RelativeLayout clickablePasswordItemLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (clickablePasswordItemLayout == null) {
        break missingId;
      }

      id = R.id.rounde_image_view_activity_account_user;
      RoundedImageView userImage = (RoundedImageView) ViewBindings.findChildViewById(rootView, id);
      if (userImage == null) {
        break missingId;
      }

      id = R.id.text_view_action_bar_title;
      TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.text_view_activity_account_user_email;
      TextView emailText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (emailText == null) {
        break missingId;
      }

      id = R.id.text_view_activity_account_user_name;
      TextView nameText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups succeeded. The root itself must be a RelativeLayout
      // or this cast fails.
      return new ActivityAccountBinding((RelativeLayout) rootView, actionBarBack, actionBar,
          profileLayout, editItemLayout, logoutLayout, logoutContainer, passwordItemLayout,
          clickableEditItemLayout, clickablePasswordItemLayout, userImage, titleText, emailText,
          nameText);
    }
    // Example: if the e-mail label is absent, id is R.id.text_view_activity_account_user_email,
    // and getResourceName expands it into the package:type/entry form shown in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
