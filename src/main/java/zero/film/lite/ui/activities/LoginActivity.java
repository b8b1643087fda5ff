/*
 * Runs the sign-in screen: email and password login, a password reset by emailed code,
 * phone-number entry that hands off to CodeActivity, and Google and Facebook sign-in. onCreate
 * binds the views, wires the click handlers, and prepares the Facebook callback manager and the
 * Google client; it also fetches the Firebase messaging token into fcmToken. Credential logins go
 * through loginWithCredentials and social logins through registerSocialAccount. Both parse a
 * name/value list from the server, store the user in Prefs with LOGGED set to TRUE, then call
 * updateToken, which sends the messaging token and name and opens HomeActivity. The string
 * pageState records which sub-panel is visible, and the back control reads it to decide what to
 * show next.
 */
package zero.film.lite.ui.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.browser.customtabs.CustomTabsIntent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginResult;
import com.facebook.login.LoginManager;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.tasks.Task;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.messaging.FirebaseMessaging;
import com.ironsource.mediationsdk.IronSource;
import com.rilixtech.widget.countrycodepicker.CountryCodePicker;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import zero.film.lite.R;
import zero.film.lite.api.apiRest;
import zero.film.lite.entity.ApiResponse;

import storage.Prefs;
import zero.film.lite.api.ApiClient;

/**
 * Implements OnConnectionFailedListener because initGoogleClient passes this activity as the
 * failure listener to enableAutoManage.
 */
public class LoginActivity extends AppCompatActivity implements GoogleApiClient.OnConnectionFailedListener {

    /**
     * Created in initFacebookLogin and fed every activity result in onActivityResult, which is
     * what lets the Facebook login button's callback fire.
     */
    private CallbackManager callbackManager;

    private FirebaseAuth firebaseAuth;

    private Prefs prefs;

    private EditText emailInput;
    private EditText passwordInput;
    private EditText phoneInput;

    private TextView confirmPhoneText;

    private RelativeLayout phoneButton;
    private RelativeLayout facebookButton;

    private LoginButton facebookLoginButton;

    private RelativeLayout phoneLayout;

    private CheckBox privacyCheckBox;
    private RelativeLayout googleButton;
    private RelativeLayout emailSignInButton;
    private RelativeLayout emailBackLayout;

    private GoogleApiClient googleApiClient;
    /**
     * Shared progress dialog. The reset, code, Google, login and register flows each assign a
     * fresh dialog here, and their callbacks dismiss whichever dialog the field holds at that
     * moment.
     */
    private ProgressDialog progressDialog;

    private TextView signupText;

    private TextInputEditText resetEmailInput;

    private RelativeLayout resetNowButton;
    private RelativeLayout tokenNowButton;
    private TextInputEditText tokenCodeInput;

    private TextView resetPasswordText;
    private TextView hasCodeText;

    private TextInputLayout resetEmailLayout;
    private TextInputLayout registerEmailLayout,emailLayout;
    private TextInputLayout tokenCodeLayout;
    private TextInputLayout passwordLayout;

    private RelativeLayout resetPasswordButton;

    private LinearLayout resetLayout;
    private LinearLayout tokenLayout;
    private LinearLayout privacyLayout;
    private LinearLayout emailLoginLayout;
    private LinearLayout setupLayout;
    private EditText setupNameInput;
    private RelativeLayout setupSaveButton;

    private CountryCodePicker countryCodePicker;

    private LinearLayout demoLayout;
    private LinearLayout hideTrueLayout;
    private LinearLayout connexionLayout;


    /**
     * Firebase messaging token, filled asynchronously by onFcmTokenReceived; it stays empty if the
     * token task fails or has not finished when updateToken sends it.
     */
    private String fcmToken;
    /**
     * Names the visible sub-panel as "home", "email", "reset" or "token", as set by the handlers
     * below; onBackNavigation reads it to pick the next panel.
     */
    private String pageState;
    /**
     * Holds "+", the country code and the typed digits; it is built when the user confirms a phone
     * number and is then passed to CodeActivity.
     */
    private String fullPhoneNumber;
    /**
     * Login identifier actually sent to the server: the typed text, or a fixed demo address when
     * the user types demo.
     */
    private String email;

    /**
     * Id and token taken from a successful code request in sendTokenRequest.
     */
    private String userId,userToken;

    String emptyText="";


    /**
     * Sets the string fields to empty so that later equals checks and concatenation see "" rather
     * than null; pageState stays null until a handler sets it.
     */
    public LoginActivity() {
        fullPhoneNumber = "";
        pageState = null;
        userId = "";
        userToken = "";
        fcmToken = "";
    }

    /**
     * Validates the reset address, then asks the server to email a reset code. On code 200 it
     * swaps the reset form for the code-entry form and sets pageState to "reset", so back returns
     * to the reset form. Any other code leaves the form as it is and shows no message.
     */
    private void sendResetEmail(){
        if (!validateResetEmail()) {
            return;
        }else{
            progressDialog = ProgressDialog.show(LoginActivity.this, null, getString(R.string.operation_progress));
            ApiClient.getClient().create(apiRest.class).sendEmail(resetEmailInput.getText().toString()).enqueue(new Callback<ApiResponse>() {
                @Override
                public void onFailure(Call<ApiResponse> call, Throwable t) {
                    Toast.makeText(getApplication(), getResources().getString(R.string.error_server), Toast.LENGTH_LONG).show();
                    progressDialog.dismiss();
                }

                @Override
                public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                    // A null body covers HTTP errors and replies that could not be parsed; both
                    // end in the generic server-error toast.
                    if (response.body() != null) {

                        if (response.body().getCode() == 200) {
                            tokenLayout.setVisibility(View.VISIBLE);
                            resetLayout.setVisibility(View.GONE);
                            pageState = "reset";

                        }

                    }else{
                        Toast.makeText(getApplicationContext(), getString(R.string.error_server), Toast.LENGTH_SHORT).show();
                    }

                    progressDialog.dismiss();
                }
            });
        }
    }

    /**
     * Validates the entered code (at least six characters) and submits it. On code 200 it scans
     * the returned name/value pairs for id and token.
     */
    private void sendTokenRequest(){
        if (!validateTokenCode()) {
            return;
        }else{
            progressDialog = ProgressDialog.show(LoginActivity.this, null, getString(R.string.operation_progress));
            ApiClient.getClient().create(apiRest.class).request(tokenCodeInput.getText().toString()).enqueue(new Callback<ApiResponse>() {
                @Override
                public void onFailure(Call<ApiResponse> call, Throwable t) {
                    Toast.makeText(getApplication(), getResources().getString(R.string.error_server), Toast.LENGTH_LONG).show();
                    progressDialog.dismiss();
                }

                @Override
                public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                    if (response.body() != null) {

                        if (response.body().getCode() == 200) {

                            // Any key the response omits keeps its default of "0". Because "0" is
                            // not empty, the check below still passes in that case.
                            String id = "0",token = "0";

                            for (int i = 0; i < response.body().getValues().size(); i++) {
                                if (response.body().getValues().get(i).getName().equals("token")){
                                    token = response.body().getValues().get(i).getValue();
                                }
                                if (response.body().getValues().get(i).getName().equals("id")){
                                    id = response.body().getValues().get(i).getValue();
                                }
                            }

                            userId = id;
                            userToken = token;

                            // Hides the code form and records "token", so back reopens the code
                            // form.
                            if (!userId.equals("") && !userToken.equals("")){
                                tokenLayout.setVisibility(View.GONE);
                                pageState="token";
                            }

                        }else {
                            Toast.makeText(getApplicationContext(), "Error !", Toast.LENGTH_LONG).show();

                        }

                    }else{
                        Toast.makeText(getApplicationContext(), getString(R.string.error_server), Toast.LENGTH_SHORT).show();
                    }

                    progressDialog.dismiss();
                }
            });
        }
    }

    /**
     * Checks the identifier already copied into email against isValidEmail; on failure it shows
     * the error on emailLayout and focuses the field.
     */
    private boolean validateEmailInput() {

        if (!isValidEmail(email.trim())) {
            emailLayout.setError(getString(R.string.error_mail_valide));
            focusAndShowKeyboard(emailInput);
            return false;
        } else {
            emailLayout.setErrorEnabled(false);
        }
        return true;
    }

    private boolean validateResetEmail() {

        if (!isValidEmail(resetEmailInput.getText().toString().trim())) {
            resetEmailLayout.setError(getString(R.string.error_mail_valide));
            focusAndShowKeyboard(resetEmailInput);
            return false;
        } else {
            resetEmailLayout.setErrorEnabled(false);
        }
        return true;
    }

    /**
     * Rejects an identifier that is blank after trimming, or shorter than five characters counted
     * before trimming. "abcd" fails, while "  ab " has five characters and passes here, but it
     * must still pass validateEmailInput.
     */
    private boolean validateUsername() {

        if (email.trim().isEmpty() || email.length() < 5) {
            emailLayout.setError(getString(R.string.error_short_value));
            focusAndShowKeyboard(emailInput);
            return false;
        } else {
            emailLayout.setErrorEnabled(false);
        }
        return true;
    }

    /**
     * Fails when the password is blank after trimming or has fewer than six raw characters; "
     * x" counts six characters and passes.
     */
    private boolean validatePassword() {

        if (passwordInput.getText().toString().trim().isEmpty() || passwordInput.getText().length() < 6) {
            passwordLayout.setError(getString(R.string.error_short_value));
            focusAndShowKeyboard(passwordInput);
            return false;
        } else {
            passwordLayout.setErrorEnabled(false);
        }
        return true;
    }

    /**
     * Applies the same rule as validatePassword to the reset code: at least six characters and not
     * only spaces.
     */
    private boolean validateTokenCode() {

        if (tokenCodeInput.getText().toString().trim().isEmpty() || tokenCodeInput.getText().length() < 6) {
            tokenCodeLayout.setError(getString(R.string.error_short_value));
            focusAndShowKeyboard(tokenCodeInput);
            return false;
        } else {
            tokenCodeLayout.setErrorEnabled(false);
        }

        return true;
    }

    /**
     * Starts CodeActivity with the full number under the "number" extra; the confirmation step
     * happens there.
     */
    private void openCodeScreen(String normalizedNumber) {
        Intent codeActivityIntent=new Intent(this, CodeActivity.class);
        codeActivityIntent.putExtra("number", normalizedNumber);
        startActivity(codeActivityIntent);
    }

    /**
     * Expects the fields id, name and picture.data.url from the Graph me-request; the Facebook id
     * is sent both as uid and as token. A missing key throws JSONException before registration,
     * and the catch shows a cancellation toast instead. On success the Facebook session is logged
     * out once the register call has been queued.
     */
    private void handleFacebookProfile(JSONObject loginResult) {
        try {
            registerSocialAccount(loginResult.getString("id"),loginResult.getString("id"),loginResult.getString("name"),"facebook",loginResult.getJSONObject("picture").getJSONObject("data").getString("url"));

            LoginManager.getInstance().logOut();
        } catch (JSONException error) {
            error.printStackTrace();
            Toast.makeText(getApplicationContext(),"Operation has been cancelled ! ",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Closes the dialog opened by startGoogleSignIn in both outcomes; on success
     * registerSocialAccount then opens its own. The Google id serves as both uid and token, and a
     * fixed image URL stands in when the account has no profile photo.
     */
    private void handleGoogleResult(GoogleSignInResult result) {
        if (result.isSuccess()) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            GoogleSignInAccount acc = result.getSignInAccount();
            String profileImageUrl = "https://lh3.googleusercontent.com/-XdUIqdMkCWA/AAAAAAAAAAI/AAAAAAAAAAA/4252rscbv5M/photo.jpg";
            String profileId = acc.getId();
            String profileName = acc.getDisplayName();
            if (acc.getPhotoUrl() != null) {
                profileImageUrl = acc.getPhotoUrl().toString();
            }

            registerSocialAccount(profileId,profileId,profileName,"google",profileImageUrl);

            Auth.GoogleSignInApi.signOut(googleApiClient);
        } else if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public static boolean isValidEmail(String target) {
        Pattern val_email = Pattern.compile("^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,}$", Pattern.CASE_INSENSITIVE);
        Matcher matcher = val_email.matcher(target);
        return matcher.matches();

    }

    /**
     * Lets a user who already has a code skip the email step; it makes the same panel change and
     * sets the same state as a successful reset email.
     */
    private void showTokenForm(View view) {
        tokenLayout.setVisibility(View.VISIBLE);
        resetLayout.setVisibility(View.GONE);
        pageState = "reset";
    }

    /**
     * Hides the login and social panels, shows the reset form with the back control, and sets
     * "email" so that back restores the login panels.
     */
    private void showPasswordReset(View view) {
        emailLoginLayout.setVisibility(View.GONE);
        connexionLayout.setVisibility(View.GONE);
        demoLayout.setVisibility(View.GONE);
        resetLayout.setVisibility(View.VISIBLE);
        emailBackLayout.setVisibility(View.VISIBLE);
        pageState = "email";
    }

    /**
     * Undoes the last panel change according to pageState. "email" restores the login view and
     * moves to "home"; "home" shows login and hides the phone and reset panels; "reset" goes from
     * code entry back to the reset form; "token" reopens code entry. The phone screen sets "home",
     * so back from it takes the "home" branch.
     */
    private void onBackNavigation(View view) {
        switch (this.pageState) {
            case "email":
                connexionLayout.setVisibility(View.VISIBLE);
                emailBackLayout.setVisibility(View.GONE);
                emailLoginLayout.setVisibility(View.VISIBLE);
                resetLayout.setVisibility(View.GONE);
                pageState = "home";

                break;

            case "home":
                connexionLayout.setVisibility(View.VISIBLE);
                emailLoginLayout.setVisibility(View.VISIBLE);
                emailBackLayout.setVisibility(View.GONE);
                phoneLayout.setVisibility(View.GONE);
                resetLayout.setVisibility(View.GONE);

                break;

            case "reset":
                tokenLayout.setVisibility(View.GONE);
                resetLayout.setVisibility(View.VISIBLE);
                pageState = "home";

                break;

            case "token":
                tokenLayout.setVisibility(View.VISIBLE);
                pageState = "reset";

                break;

            case "phone":

                phoneLayout.setVisibility(View.VISIBLE);

                pageState = "home";
                break;
        }
    }

    /**
     * Example: country code 44 and typed 7700900123 give "+447700900123". The dialog's confirm
     * button opens CodeActivity with that number; the other button only closes the dialog so the
     * user can edit the number.
     */
    private void confirmPhoneNumber(View view) {
        fullPhoneNumber = "+" + countryCodePicker.getSelectedCountryCode().toString() + phoneInput.getText().toString();
        new AlertDialog.Builder(this)
                .setTitle(getResources().getString(R.string.envoie_message))
                .setMessage("\n" + fullPhoneNumber + "\n\n" + getResources().getString(R.string.modifier_number))
                .setPositiveButton(getResources().getString(R.string.confirm), (dialog, which) -> openCodeAfterConfirm(dialog, which))
                .setNegativeButton(getResources().getString(R.string.modifier), (dialog, which) -> dismissCancelDialog(dialog, which))
                .show();
    }

    /**
     * Opens the privacy policy page in a Custom Tab.
     */
    private void openPrivacyPolicy(View view) {
        CustomTabsIntent.Builder tabsBuilder = new CustomTabsIntent.Builder();
        tabsBuilder.build().launchUrl(this, Uri.parse("https://site.example/politique-de-confidentialite/"));
    }


    /**
     * Typing demo in the email field substitutes the demo address. If the Prefs flag IS_GOOGLEE is
     * "TWO" or IS_GOOGLE is "FALSE", a create-account dialog appears instead and no login happens.
     * Otherwise the demo address goes through the same checks and login as a typed one.
     */
    private void onSignInClick(View view) {

        if(emailInput.getText().toString().equals("demo")){
            email = "demo@mail.example";

            if (prefs.getString("IS_GOOGLEE").equals("TWO") || prefs.getString("IS_GOOGLE").equals("FALSE")){
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(getResources().getString(R.string.create_account))
                        .setCancelable(false)
                        .setMessage(getString(R.string.create_account_msg))
                        .setPositiveButton("Ok", (dialog, which) -> dismissOkDialog(dialog, which));

                // If show() throws BadTokenException the code goes straight to HomeActivity; a
                // NullPointerException closes this screen.
                try {

                    builder.show();
                } catch (WindowManager.BadTokenException e) {

                    startActivity(new Intent(this, HomeActivity.class));
                    this.finish();

                } catch (NullPointerException e) {

                    finish();
                }
                return;
            }

        }else {
            email = emailInput.getText().toString();
        }

        // The checks run in order (length, format, password) and stop at the first failure, so
        // only one field shows an error and takes focus.
        if (!validateUsername()) {
            return;
        } else {
            if (!validateEmailInput()) {
                return;
            } else {
                if (!validatePassword()) {
                    return;
                }
            }
        }
        loginWithCredentials(email, passwordInput.getText().toString());
    }

    /**
     * Only the real Facebook LoginButton is disabled. The phone and Google controls stay clickable
     * at 70% opacity, and their click handlers check the box themselves.
     */
    private void onPrivacyToggled(CompoundButton v, boolean isChecked) {
        if (isChecked) {
            facebookLoginButton.setEnabled(true);
            privacyCheckBox.setError(null);
            phoneButton.setAlpha(1);
            googleButton.setAlpha(1);
            facebookButton.setAlpha(1);
        } else {
            facebookLoginButton.setEnabled(false);
            phoneButton.setAlpha(0.7f);
            googleButton.setAlpha(0.7f);
            facebookButton.setAlpha(0.7f);
        }
    }

    /**
     * Requires the privacy box to be checked. Otherwise it shows the phone-number panel and keeps
     * pageState at "home", so back hides the panel again.
     */
    private void onPhoneButtonClick(View view) {
        if (!privacyCheckBox.isChecked()) {
            privacyCheckBox.setError(getResources().getString(R.string.accept_privacy_policy_error));
        } else  {
            emailLoginLayout.setVisibility(View.GONE);
            connexionLayout.setVisibility(View.GONE);
            demoLayout.setVisibility(View.GONE);
            phoneLayout.setVisibility(View.VISIBLE);
            emailBackLayout.setVisibility(View.VISIBLE);
            pageState = "home";
        }
    }

    private void onGoogleButtonClick(View view) {
        if (!privacyCheckBox.isChecked()) {
            privacyCheckBox.setError(getResources().getString(R.string.accept_privacy_policy_error));
        } else {
            startGoogleSignIn();
        }
    }

    private void showResetLayout(View view) {
        emailLoginLayout.setVisibility(View.GONE);
        resetLayout.setVisibility(View.VISIBLE);

    }

    /**
     * Stores the messaging token only when the task succeeded; a failed task leaves fcmToken as
     * "".
     */
    private void onFcmTokenReceived(Task task) {
        if (!task.isSuccessful()) {
            return;
        }
        fcmToken = (String) task.getResult();
    }

    /**
     * Asks the window to keep the soft keyboard visible, but only when the view actually accepted
     * focus.
     */
    private void focusAndShowKeyboard(View view) {
        if (view.requestFocus())
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

    }

    /**
     * onActivityResult matches request code 9001 to route the result to handleGoogleResult. The
     * progress dialog shown afterwards is dismissed by handleGoogleResult or onConnectionFailed.
     */
    private void startGoogleSignIn() {
        startActivityForResult(Auth.GoogleSignInApi.getSignInIntent(googleApiClient), 9001);
        progressDialog = ProgressDialog.show(this, null, getResources().getString(R.string.operation_progress), true);


    }

    /**
     * Sends the user id, session token, messaging token and display name to the server. It uses
     * its own local dialog, separate from the progressDialog field, so the callers' final dismiss
     * calls do not close it. On HTTP success it saves the name, opens HomeActivity with the
     * enter/exit animation and finishes this screen.
     */
    public void updateToken(Integer id_user,String token_user,String fcm_token,String name){
        final ProgressDialog progressDialog = ProgressDialog.show(this, null, getResources().getString(R.string.operation_progress), true);

        ApiClient.getClient().create(apiRest.class).editToken(id_user,token_user,fcm_token,name).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, Throwable t) {
                Toast.makeText(getApplicationContext(),"Operation has been cancelled ! ",Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
            }

            @Override
            public void onResponse(Call call, Response response) {
                if(response.isSuccessful()){
                    prefs.putString("NAME_USER",name);
                    Toast.makeText(getApplicationContext(),"Success !",Toast.LENGTH_SHORT).show();
                    progressDialog.dismiss();

                    Intent n=new Intent(LoginActivity.this,HomeActivity.class);
                    startActivity(n);
                    overridePendingTransition(R.anim.enter,R.anim.exit);
                    finish();
                } else {
                    progressDialog.dismiss();
                    Toast.makeText(getApplicationContext(), getString(R.string.error_server), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Must run after bindViews, since it registers on facebookLoginButton. Cancel and error only
     * close the dialog; success requests the profile through handleLoginResult.
     */
    public void initFacebookLogin() {
        callbackManager = CallbackManager.Factory.create();
        facebookLoginButton.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {

            @Override
            public void onSuccess(LoginResult loginResult) {
                // Facebook has returned a result; fetch the profile
                handleLoginResult(loginResult);
            }

            @Override
            public void onCancel() {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onError(FacebookException error) {
                Toast.makeText(LoginActivity.this, "" + error.getMessage(), Toast.LENGTH_SHORT).show();
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }

            // Sends an asynchronous Graph me-request for the listed fields; its callback closes
            // the dialog and hands the JSON object to handleFacebookProfile.
            private void handleLoginResult(LoginResult loginResult) {
                GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(),
                        new GraphRequest.GraphJSONObjectCallback() {
                            @Override
                            public void onCompleted(JSONObject object, GraphResponse response) {
                                if (progressDialog != null && progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                                handleFacebookProfile(object);

                            }
                        }
                );

                // profile fields the request should return
                Bundle parameters = new Bundle();
                // Requesting picture.type(large) makes the reply include picture.data.url, which
                // handleFacebookProfile reads.
                parameters.putString("fields", "id,name,link,email,picture.type(large)");
                request.setParameters(parameters);
                request.executeAsync();
            }
        });
    }

    /**
     * enableAutoManage ties the client's connect and disconnect to this activity's lifecycle and
     * reports failures to onConnectionFailed. The options request the email along with the default
     * profile.
     */
    public void initGoogleClient() {
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();


        googleApiClient = new GoogleApiClient.Builder(this).enableAutoManage(this, this).addApi(Auth.GOOGLE_SIGN_IN_API, gso).build();
    }

    /**
     * Prefs flags choose the starting panels. When IS_GOOGLE is "TRUE", hideTrueLayout is hidden
     * and the demo panel shows, unless IS_GOOGLEE is "TWO", in which case the connection panel
     * shows instead. Any other IS_GOOGLE value shows hideTrueLayout and the connection panel and
     * hides the demo panel.
     */
    public void setupListeners() {
        if (prefs.getString("IS_GOOGLE").equals("TRUE")) {
            hideTrueLayout.setVisibility(View.GONE);

            if (prefs.getString("IS_GOOGLEE").equals("TWO")) {
                demoLayout.setVisibility(View.GONE);
                connexionLayout.setVisibility(View.VISIBLE);
            } else {
                demoLayout.setVisibility(View.VISIBLE);
                connexionLayout.setVisibility(View.GONE);
            }
        } else {
            hideTrueLayout.setVisibility(View.VISIBLE);
            demoLayout.setVisibility(View.GONE);
            connexionLayout.setVisibility(View.VISIBLE);
        }
        // Returning false leaves the editor action to the default handling.
        passwordInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                return false;
            }
        });
        emailSignInButton.setOnClickListener(view -> onSignInClick(view));
        privacyCheckBox.setOnCheckedChangeListener((v, isChecked) -> onPrivacyToggled(v, isChecked));
        // Applies the checkbox's current state once, so the buttons start enabled or dimmed to
        // match it.
        onPrivacyToggled(privacyCheckBox, privacyCheckBox.isChecked());
        setupSaveButton.setOnClickListener(view -> onSetupSaveClick(view));
        phoneButton.setOnClickListener(view -> onPhoneButtonClick(view));
        googleButton.setOnClickListener(view -> onGoogleButtonClick(view));
        resetPasswordButton.setOnClickListener(view -> showResetLayout(view));
        // The do-nothing listener makes the code panel clickable, so taps on its background do not
        // fall through to views behind it.
        tokenLayout.setOnClickListener(view -> noOpClick(view));
        tokenNowButton.setOnClickListener(view -> onTokenNowClick(view));
        signupText.setOnClickListener(view -> openSignup(view));
        hasCodeText.setOnClickListener(view -> showTokenForm(view));
        resetNowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendResetEmail();
            }
        });
        resetPasswordText.setOnClickListener(view -> showPasswordReset(view));
        emailBackLayout.setOnClickListener(view -> onBackNavigation(view));
        confirmPhoneText.setOnClickListener(view -> confirmPhoneNumber(view));

        // Shows the same confirmation dialog as confirmPhoneNumber, triggered by the keyboard's
        // send action; returning false keeps the default editor handling.
        phoneInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    fullPhoneNumber = "+" + countryCodePicker.getSelectedCountryCode().toString() + phoneInput.getText().toString();
                    new AlertDialog.Builder(LoginActivity.this)
                            .setTitle(getResources().getString(R.string.envoie_message))
                            .setMessage("\n" + fullPhoneNumber + "\n\n" + getResources().getString(R.string.modifier_number))
                            .setPositiveButton(getResources().getString(R.string.confirm), (dialog, which) -> confirmPhone(dialog,which))
                            .setNegativeButton(getResources().getString(R.string.modifier), (dialog, which) -> dismissDialog(dialog,which))
                            .show();
                }
                return false;
            }

            private void dismissDialog(DialogInterface dialog, int which) {
                dialog.dismiss();
            }

            private void confirmPhone(DialogInterface dialog, int which) {
                openCodeScreen(fullPhoneNumber);
            }
        });
        privacyLayout.setOnClickListener(view -> openPrivacyPolicy(view));
    }

    /**
     * Must run before setupListeners and initFacebookLogin, which use these views.
     */
    public void bindViews() {
        emailBackLayout = findViewById(R.id.relative_layout_email_login_back);
        phoneInput = findViewById(R.id.edit_text_phone_number_login_acitivty);
        privacyCheckBox = findViewById(R.id.check_box_login_activity_privacy);
        googleButton = findViewById(R.id.image_view_connect_with_google);
        phoneButton = findViewById(R.id.image_view_connect_with_phone);
        facebookButton = findViewById(R.id.image_view_connect_with_fbook);
        facebookLoginButton = findViewById(R.id.sign_in_button_facebook);
        confirmPhoneText = findViewById(R.id.text_view_confirm_phone_number);
        phoneLayout = findViewById(R.id.relative_layout_phone_input_login_activity);
        emailSignInButton = findViewById(R.id.relative_layout_email_login_signin);
        signupText = findViewById(R.id.text_view_signup);
        countryCodePicker = findViewById(R.id.countryCodePicker);
        emailInput = findViewById(R.id.text_input_editor_text_activity_login_email);
        passwordInput = findViewById(R.id.text_input_editor_text_activity_login_password);
        resetEmailInput = findViewById(R.id.text_input_editor_text_activity_login_reset_email);
        emailLayout = findViewById(R.id.text_input_layout_activity_login_email);
        passwordLayout = findViewById(R.id.text_input_layout_activity_login_password);
        registerEmailLayout = findViewById(R.id.text_input_layout_activity_login_register_email);
        resetEmailLayout = findViewById(R.id.text_input_layout_activity_login_reset_email);

        resetLayout = findViewById(R.id.linear_layout_reset_login_activity);
        privacyLayout = findViewById(R.id.privacy_relative_layout);
        resetNowButton = findViewById(R.id.relative_layout_email_login_reset_now);
        resetPasswordText = findViewById(R.id.text_view_activity_login_reset_password);
        tokenLayout = findViewById(R.id.linear_layout_token_login_activity);
        tokenNowButton = findViewById(R.id.relative_layout_email_login_token_now);
        tokenCodeInput = findViewById(R.id.text_input_editor_text_activity_login_token_email);
        tokenCodeLayout = findViewById(R.id.text_input_layout_activity_login_token_code);
        hasCodeText = findViewById(R.id.text_view_activity_login_reset_has_code);
        resetPasswordButton = findViewById(R.id.relative_layout_email_login_reset_password);

        emailLoginLayout = findViewById(R.id.linear_layout_email_login_activity);

        connexionLayout = findViewById(R.id.linear_connexion);
        hideTrueLayout = findViewById(R.id.hide_fo_true);
        demoLayout = findViewById(R.id.linear_demo);
        setupLayout = findViewById(R.id.linear_layout_setup_login_activity);
        setupNameInput = findViewById(R.id.text_input_editor_text_activity_login_setup_name);
        setupSaveButton = findViewById(R.id.relative_layout_email_login_setup_save);
    }

    /**
     * Every result goes to the Facebook callback manager first; only request code 9001 is parsed
     * as a Google sign-in result.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        callbackManager.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 9001) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            handleGoogleResult(result);
        }
    }

    /**
     * Shows the Google connection error and closes any progress dialog left open by
     * startGoogleSignIn.
     */
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Toast.makeText(this, "" + connectionResult.getErrorMessage(), Toast.LENGTH_SHORT).show();
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * When LOGGED is "TRUE" it starts HomeActivity and calls finish, but finish does not return
     * from onCreate, so the setup below still runs. The messaging-token request is issued before
     * the views exist; its result only touches fcmToken.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        prefs = new Prefs(getApplicationContext());

        if (prefs.getString("LOGGED").equals("TRUE")){
            Intent t=new Intent(this,HomeActivity.class);
            startActivity(t);
            finish();
        }

        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(task -> onFcmTokenReceived(task));

        bindViews();
        setupListeners();
        initFacebookLogin();
        initGoogleClient();

        firebaseAuth = FirebaseAuth.getInstance();
    }


    /**
     * Dismisses a dialog that is still showing before the activity window goes away.
     */
    @Override
    protected void onDestroy() {

        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        super.onDestroy();
    }


    /**
     * The action-bar up button behaves like back, with reversed slide animations.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case android.R.id.home:

                super.onBackPressed();
                overridePendingTransition(R.anim.slide_down_reverse, R.anim.slide_up_reverse);

                return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Forwards pause and resume to the IronSource SDK.
     */
    @Override
    protected void onPause() {
        super.onPause();
        IronSource.onPause(this);
    }


    @Override
    protected void onResume() {
        super.onResume();
        IronSource.onResume(this);
    }

    /**
     * Shows the dialog only if the activity is not finishing. On code 200 it collects the returned
     * pairs, using "0", "x" or "FALSE" for absent keys, and accepts the account only when enabled
     * is "true". A name of "null" shows the setup panel to collect a name before updateToken; any
     * other name runs updateToken at once. A disabled account gets a toast and nothing is stored.
     */
    public void loginWithCredentials(String username, String password) {
        if (!isFinishing()) {
            progressDialog = ProgressDialog.show(this, null, getResources().getString(R.string.operation_progress), true);
        }
        ApiClient.getClient().create(apiRest.class).login(username, password).enqueue(new Callback<ApiResponse>() {
            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                Toast.makeText(LoginActivity.this, "" + getResources().getString(R.string.check_intenet), Toast.LENGTH_SHORT).show();

                progressDialog.dismiss();
            }

            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                if (response.body() != null) {
                    if (response.body().getCode() == 200) {

                        String id = "0",token = "0",name = "x",type = "x",username = "x",url = "x",salt = "0",enabled = "x",subscribed="FALSE";

                        // A later pair with the same name overwrites an earlier one, so the last
                        // occurrence wins.
                        for (int i = 0; i < response.body().getValues().size(); i++) {

                            if (response.body().getValues().get(i).getName().equals("salt")){
                                salt = response.body().getValues().get(i).getValue();
                            }
                            if (response.body().getValues().get(i).getName().equals("token")){
                                token = response.body().getValues().get(i).getValue();
                            }
                            if (response.body().getValues().get(i).getName().equals("id")){
                                id = response.body().getValues().get(i).getValue();
                            }
                            if (response.body().getValues().get(i).getName().equals("name")){
                                name = response.body().getValues().get(i).getValue();
                            }
                            if (response.body().getValues().get(i).getName().equals("type")){
                                type = response.body().getValues().get(i).getValue();
                            }
                            if (response.body().getValues().get(i).getName().equals("username")){
                                username = response.body().getValues().get(i).getValue();
                            }
                            if (response.body().getValues().get(i).getName().equals("url")){
                                url = response.body().getValues().get(i).getValue();
                            }
                            if (response.body().getValues().get(i).getName().equals("enabled")){
                                enabled = response.body().getValues().get(i).getValue();
                            }
                            if (response.body().getValues().get(i).getName().equals("subscribed")){
                                subscribed = response.body().getValues().get(i).getValue();
                            }
                        }

                        if (enabled.equals("true")){

                            // Stored before the name step so that onSetupSaveClick can read
                            // ID_USER and TOKEN_USER back. Setting LOGGED to TRUE makes onCreate
                            // skip this screen on the next launch.
                            Prefs prefs = new Prefs(getApplicationContext());

                            prefs.putString("ID_USER",id);
                            prefs.putString("SALT_USER",salt);
                            prefs.putString("TOKEN_USER",token);
                            prefs.putString("NAME_USER",name);
                            prefs.putString("TYPE_USER",type);
                            prefs.putString("USERN_USER",username);
                            prefs.putString("IMAGE_USER",url);
                            prefs.putString("NEW_SUBSCRIBE_ENABLED",subscribed);
                            prefs.putString("LOGGED","TRUE");

                            if (name.equals("null")){
                                setupLayout.setVisibility(View.VISIBLE);
                            } else {
                                // The id must parse as a decimal integer here.
                                updateToken(Integer.parseInt(id),token,fcmToken,name);
                            }
                        } else {
                            Toast.makeText(getApplicationContext(),getResources().getString(R.string.account_disabled), Toast.LENGTH_SHORT).show();
                        }

                    }
                    response.body().getCode().intValue();
                }

                // The dialog is closed here whether or not login succeeded; updateToken shows its
                // own.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    /**
     * Registers or signs in a social account; both callers pass the provider id as uid and as
     * token. The API call takes name first, then uid, token, type and url. Response handling
     * mirrors loginWithCredentials, except that there is no name-setup step and updateToken runs
     * for any enabled account.
     */
    public void registerSocialAccount(String uid, String token, String name,String type,String url) {
        progressDialog = ProgressDialog.show(this, null, getResources().getString(R.string.operation_progress), true);
        ApiClient.getClient().create(apiRest.class).register(name, uid, token, type, url).enqueue(new Callback<ApiResponse>() {
            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                Toast.makeText(getApplicationContext(),"Operation has been cancelled ! ",Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
            }

            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                if (response.body() != null){
                    if (response.body().getCode() == 200) {

                        String id_user = "0",token_user = "0",name_user = "x",type_user = "x",username_user = "x",image_user = "x",salt="0",enabled_user="x",subscribed="FALSE";

                        for (int i = 0; i < response.body().getValues().size(); i++) {

                            if (response.body().getValues().get(i).getName().equals("salt")){
                                salt = response.body().getValues().get(i).getValue();
                            }
                            if (response.body().getValues().get(i).getName().equals("token")){
                                token_user = response.body().getValues().get(i).getValue();
                            }
                            if (response.body().getValues().get(i).getName().equals("id")){
                                id_user = response.body().getValues().get(i).getValue();
                            }
                            if (response.body().getValues().get(i).getName().equals("name")){
                                name_user = response.body().getValues().get(i).getValue();
                            }
                            if (response.body().getValues().get(i).getName().equals("type")){
                                type_user = response.body().getValues().get(i).getValue();
                            }
                            if (response.body().getValues().get(i).getName().equals("username")){
                                username_user = response.body().getValues().get(i).getValue();
                            }
                            if (response.body().getValues().get(i).getName().equals("url")){
                                image_user = response.body().getValues().get(i).getValue();
                            }
                            if (response.body().getValues().get(i).getName().equals("enabled")){
                                enabled_user = response.body().getValues().get(i).getValue();
                            }
                            if (response.body().getValues().get(i).getName().equals("subscribed")){
                                subscribed= response.body().getValues().get(i).getValue();
                            }
                        }

                        if (enabled_user.equals("true")){

                            Prefs prefs = new Prefs(getApplicationContext());

                            prefs.putString("ID_USER",id_user);
                            prefs.putString("SALT_USER",salt);
                            prefs.putString("TOKEN_USER",token_user);
                            prefs.putString("NAME_USER",name_user);
                            prefs.putString("TYPE_USER",type_user);
                            prefs.putString("USERN_USER",username_user);
                            prefs.putString("IMAGE_USER",image_user);
                            prefs.putString("LOGGED","TRUE");
                            prefs.putString("NEW_SUBSCRIBE_ENABLED",subscribed);

                            updateToken(Integer.parseInt(id_user),token_user,fcmToken,name_user);

                        } else {
                            Toast.makeText(LoginActivity.this, getResources().getString(R.string.account_disabled), Toast.LENGTH_SHORT).show();
                        }
                    }

                    // Code 500 gets its own toast; other codes that are not 200 end without a
                    // message.
                    if (response.body().getCode() == 500){
                        Toast.makeText(getApplicationContext(), "500", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(),"Operation has been cancelled ! ",Toast.LENGTH_SHORT).show();
                }

                progressDialog.dismiss();
            }
        });
    }


    private static void dismissOkDialog(DialogInterface dialog, int which) {

        dialog.dismiss();
    }

    /**
     * Confirm button of the phone dialog: hands the number built in confirmPhoneNumber to
     * CodeActivity.
     */
    private void openCodeAfterConfirm(DialogInterface dialog, int which) {

        openCodeScreen(fullPhoneNumber);
    }

    private static void dismissCancelDialog(DialogInterface dialog, int which) {

        dialog.dismiss();
    }

    private static void noOpClick(View view) {
    }

    /**
     * Rejects a blank name. Otherwise it sends the trimmed name with the id and token that
     * loginWithCredentials stored, and updateToken moves on to HomeActivity on success.
     */
    private void onSetupSaveClick(View view) {
        if (setupNameInput.getText().toString().trim().isEmpty()) {
            setupNameInput.setError(getString(R.string.error_short_value));
            return;
        }
        updateToken(Integer.parseInt(prefs.getString("ID_USER")), prefs.getString("TOKEN_USER"), fcmToken, setupNameInput.getText().toString().trim());
    }

    private void onTokenNowClick(View view) {
        sendTokenRequest();
    }

    /**
     * Opens SignupActivity without finishing this screen, so back returns here.
     */
    private void openSignup(View view) {
        startActivity(new Intent(this, SignupActivity.class));
    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();

    }
}
