/*
 * Signs in with a phone number through asynchronous stages chained by callbacks. onCreate starts
 * Firebase phone verification for the number extra and requests the push token.
 * verificationCallbacks either hand a credential straight to sign-in or store the verification id
 * that verifyCode pairs with the typed code. signInWithCredential signs in to Firebase,
 * registerPhoneAccount sends the Firebase user id to the register endpoint and writes the returned
 * account to Prefs, and updateToken sends the push token before opening HomeActivity. One
 * ProgressDialog stays up from the sign-in attempt to the last response.
 */
package zero.film.lite.ui.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.FirebaseException;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthOptions;
import com.google.firebase.auth.PhoneAuthProvider;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import storage.Prefs;
import zero.film.lite.R;
import zero.film.lite.api.ApiClient;
import zero.film.lite.api.apiRest;
import zero.film.lite.entity.ApiResponse;
import zero.film.lite.entity.ApiValue;

/**
 * Phone sign-in, started by LoginActivity with the extra "number" ("+<country code><digits>").
 * Firebase sends the SMS code; the code typed here (or one read automatically) signs in to
 * Firebase, then the phone account is registered with the app's API like a social account, the
 * session is stored and the push token sent before HomeActivity opens.
 */
public class CodeActivity extends AppCompatActivity {

    private FirebaseAuth firebaseAuth;
    private EditText codeInput;
    private TextInputLayout codeLayout;
    /**
     * Shown in signInWithCredential and dismissed by whichever later callback ends the chain, on
     * success or failure; onDestroy dismisses it if it is still showing.
     */
    private ProgressDialog progressDialog;

    private String number;
    /**
     * Null until onCodeSent runs; verifyCode builds no credential without it.
     */
    private String verificationId;
    /**
     * Still empty if the token task has not finished, or has failed, when updateToken runs; the
     * empty string is then sent.
     */
    private String fcmToken = "";

    private final PhoneAuthProvider.OnVerificationStateChangedCallbacks verificationCallbacks =
            new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {
                @Override
                public void onVerificationCompleted(PhoneAuthCredential credential) {
                    // Firebase can verify the number without a typed code, by instant verification
                    // or an SMS read automatically, so this credential goes straight to sign-in.
                    signInWithCredential(credential);
                }

                @Override
                public void onVerificationFailed(FirebaseException e) {
                    Toast.makeText(CodeActivity.this, "" + e.getMessage(), Toast.LENGTH_LONG).show();
                }

                @Override
                public void onCodeSent(String id, PhoneAuthProvider.ForceResendingToken token) {
                    verificationId = id;
                }
            };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_code);

        number = getIntent().getStringExtra("number");
        TextView numberText = findViewById(R.id.text_view_code_activity_number);
        codeInput = findViewById(R.id.text_input_edit_text_code_activity_code);
        codeLayout = findViewById(R.id.text_input_layout_code_activity_code);
        RelativeLayout verifyButton = findViewById(R.id.relative_layout_code_activity_verify);
        numberText.setText(number);
        verifyButton.setOnClickListener(v -> verifyCode());

        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                fcmToken = task.getResult();
            }
        });

        firebaseAuth = FirebaseAuth.getInstance();
        // The 60-second timeout bounds how long Firebase waits to read the SMS code automatically;
        // setActivity ties the verification to this activity.
        PhoneAuthProvider.verifyPhoneNumber(PhoneAuthOptions.newBuilder(firebaseAuth)
                .setPhoneNumber(number)
                .setTimeout(60L, TimeUnit.SECONDS)
                .setActivity(this)
                .setCallbacks(verificationCallbacks)
                .build());
    }

    private void verifyCode() {
        String code = codeInput.getText().toString().trim();
        // Codes shorter than six characters are rejected here, so "12345" gets the short-value
        // error; a code entered before onCodeSent has stored an id gets the same error.
        if (code.length() < 6 || verificationId == null) {
            codeLayout.setError(getString(R.string.error_short_value));
            return;
        }
        codeLayout.setErrorEnabled(false);
        signInWithCredential(PhoneAuthProvider.getCredential(verificationId, code));
    }

    private void signInWithCredential(PhoneAuthCredential credential) {
        progressDialog = ProgressDialog.show(this, null, getString(R.string.operation_progress), true);
        // With the activity passed in, Firebase removes the listener when the activity stops, so a
        // result that arrives later is not handled here.
        firebaseAuth.signInWithCredential(credential).addOnCompleteListener(this, task -> {
            if (task.isSuccessful()) {
                FirebaseUser user = task.getResult().getUser();
                registerPhoneAccount(user.getUid());
            } else {
                progressDialog.dismiss();
                // A wrong or expired code ends the chain here, with the error shown under the
                // input so the user can type again.
                codeLayout.setError(getString(R.string.code_invalid));
            }
        });
    }

    private void registerPhoneAccount(String uid) {
        ApiClient.getClient().create(apiRest.class).register(number, uid, uid, "phone",
                "https://lh3.googleusercontent.com/-XdUIqdMkCWA/AAAAAAAAAAI/AAAAAAAAAAA/4252rscbv5M/photo.jpg").enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                // Retrofit gives a null body for an HTTP error status, and any body code other
                // than 200 also stops the chain before anything is stored.
                if (response.body() == null || response.body().getCode() != 200) {
                    progressDialog.dismiss();
                    Toast.makeText(getApplicationContext(), getString(R.string.error_server), Toast.LENGTH_SHORT).show();
                    return;
                }
                // The response holds name/value pairs; the map lets each be looked up by name, and
                // a name sent twice keeps its last value.
                Map<String, String> values = new HashMap<>();
                for (ApiValue value : response.body().getValues()) {
                    values.put(value.getName(), value.getValue());
                }
                // Only the exact string "true" lets the login through; a missing enabled entry
                // counts as disabled and nothing is stored.
                if (!"true".equals(values.get("enabled"))) {
                    progressDialog.dismiss();
                    Toast.makeText(getApplicationContext(), getString(R.string.account_disabled), Toast.LENGTH_SHORT).show();
                    return;
                }
                Prefs prefs = new Prefs(getApplicationContext());
                // Each missing value gets a default, so a response without an id stores "0", which
                // parseInt below accepts; a present id that isn't a decimal integer makes parseInt
                // throw.
                prefs.putString("ID_USER", values.getOrDefault("id", "0"));
                prefs.putString("SALT_USER", values.getOrDefault("salt", "0"));
                prefs.putString("TOKEN_USER", values.getOrDefault("token", "0"));
                prefs.putString("NAME_USER", values.getOrDefault("name", "x"));
                prefs.putString("TYPE_USER", values.getOrDefault("type", "x"));
                prefs.putString("USERN_USER", values.getOrDefault("username", "x"));
                prefs.putString("IMAGE_USER", values.getOrDefault("url", "x"));
                // LOGGED is written before the push token is sent, so the stored session is in
                // place whatever updateToken's outcome.
                prefs.putString("LOGGED", "TRUE");
                prefs.putString("NEW_SUBSCRIBE_ENABLED", values.getOrDefault("subscribed", "FALSE"));
                // The values are read back from Prefs, so the call sends exactly what was stored;
                // an id of "17" is sent as 17.
                updateToken(prefs, Integer.parseInt(prefs.getString("ID_USER")), prefs.getString("TOKEN_USER"), prefs.getString("NAME_USER"));
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                progressDialog.dismiss();
                Toast.makeText(getApplicationContext(), getString(R.string.check_intenet), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void updateToken(Prefs prefs, Integer id, String token, String name) {
        ApiClient.getClient().create(apiRest.class).editToken(id, token, fcmToken, name).enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                progressDialog.dismiss();
                if (response.isSuccessful()) {
                    prefs.putString("NAME_USER", name);
                    Intent home = new Intent(CodeActivity.this, HomeActivity.class);
                    // Clearing the task removes LoginActivity and this screen, so back from
                    // HomeActivity doesn't return to the sign-in flow.
                    home.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(home);
                    overridePendingTransition(R.anim.enter, R.anim.exit);
                    finish();
                } else {
                    Toast.makeText(getApplicationContext(), getString(R.string.error_server), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                progressDialog.dismiss();
                Toast.makeText(getApplicationContext(), getString(R.string.check_intenet), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // A dialog still showing when its activity is destroyed leaks its window, as when the
        // screen closes while a request is in flight.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }
}
