/*
 * Collects sign-up details, checks them in a fixed order and registers the user through the REST
 * API. On a code-200 reply with enabled "true", it stores the returned session values in Prefs and
 * sends a second request with the push token. Only a successful token update then moves on to
 * HomeActivity. The push token is fetched asynchronously in onCreate and read later from the
 * fcmToken field. Every request shows a blocking progress dialog that its callback dismisses.
 */
package zero.film.lite.ui.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.browser.customtabs.CustomTabsIntent;

import com.google.android.material.textfield.TextInputLayout;

import storage.Prefs;
import zero.film.lite.api.ApiClient;

import com.google.firebase.messaging.FirebaseMessaging;

import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import zero.film.lite.R;
import zero.film.lite.api.apiRest;
import zero.film.lite.entity.ApiResponse;
import zero.film.lite.entity.ApiValue;

public class SignupActivity extends AppCompatActivity {

    private TextView signInLink, emailRegisterText, privacyLink;
    private TextInputLayout emailLayout, nameLayout, lastNameLayout, passwordLayout, confirmLayout;
    private EditText emailInput, passwordInput, nameInput, lastNameInput, confirmInput;
    private ProgressDialog progressDialog;
    private Prefs prefs;

    /**
     * The push token, filled in onCreate once FirebaseMessaging returns it; updateToken sends it.
     */
    private String fcmToken = "";

    /**
     * Applies isValidEmail to the trimmed text. On failure it sets the field error and focuses the
     * field. On success it clears and disables the error.
     */
    private boolean checkEmail() {
        String email = emailInput.getText().toString().trim();

        if (!isValidEmail(email)) {
            emailLayout.setError(getString(R.string.error_mail_valide));
            focusField(emailInput);
            return false;
        } else {
            emailLayout.setErrorEnabled(false);
        }

        return true;
    }

    /**
     * Fails when the trimmed email is empty or the raw text is under 5 characters. The length test
     * counts the untrimmed text, so surrounding spaces count toward the five.
     */
    private boolean checkEmailLength() {
        String email = emailInput.getText().toString().trim();

        if (email.isEmpty() || emailInput.getText().length() < 5) {
            emailLayout.setError(getString(R.string.error_short_value));
            focusField(emailInput);
            return false;
        } else {
            emailLayout.setErrorEnabled(false);
        }

        return true;
    }

    /**
     * The first name only has to be non-blank after trimming, and the last name is not checked.
     */
    private boolean checkName() {
        String passname = nameInput.getText().toString().trim();

        if (passname.isEmpty()) {
            nameLayout.setError(getString(R.string.error_short_value));
            focusField(nameInput);
            return false;
        } else {
            nameLayout.setErrorEnabled(false);
        }

        return true;
    }

    /**
     * Requires at least 6 characters of raw text, with spaces counted and nothing trimmed. The
     * isEmpty test is covered by the length test.
     */
    private boolean checkPassword() {
        String password = passwordInput.getText().toString();

        if (password.isEmpty() || passwordInput.getText().length() < 6) {
            passwordLayout.setError(getString(R.string.error_short_value));
            focusField(passwordInput);
            return false;
        } else {
            passwordLayout.setErrorEnabled(false);
        }

        return true;
    }

    /**
     * Compares the confirm field with the password field exactly, with no trimming. For example,
     * "abc123" and "abc123 " do not match.
     */
    private boolean checkPasswordConfirm() {
        String password = confirmInput.getText().toString();

        if (!password.equals(passwordInput.getText().toString())) {
            confirmLayout.setError(getString(R.string.password_confirm_message));
            focusField(confirmInput);
            return false;
        } else {
            confirmLayout.setErrorEnabled(false);
        }

        return true;
    }

    /**
     * Needs initViews first. The register text is the submit action, and the sign-in link starts
     * LoginActivity without finishing this screen.
     */
    private void bindListeners() {

        privacyLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                CustomTabsIntent.Builder builder;
                CustomTabsIntent customTabsIntent;
                builder = new CustomTabsIntent.Builder();
                customTabsIntent = builder.build();
                // The privacy page opens in a Custom Tab built with default settings.
                customTabsIntent.launchUrl(SignupActivity.this, Uri.parse("https://streaming-app.example/politique-de-confidentialite/"));
            }
        });


        emailRegisterText.setOnClickListener(v -> submitForm(v));

        signInLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                startActivity(new Intent(SignupActivity.this, LoginActivity.class));
            }
        });
    }

    /**
     * Only looks up views. The listeners and checks all depend on these fields being set first.
     */
    private void initViews() {

        emailInput = findViewById(R.id.text_input_editor_text_activity_login_register_email);
        privacyLink = findViewById(R.id.text_view_login_activity_privacy);
        passwordInput = findViewById(R.id.text_input_editor_text_activity_login_register_password);
        emailLayout = findViewById(R.id.text_input_layout_activity_login_register_email);
        nameInput = findViewById(R.id.text_input_editor_text_activity_login_register_name);
        lastNameInput = findViewById(R.id.text_input_editor_text_activity_login_register_last_name);
        confirmLayout = findViewById(R.id.text_input_layout_activity_login_register_password_confirm);
        confirmInput = findViewById(R.id.text_input_editor_text_activity_login_register_password_confirm);

        nameLayout = findViewById(R.id.text_input_layout_activity_login_register_name);
        lastNameLayout = findViewById(R.id.text_input_layout_activity_login_register_last_name);
        passwordLayout = findViewById(R.id.text_input_layout_activity_login_register_password);

        emailRegisterText = findViewById(R.id.text_view_email_login_register);
        signInLink = findViewById(R.id.text_view_signin);
    }

    public static boolean isValidEmail(String email) {
        String regex = "^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,}$";
        return Pattern.compile(regex, Pattern.CASE_INSENSITIVE).matcher(email).matches();
    }

    /**
     * The checks run in order (length, format, name, password, confirm) and stop at the first
     * failure. Only one field shows an error and takes focus at a time.
     */
    private void submitForm(View v) {

        String name = nameInput.getText().toString().trim();
        String lastname = lastNameInput.getText().toString();
        // Joins the trimmed first name and the untrimmed last name with a space. An empty last
        // name leaves a trailing space, as in "Ana ".
        String finalName = name + " " + lastname;

        if (!checkEmailLength()) {
            return;
        }else{

            if(!checkEmail()){

                return;

            }else{

                if(!checkName()){

                    return;

                }else{

                    if(!checkPassword()){

                        return;

                    }else{

                        if(!checkPasswordConfirm()){

                            return;

                        }else{



                            // Sends the trimmed email, the raw password, the joined name, the type
                            // "email" and a fixed default image URL.
                            registerUser(
                                    emailInput.getText().toString().trim(),
                                    passwordInput.getText().toString(),
                                    finalName,
                                    "email",
                                    "https://lh3.googleusercontent.com/-XdUIqdMkCWA/AAAAAAAAAAI/AAAAAAAAAAA/4252rscbv5M/photo.jpg"
                            );
                        }
                    }
                }
            }
        }
    }



    /**
     * The soft keyboard is forced visible only when the view actually accepted focus.
     */
    private void focusField(View view) {

        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }
    /**
     * Shows the progress dialog in the progressDialog field and enqueues the register call. Each
     * path through onResponse, and onFailure, dismisses that dialog.
     */
    public void registerUser(String email, String pass, String fullname, String type, String image) {

        progressDialog = ProgressDialog.show(this, null, getResources().getString(R.string.operation_progress), true);
        apiRest apiService = ApiClient.getClient().create(apiRest.class);
        Call<ApiResponse> call = apiService.register(fullname, email, pass, type, image);
        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {

                // A missing body, whether from an HTTP error or an empty reply, gives the
                // "cancelled" toast.
                if (response.body() != null) {

                    if (response.body().getCode() == 200) {

                        // Defaults for names the reply may omit. If "id" is missing, it stays "0",
                        // and parseInt then sends id 0 to updateToken.
                        String salt = "0";
                        String token = "0";
                        String id = "0";
                        String name = "x";
                        String type = "x";
                        String username = "x";
                        String url = "x";
                        String enabled = "x";
                        String subscribed = "FALSE";

                        // Scans the reply's name/value pairs and matches each name against every
                        // key. When a name appears twice, the later value wins. Unknown names are
                        // ignored.
                        for (int j = 0; j < response.body().getValues().size(); j++) {

                            if (response.body().getValues().get(j).getName().equals("salt")) {

                                salt = response.body().getValues().get(j).getValue();
                            }

                            if (response.body().getValues().get(j).getName().equals("token")) {

                                token = response.body().getValues().get(j).getValue();
                            }

                            if (response.body().getValues().get(j).getName().equals("id")) {

                                id = response.body().getValues().get(j).getValue();
                            }

                            if (response.body().getValues().get(j).getName().equals("name")) {

                                name = response.body().getValues().get(j).getValue();
                            }

                            if (response.body().getValues().get(j).getName().equals("type")) {

                                type = response.body().getValues().get(j).getValue();
                            }

                            if (response.body().getValues().get(j).getName().equals("username")) {

                                username = response.body().getValues().get(j).getValue();
                            }

                            if (response.body().getValues().get(j).getName().equals("url")) {

                                url = response.body().getValues().get(j).getValue();
                            }

                            if (response.body().getValues().get(j).getName().equals("enabled")) {

                                enabled = response.body().getValues().get(j).getValue();
                            }

                            if (response.body().getValues().get(j).getName().equals("subscribed")) {

                                subscribed = response.body().getValues().get(j).getValue();
                            }
                        }

                        // Only the exact string "true" counts as enabled, so "TRUE" or a missing
                        // value takes the disabled branch and stores nothing.
                        if(enabled.equals("true")) {

                            Prefs ps = new Prefs(getApplicationContext());

                            ps.putString("ID_USER", id);
                            ps.putString("SALT_USER", salt);
                            ps.putString("TOKEN_USER", token);
                            ps.putString("NAME_USER", name);
                            ps.putString("TYPE_USER", type);
                            ps.putString("USERN_USER", username);
                            ps.putString("IMAGE_USER", url);
                            ps.putString("LOGGED", "TRUE");
                            ps.putString("NEW_SUBSCRIBE_ENABLED", subscribed);
                            // The token step runs only after the session values are written. The
                            // register dialog is dismissed right after this call, while
                            // updateToken shows its own.
                            updateToken(Integer.parseInt(id), token, fcmToken, name);

                        } else {

                            Toast.makeText(SignupActivity.this, getResources().getString(R.string.account_disabled), Toast.LENGTH_SHORT).show();
                        }
                    }


                    // Code 500 shows its number and refocuses the email field. Any code other than
                    // 200 or 500 only dismisses the dialog.
                    if (response.body().getCode() == 500) {

                        Toast.makeText(getApplicationContext(), "500", Toast.LENGTH_SHORT).show();
                        focusField(emailInput);
                    }
                } else {

                    Toast.makeText(getApplicationContext(), "Operation has been cancelled ! ", Toast.LENGTH_SHORT).show();
                }

                progressDialog.dismiss();

            }

            @Override
            public void onFailure(retrofit2.Call<ApiResponse> call, Throwable t) {
                Toast.makeText(getApplicationContext(), "Operation has been cancelled ! ", Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();

            }
        });
    }
    /**
     * Only a 2xx response moves on to HomeActivity; any other closes the dialog with a message.
     * finish() removes this screen, so Back does not return to the form.
     */
    public void updateToken(Integer id, String token, String fcmToken, String name) {
        // This is a local dialog, not the field. The register callback dismisses the field after
        // this call starts, which leaves this dialog open until the token reply arrives.
        final ProgressDialog progressDialog = ProgressDialog.show(this, null, getResources().getString(R.string.operation_progress), true);
        apiRest apiService = ApiClient.getClient().create(apiRest.class);
        Call<ApiResponse> call = apiService.editToken(id, token, fcmToken, name);
        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {

                if (response.isSuccessful()) {

                    // Writes the name again through the activity's own Prefs instance before
                    // leaving the screen.
                    prefs.putString("NAME_USER", name);

                    Toast.makeText(getApplicationContext(), "Success !", Toast.LENGTH_SHORT).show();
                    progressDialog.dismiss();
                    Intent home = new Intent(SignupActivity.this, HomeActivity.class);
                    startActivity(home);
                    overridePendingTransition(R.anim.enter, R.anim.exit);
                    finish();
                } else {
                    progressDialog.dismiss();
                    Toast.makeText(getApplicationContext(), getString(R.string.error_server), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(retrofit2.Call<ApiResponse> call, Throwable t) {

                Toast.makeText(getApplicationContext(), "Operation has been cancelled ! ", Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();

            }
        });

    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup);

        prefs = new Prefs(this);
        // The token request is asynchronous. Until it succeeds, fcmToken keeps its initial value,
        // and a failed task leaves it unchanged. updateToken sends whatever the field holds when
        // registration finishes.
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                fcmToken = task.getResult();
            }
        });
        initViews();
        bindListeners();
    }
}
