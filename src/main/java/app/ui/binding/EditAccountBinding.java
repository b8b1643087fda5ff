/*
 * Gives typed access to the views of the edit-account screen, built from
 * R.layout.activity_edit_account with a LinearLayout root. bind must find fourteen required child
 * views, including four TextInputEditText fields and four TextInputLayout views, each under its
 * own ID. The binding is created only after every lookup succeeds, and its view references never
 * change afterwards.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.makeramen.roundedimageview.RoundedImageView;

import androidx.viewbinding.ViewBindings;
import zero.film.lite.R;

public final class EditAccountBinding {
  /**
   * Root view, exposed through getRoot as the LinearLayout that bind casts it to.
   */
  private final LinearLayout rootView;

  public final ImageView actionBarBack;

  public final ImageView editPhoto;

  public final LinearLayout actionBar;

  public final RoundedImageView userImage;

  /**
   * The four TextInputEditText fields are separate objects from the four TextInputLayout fields
   * below. Each pair is found through two separate IDs.
   */
  public final TextInputEditText dateInput;

  public final TextInputEditText emailInput;

  public final TextInputEditText genderInput;

  public final TextInputEditText nameInput;

  public final TextInputLayout dateLayout;

  public final TextInputLayout emailLayout;

  public final TextInputLayout genderLayout;

  public final TextInputLayout nameLayout;

  public final TextView titleText;

  public final TextView saveText;

  /**
   * Only bind calls this, with every argument already checked for null.
   */
  private EditAccountBinding(LinearLayout rootView, ImageView actionBarBack,
      ImageView editPhoto, LinearLayout actionBar,
      RoundedImageView userImage, TextInputEditText dateInput,
      TextInputEditText emailInput, TextInputEditText genderInput,
      TextInputEditText nameInput, TextInputLayout dateLayout,
      TextInputLayout emailLayout, TextInputLayout genderLayout,
      TextInputLayout nameLayout, TextView titleText, TextView saveText) {
    this.rootView = rootView;
    this.actionBarBack = actionBarBack;
    this.editPhoto = editPhoto;
    this.actionBar = actionBar;
    this.userImage = userImage;
    this.dateInput = dateInput;
    this.emailInput = emailInput;
    this.genderInput = genderInput;
    this.nameInput = nameInput;
    this.dateLayout = dateLayout;
    this.emailLayout = emailLayout;
    this.genderLayout = genderLayout;
    this.nameLayout = nameLayout;
    this.titleText = titleText;
    this.saveText = saveText;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut for inflating detached from any parent.
   */
  public static EditAccountBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation never attaches, so the inflater returns the layout root itself instead of parent. If
   * attachToParent is true, parent must be non-null, because the root is then added to it by hand.
   */
  public static EditAccountBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_edit_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static EditAccountBinding bind(View rootView) {
    int id;
    // Any break jumps past the return to the error code after this block, with id left at the ID
    // of the view that was just found missing.
    missingId: {
      // These action bar IDs are the same ones ActivityAccountBinding looks up, so both layouts
      // must define views with these IDs.
      id = R.id.image_view_action_bar_back;
      ImageView actionBarBack = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (actionBarBack == null) {
        break missingId;
      }

      id = R.id.image_view_edit_activity_name_edit_photo;
      ImageView editPhoto = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (editPhoto == null) {
        break missingId;
      }

      id = R.id.linear_layout_action_bar;
      LinearLayout actionBar = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (actionBar == null) {
        break missingId;
      }

      id = R.id.rounde_image_view_f_menu_user;
      RoundedImageView userImage = (RoundedImageView) ViewBindings.findChildViewById(rootView, id);
      if (userImage == null) {
        break missingId;
      }

      // Inputs are checked before their layouts, so if both an input and a layout are missing, the
      // error names the input.
      id = R.id.text_input_edit_text_date_edit_activity;
      TextInputEditText dateInput = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
      if (dateInput == null) {
        break missingId;
      }

      id = R.id.text_input_edit_text_email_edit_activity;
      TextInputEditText emailInput = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
      if (emailInput == null) {
        break missingId;
      }

      id = R.id.text_input_edit_text_gender_edit_activity;
      TextInputEditText genderInput = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
      if (genderInput == null) {
        break missingId;
      }

      id = R.id.text_input_edit_text_name_edit_activity;
      TextInputEditText nameInput = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
      if (nameInput == null) {
        break missingId;
      }

      id = R.id.text_input_layout_date_edit_activity;
      TextInputLayout dateLayout = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (dateLayout == null) {
        break missingId;
      }

      id = R.id.text_input_layout_email_edit_activity;
      TextInputLayout emailLayout = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (emailLayout == null) {
        break missingId;
      }

      id = R.id.text_input_layout_gender_edit_activity;
      TextInputLayout genderLayout = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (genderLayout == null) {
        break missingId;
      }

      id = R.id.text_input_layout_name_edit_activity;
      TextInputLayout nameLayout = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
      if (nameLayout == null) {
        break missingId;
      }

      id = R.id.text_view_action_bar_title;
      TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.text_view_save_edit_activity;
      TextView saveText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (saveText == null) {
        break missingId;
      }

      // Runs only after all fourteen checks pass. The cast needs rootView to be a LinearLayout.
      return new EditAccountBinding((LinearLayout) rootView, actionBarBack, editPhoto, actionBar,
          userImage, dateInput, emailInput, genderInput, nameInput, dateLayout, emailLayout,
          genderLayout, nameLayout, titleText, saveText);
    }
    // Example: with no save label, id is R.id.text_view_save_edit_activity, and the message ends
    // with its full resource name from getResourceName.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
