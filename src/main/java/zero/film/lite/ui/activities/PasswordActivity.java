/*
 * Lets the stored user change their password. onCreate reads the user id from Prefs, binds the
 * views, and wires both the save button and the Done key of the confirm field to
 * submitPasswordChange. That method rejects one fixed user id, then checks the lengths of the old
 * and new passwords and that the confirmation matches. It then sends the old and new passwords to
 * the server while a progress dialog is shown. On code 200 it stores the returned salt and token
 * and closes the screen; code 500 flags the old password, and any other outcome shows a server
 * error.
 */
package zero.film.lite.ui.activities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import zero.film.lite.api.ApiClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import storage.Prefs;

import zero.film.lite.R;
import zero.film.lite.api.apiRest;
import zero.film.lite.entity.ApiResponse;
import zero.film.lite.entity.ApiValue;

public class PasswordActivity extends AppCompatActivity {
  /**
   * The layouts show the error messages; the edit fields hold the text that is read and focused.
   */
  private TextInputLayout newPasswordLayout, oldPasswordLayout, confirmPasswordLayout;
  private EditText newPassword, confirmPassword;
  private TextInputEditText oldPassword;

  private RelativeLayout saveLayout;
  private Prefs prefs;
  private ProgressDialog progressDialog;
  /**
   * Read once in onCreate from "ID_USER", then sent with every change request.
   */
  String userId;

  private void bindViews() {
    newPassword = findViewById(R.id.text_input_editor_text_activity_password_new);
    confirmPassword = findViewById(R.id.text_input_editor_text_activity_password_confirm);
    oldPassword = findViewById(R.id.text_input_editor_text_activity_password_old);

    newPasswordLayout = findViewById(R.id.text_input_layout_activity_password_new);
    oldPasswordLayout = findViewById(R.id.text_input_layout_activity_password_old);
    confirmPasswordLayout = findViewById(R.id.text_input_layout_activity_password_confirm);

    saveLayout = findViewById(R.id.relative_layout_edit_activity_save);
  }

  private void bindListeners() {
    confirmPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
          submitPasswordChange();
        }

        // Returning false leaves the Done action unconsumed, so the keyboard's default handling
        // still runs after the submit.
        return false;
      }
    });
    saveLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        submitPasswordChange();
      }
    });
  }

  private void submitPasswordChange() {
    // This id is refused before any field is checked, and the error is shown on the old-password
    // field.
    if (userId.equals("82395")) {
        oldPasswordLayout.setError(getString(R.string.valide_user));
        focusAndShowKeyboard(oldPassword);
        return;
    }

    // The checks run in order and stop at the first failure, so only one field at a time gets an
    // error and focus.
    if (!validateLength(oldPassword, oldPasswordLayout)) {
        return;
    }

    if (!validateLength(newPassword, newPasswordLayout)) {
        return;
    }

    if (!validatePasswordsMatch()) {
        return;
    }

    // The dialog is dismissed on every response and on failure.
    progressDialog = ProgressDialog.show(PasswordActivity.this, null, getString(R.string.operation_progress));
      prefs.getString("ID_USER");
    ApiClient.getClient().create(apiRest.class).changePassword(userId, oldPassword.getText().toString(), newPassword.getText().toString()).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                if (response.body() == null) {
                    progressDialog.dismiss();
                    Toast.makeText(getApplicationContext(), getString(R.string.error_server), Toast.LENGTH_SHORT).show();
                }
                else if (response.body() != null) {
                    int code = ((ApiResponse) response.body()).getCode();
                    if (code == 200) {
                        // "0" is stored if the reply lacks a salt or a token; if a name repeats,
                        // the last value wins.
                        String saltValue = "0";
                        String token = "0";
                        for (int i = 0; i < ((ApiResponse) response.body()).getValues().size(); i++) {
                            if (((ApiResponse) response.body()).getValues().get(i).getName().equals("salt")) {
                                saltValue = ((ApiResponse) response.body()).getValues().get(i).getValue();
                            }
                            if (((ApiResponse) response.body()).getValues().get(i).getName().equals("token")) {
                                token = ((ApiResponse) response.body()).getValues().get(i).getValue();
                            }
                        }
                        Prefs prefs = new Prefs(getApplicationContext());
                        prefs.putString("SALT_USER" , saltValue);
                        prefs.putString("TOKEN_USER" , token);
                        prefs.putString("LOGGED" , "TRUE");
                        Toast.makeText(getApplicationContext(), "Success !", Toast.LENGTH_LONG).show();
                        finish();
                        progressDialog.dismiss();
                    } else if (code == 500) {
                            oldPasswordLayout.setError(getString(R.string.old_password_incorrect));
                            focusAndShowKeyboard(oldPassword);
                            progressDialog.dismiss();
                    } else {
                        progressDialog.dismiss();
                        Toast.makeText(getApplicationContext(), getString(R.string.error_server), Toast.LENGTH_SHORT).show();
                    }
                }
            }
            @Override
            public void onFailure(Call call, Throwable t) {
                // A transport failure shows a generic toast and leaves the fields as typed.
                Toast.makeText(getApplicationContext(), "Error !", Toast.LENGTH_LONG).show();
                progressDialog.dismiss();
            }
        });
  }

      /**
       * Fails when the trimmed text is empty or the raw text is under 6 characters. For example,
       * "abc" fails on length, six spaces fail on trim, and "  abcd" passes because spaces count
       * toward the 6.
       */
      private boolean validateLength(EditText edit, TextInputLayout layout) {
          if (edit.getText().toString().trim().isEmpty() || edit.getText().length() < 6) {
              layout.setError(getString(R.string.error_short_value));
              focusAndShowKeyboard(edit);
              return false;
          } else {
              // Clears an error left from an earlier failed attempt.
              layout.setErrorEnabled(false);
          }

          return true;
      }

      private boolean validatePasswordsMatch() {
          // The comparison is exact: case-sensitive and without trimming.
          if (!newPassword.getText().toString().equals(confirmPassword.getText().toString())) {
              confirmPasswordLayout.setError(getString(R.string.password_confirm_message));
              focusAndShowKeyboard(confirmPassword);
              return false;
          } else {
              confirmPasswordLayout.setErrorEnabled(false);
          }

          return true;
      }

      private void focusAndShowKeyboard(View v) {
        if (v.requestFocus()) {
              // The keyboard is forced visible only when the field actually took focus, and the
              // mode stays set for this window.
              getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
          }
      }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_password);
    prefs = new Prefs(getApplicationContext());
    userId = prefs.getString("ID_USER");
    // Views must be bound before bindListeners attaches to them, and prefs and userId must be set
    // before any listener can submit.
    bindViews();
    bindListeners();

  }
}
