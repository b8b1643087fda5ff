/*
 * Collects an email, name and message, checks them as the user types and again on send, then posts
 * them to the support endpoint while a progress dialog is shown. bindViews must run before
 * setupListeners and before any validator, because all of them read the bound fields. An optional
 * message extra fills in the message box. A successful reply shows a toast and closes the screen;
 * an error or failure shows a toast and leaves the form as it is.
 */
package zero.film.lite.ui.activities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import zero.film.lite.api.ApiClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import zero.film.lite.R;
import zero.film.lite.api.apiRest;

public class SupportActivity extends AppCompatActivity {

    private ProgressDialog progressDialog;

    private TextInputEditText emailInput;
    private TextInputEditText messageInput;
    private TextInputEditText nameInput;

    private TextInputLayout emailLayout;
    private TextInputLayout messageLayout;
    private TextInputLayout nameLayout;


    private RelativeLayout sendLayout;

    /**
     * Replaced by the message extra in onCreate, so it becomes null when no extra is passed.
     */
    private String initialMessage = "";


    /**
     * The soft keyboard is requested only when the view actually took focus.
     */
    private void focusAndShowKeyboard(View el) {
        if (el.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }



    private boolean validateMessage() {
        // Fails on blank text or a raw length under 3. Example: "ab" fails, while "  ab" passes
        // because it is non-blank and its untrimmed length is 4.
        if (messageInput.getText().toString().trim().isEmpty() || messageInput.getText().length() < 3) {
            messageLayout.setError(getString(R.string.error_short_value));
            focusAndShowKeyboard(messageInput);
            return false;
        } else {
            // Turning error display off also clears the error text shown under the field.
            messageLayout.setErrorEnabled(false);
        }

        return true;
    }

    /**
     * Same rule as validateMessage, applied to the name field.
     */
    private boolean validateName() {
        if (nameInput.getText().toString().trim().isEmpty() || nameInput.getText().length() < 3) {
            nameLayout.setError(getString(R.string.error_short_value));
            focusAndShowKeyboard(nameInput);
            return false;
        } else {
            nameLayout.setErrorEnabled(false);
        }

        return true;
    }

    private boolean validateEmail() {
        // The value is trimmed only for this check; sendSupport sends the untrimmed text.
        String email = emailInput.getText().toString().trim();

        if (email.isEmpty() || !isValidEmail(email)) {
            emailLayout.setError(getString(R.string.error_mail_valide));
            focusAndShowKeyboard(emailInput);
            return false;
        } else {
            emailLayout.setErrorEnabled(false);
        }

        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_support);

        bindViews();
        setupListeners();

        initialMessage = getIntent().getStringExtra("message");
        // Setting the text fires the message watcher, so validateMessage runs at once and may show
        // an error and take focus if the extra is shorter than 3 characters.
        if (initialMessage != null) {
            messageInput.setText(initialMessage);
        }
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home button behaves as back.
        switch (item.getItemId()) {
            case android.R.id.home:
                super.onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Set Listeners
     */
    public void setupListeners() {
        emailInput.addTextChangedListener(new InputTextWatcher(emailInput));
        nameInput.addTextChangedListener(new InputTextWatcher(nameInput));
        messageInput.addTextChangedListener(new InputTextWatcher(messageInput));

        sendLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendSupport();
            }
        });
    }

    /**
     * Binding view items
     */
    public void bindViews() {
        emailInput = findViewById(R.id.support_input_email);
        messageInput = findViewById(R.id.support_input_message);
        nameInput = findViewById(R.id.support_input_name);


        emailLayout = findViewById(R.id.support_input_layout_email);
        messageLayout = findViewById(R.id.support_input_layout_message);
        nameLayout = findViewById(R.id.support_input_layout_name);


        sendLayout = findViewById(R.id.relative_layout_support_activity_send);
    }

    /**
     * Send support
     */
    public void sendSupport() {

        // The validators run in the order email, name, message and stop at the first failure, so
        // only that field shows an error and takes focus.
        if (!validateEmail()) {
            return;
        }

        if (!validateName()) {
            return;
        }

        if (!validateMessage()) {
            return;
        }


        // Both callbacks dismiss this dialog.
        progressDialog = ProgressDialog.show(SupportActivity.this, null, getString(R.string.operation_progress));
        apiRest client = ApiClient.getRetrofit().create(apiRest.class);
        Call call = client.addSupport(emailInput.getText().toString(), nameInput.getText().toString(), messageInput.getText().toString());
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                if (response.isSuccessful()) {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.message_sended), Toast.LENGTH_SHORT).show();
                    // On success the activity finishes before the progress dialog is dismissed
                    // below.
                    finish();
                } else {
                    Toast.makeText(SupportActivity.this.getApplicationContext(), SupportActivity.this.getString(R.string.error_server), Toast.LENGTH_SHORT).show();
                }

                progressDialog.dismiss();
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                progressDialog.dismiss();
                Toast.makeText(getApplicationContext(), getString(R.string.error_server), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private static boolean isValidEmail(String target) {
        // TextUtils.isEmpty rejects null and empty input before the platform email pattern is
        // matched.
        return !TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Checks only the field it watches, chosen by view id, after each edit, so typing can show
     * that field's error and pull focus back to it.
     */
    private class InputTextWatcher implements TextWatcher {
        private final View watchedView;

        private InputTextWatcher(View v) {
            watchedView = v;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            switch (watchedView.getId()) {
                case R.id.support_input_email:
                    validateEmail();
                    break;
                case R.id.support_input_message:
                    validateMessage();
                    break;
                case R.id.support_input_name:
                    validateName();
                    break;
            }
        }
    }
}
