/*
 * Shows the signed-in account and a form to rename it by swapping two inflated layouts in one
 * activity. onCreate sends anyone without a stored session to LoginActivity. Otherwise it takes
 * the user fields from the intent extras or the stored session, requests the push token in the
 * background and wires both layouts. showAccount and showEditForm each make their own root the
 * content view. saveProfile sends the trimmed name with the user id, the stored token and the push
 * token, and returns to the account view when the server accepts it.
 */
package zero.film.lite.ui.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.google.firebase.messaging.FirebaseMessaging;

import actions.ClickActionListener;
import app.ui.binding.ActivityAccountBinding;
import app.ui.binding.EditAccountBinding;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import storage.Prefs;
import zero.film.lite.R;
import zero.film.lite.api.ApiClient;
import zero.film.lite.api.apiRest;
import zero.film.lite.entity.ApiResponse;

/**
 * The signed-in user's account: photo, name and e-mail, with entries to edit the profile, change
 * the password and log out. Started with the extras "id", "image" and "name", or without them (the
 * stored session is read then). The edit form sends the new name with editToken.
 */
public class AccountActivity extends AppCompatActivity {

    private ActivityAccountBinding binding;
    private EditAccountBinding editBinding;
    private Prefs prefs;

    /**
     * Set once in onCreate; only userName changes later, after a successful save, so both views
     * then show the new name.
     */
    private int userId;
    private String userName;
    private String userImage;
    /**
     * Empty until the Firebase token task completes, so a save made before then sends the empty
     * string as the push token.
     */
    private String fcmToken = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefs = new Prefs(getApplicationContext());
        // Runs before any layout is inflated: without LOGGED equal to TRUE the activity starts
        // LoginActivity and finishes, and the return stops the rest of onCreate from reading a
        // session that isn't there.
        if (!prefs.getString("LOGGED").equals("TRUE")) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
            return;
        }
        binding = ActivityAccountBinding.inflate(getLayoutInflater());
        editBinding = EditAccountBinding.inflate(getLayoutInflater());

        // The default is parsed before getIntExtra looks at the extras, so ID_USER must hold a
        // decimal integer even when the id extra is given; with extra 42 and ID_USER "7" the id is
        // 42.
        userId = getIntent().getIntExtra("id", Integer.parseInt(prefs.getString("ID_USER")));
        userImage = getIntent().hasExtra("image") ? getIntent().getStringExtra("image") : prefs.getString("IMAGE_USER");
        userName = getIntent().hasExtra("name") ? getIntent().getStringExtra("name") : prefs.getString("NAME_USER");

        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                fcmToken = task.getResult();
            }
        });

        binding.titleText.setText(getString(R.string.my_account));
        binding.actionBarBack.setOnClickListener(v -> finish());
        binding.clickableEditItemLayout.setOnClickListener(v -> showEditForm());
        binding.clickablePasswordItemLayout.setOnClickListener(v -> startActivity(new Intent(this, PasswordActivity.class)));
        binding.logoutLayout.setOnClickListener(new ClickActionListener(2));

        editBinding.titleText.setText(getString(R.string.edit_profile));
        editBinding.actionBarBack.setOnClickListener(v -> showAccount());
        editBinding.saveText.setOnClickListener(v -> saveProfile());
        // Only the name can be edited; e-mail, date and gender are shown but locked.
        editBinding.emailInput.setEnabled(false);
        editBinding.dateInput.setEnabled(false);
        editBinding.genderInput.setEnabled(false);
        showAccount();
    }

    private void showAccount() {
        binding.nameText.setText(userName);
        binding.emailText.setText(prefs.getString("USERN_USER"));
        Glide.with(this).load(userImage).placeholder(R.drawable.baseline_account_circle_36).into(binding.userImage);
        // Replacing the content view detaches the edit layout's root, which is how onBackPressed
        // tells the two screens apart.
        setContentView(binding.getRoot());
    }

    private void showEditForm() {
        editBinding.nameInput.setText(userName);
        editBinding.emailInput.setText(prefs.getString("USERN_USER"));
        Glide.with(this).load(userImage).placeholder(R.drawable.baseline_account_circle_36).into(editBinding.userImage);
        setContentView(editBinding.getRoot());
    }

    private void saveProfile() {
        String name = editBinding.nameInput.getText().toString().trim();
        // Trimming first means a name of only spaces counts as empty and is rejected without a
        // request.
        if (name.isEmpty()) {
            editBinding.nameLayout.setError(getString(R.string.error_short_value));
            return;
        }
        editBinding.nameLayout.setErrorEnabled(false);
        // The last argument makes the dialog indeterminate; each callback path dismisses it.
        ProgressDialog progressDialog = ProgressDialog.show(this, null, getString(R.string.operation_progress), true);
        ApiClient.getClient().create(apiRest.class).editToken(userId, prefs.getString("TOKEN_USER"), fcmToken, name).enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                progressDialog.dismiss();
                if (response.isSuccessful()) {
                    // The stored name changes only after the server accepts it, so later starts
                    // show what the server holds; a failed save leaves the form open with the
                    // typed name.
                    prefs.putString("NAME_USER", name);
                    userName = name;
                    Toast.makeText(getApplicationContext(), "Success !", Toast.LENGTH_SHORT).show();
                    showAccount();
                } else {
                    Toast.makeText(getApplicationContext(), getString(R.string.error_server), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                progressDialog.dismiss();
                Toast.makeText(getApplicationContext(), getString(R.string.error_server), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The edit root has a parent only while it is the content view, so back first returns from
        // the form to the account view and only then leaves the activity.
        if (editBinding != null && editBinding.getRoot().getParent() != null) {
            showAccount();
        } else {
            super.onBackPressed();
        }
    }
}
