package zero.film.lite.ui.activities;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.ironsource.mediationsdk.IronSource;

import storage.Prefs;
import utils.DeviceUtils;
import zero.film.lite.api.ApiClient;
import compat.WindowUtils;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import zero.film.lite.App;
import zero.film.lite.R;
import zero.film.lite.api.apiRest;
import zero.film.lite.entity.ApiResponse;

/**
 * Each path out of this screen ends by starting HomeActivity, opening a store page or link, or
 * finishing the activity.
 */
@SuppressLint("CustomSplashScreen")
public class SplashActivity extends AppCompatActivity {

    /**
     * Passed to DeviceUtils.isActivityAlive to choose between branches; it is set in onCreate,
     * before the timer can fire.
     */
    private WeakReference activityRef;
    /**
     * Installed version code, filled in by checkVersion; it stays 0 when the check never runs, for
     * example when offline.
     */
    Integer currentCode = 0;
    Integer updateCode = 0;
    /**
     * Read from Prefs after a successful response; it makes the update dialog's negative button
     * close the app instead of continuing.
     */
    Boolean forceUpdate = false;
    /**
     * Read from Prefs after a successful response; it must be true for the update dialog to
     * appear.
     */
    Boolean requestUpdate = false;
    private String updateTitle;
    private String updateMessage;
    private Prefs storage;
    private String packageName;
    /**
     * One-shot timer that starts the check; it is cancelled in onDestroy.
     */
    private Timer timer;

    /**
     * Sends the installed version code and a user id (0 unless LOGGED is TRUE) to the check
     * endpoint, then decides between the update dialog and proceedToNextScreen on the main-thread
     * callback. A failed package lookup, an unsuccessful response and a network failure all fall
     * through to proceedToNextScreen.
     */
    private void checkVersion() {

        // -1 marks a failed package lookup, and in that case the network call is skipped.
        int versionCode = -1;
        try {
            versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
            currentCode = versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (versionCode != -1) {
            int user = 0;
            // When the user is logged in, ID_USER must hold a decimal integer string for parseInt.
            if (storage.getString("LOGGED").equals("TRUE")) {
                user = Integer.parseInt(storage.getString("ID_USER"));
            }

            ApiClient.getRetrofit().create(apiRest.class).check(versionCode, user).enqueue(new Callback<ApiResponse>() {
                @Override
                public void onResponse(@NonNull Call<ApiResponse> call, @NonNull Response<ApiResponse> response) {
                    if (response.isSuccessful()) {
                        if (response.body() != null) {
                            // Scans every name/value pair but copies only three names; a null
                            // value is skipped for the two ADMIN_NATIVE keys.
                            for (int i = 0; i < response.body().getValues().size(); i++) {
                                if (response.body().getValues().get(i).getName().equals("ADMIN_NATIVE_TYPE")) {
                                    if (response.body().getValues().get(i).getValue() != null) {
                                        storage.putString("ADMIN_NATIVE_TYPE", response.body().getValues().get(i).getValue());
                                    }
                                }
                                if (response.body().getValues().get(i).getName().equals("ADMIN_NATIVE_LINES")) {
                                    if (response.body().getValues().get(i).getValue() != null) {
                                        storage.putString("ADMIN_NATIVE_LINES", response.body().getValues().get(i).getValue());
                                    }
                                }
                                // The APP_CURRENCY value is stored under the key FLAG_SECURE, with
                                // no null check.
                                if (response.body().getValues().get(i).getName().equals("APP_CURRENCY")) {
                                    storage.putString("FLAG_SECURE", response.body().getValues().get(i).getValue());
                                }
                            }
                        }

                        // The update settings come from Prefs, not from this response, because the
                        // loop above writes none of these keys.
                        packageName = storage.getString("packageName");
                        updateCode = storage.getInt("updateCode");
                        updateTitle = storage.getString("updateTitle");
                        forceUpdate = storage.getBoolean("forceUpdate");
                        updateMessage = storage.getString("updateMessage");
                        requestUpdate = storage.getBoolean("requestUpdate");

                        // Example: installed code 12 with stored updateCode 15 and requestUpdate
                        // true shows the dialog, while updateCode 12 or requestUpdate false goes
                        // to proceedToNextScreen.
                        if (updateCode > currentCode) {
                            if (requestUpdate) {
                                // Both branches write the same values: IS_GOOGLE TRUE and
                                // IS_GOOGLEE TWO while this activity is alive, otherwise only
                                // IS_GOOGLE FALSE.
                                if (currentCode.equals(updateCode)) {
                                    if (DeviceUtils.isActivityAlive(activityRef)) {
                                        storage.putString("IS_GOOGLE", "TRUE");
                                        storage.putString("IS_GOOGLEE", "TWO");
                                    } else {
                                        storage.putString("IS_GOOGLE", "FALSE");
                                    }
                                } else {
                                    if (DeviceUtils.isActivityAlive(activityRef)) {
                                        storage.putString("IS_GOOGLE", "TRUE");
                                        storage.putString("IS_GOOGLEE", "TWO");
                                    } else {
                                        storage.putString("IS_GOOGLE", "FALSE");
                                    }
                                }
                                // Linkify turns links in updateMessage into spans, and
                                // LinkMovementMethod is what makes those spans respond to taps.
                                LayoutInflater layoutInflater = getLayoutInflater();
                                @SuppressLint("InflateParams") View promptView = layoutInflater.inflate(R.layout.update_message, null);
                                TextView updates_text_view = promptView.findViewById(R.id.update_text_view_updates);
                                updates_text_view.setLinksClickable(true);
                                updates_text_view.setClickable(true);
                                SpannableString content = new SpannableString(updateMessage);
                                Linkify.addLinks(content, Linkify.ALL);
                                updates_text_view.setMovementMethod(new LinkMovementMethod());
                                updates_text_view.setText(content);

                                // setCancelable(false) forces the user to choose download or
                                // ignore.
                                AlertDialog.Builder alertDialog = new AlertDialog.Builder(SplashActivity.this).setTitle(updateTitle)
                                        .setView(promptView)
                                        .setPositiveButton(getResources().getString(R.string.download), (dialog, which) -> {
                                            dialog.dismiss();
                                            // Tries the market scheme first; if no app handles it,
                                            // ActivityNotFoundException falls back to the web
                                            // store page for the same packageName.
                                            try {
                                                startActivity(new Intent(
                                                        Intent.ACTION_VIEW,
                                                        Uri.parse("market://details?id=" + storage.getString("packageName"))
                                                ));
                                            } catch (ActivityNotFoundException anfe) {
                                                startActivity(new Intent(
                                                        Intent.ACTION_VIEW,
                                                        Uri.parse("http://play.google.com/store/apps/details?id=" + storage.getString("packageName"))
                                                ));
                                            }
                                            finish();
                                        })
                                        .setNegativeButton(getResources().getString(R.string.ignorer),
                                                new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog,
                                                                        int which) {
                                                        // With forceUpdate set, ignoring closes the splash
                                                        // instead of continuing to HomeActivity.
                                                        if (forceUpdate) {
                                                            finish();
                                                        } else {
                                                            dialog.dismiss();
                                                            Intent intent = new Intent(SplashActivity.this, HomeActivity.class);
                                                            startActivity(intent);
                                                            finish();
                                                        }
                                                    }
                                                }).setCancelable(false).setIcon(R.drawable.ic_warning);
                                alertDialog.show();

                            } else {
                                proceedToNextScreen();
                            }
                        } else {
                            proceedToNextScreen();
                        }

                    } else {
                        proceedToNextScreen();
                    }
                }

                @Override
                public void onFailure(@NonNull Call<ApiResponse> call, @NonNull Throwable t) {
                    proceedToNextScreen();
                }
            });
        } else {
            proceedToNextScreen();
        }
    }

    /**
     * Calls super and then ends the whole process with System.exit(0); finish only runs if that
     * call throws.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        try {
            System.exit(0);
        } catch (Exception e) {
            finish();
        }
    }

    /**
     * Sets up the window and Prefs, schedules the check 3500 ms later, and writes default values
     * for four Prefs keys right away. The delayed check may later overwrite ADMIN_NATIVE_TYPE and
     * ADMIN_NATIVE_LINES.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window feature request must come before setContentView to take effect.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_splash);
        hideSystemUi();
        // activityRef and storage must exist before the timer fires, because checkVersion and
        // proceedToNextScreen use both.
        activityRef = new WeakReference<>(this);
        storage = new Prefs(this.getApplicationContext());
        currentCode = 0;
        updateCode = 0;

        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The TimerTask runs on the timer's own thread, so the work is moved to the UI
                // thread, where the dialogs and startActivity are used.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // hasActiveNetwork decides whether to contact the server;
                        // proceedToNextScreen then runs its own isInternetAvailable check.
                        if (App.getInstance().hasActiveNetwork()) {
                            checkVersion();
                        } else {
                            proceedToNextScreen();
                        }
                    }
                });
            }
        }, 3500);

        // These defaults are written on every launch, before the delayed check runs.
        storage.putString("ADMIN_NATIVE_LINES", "3");
        storage.putString("ADMIN_NATIVE_TYPE", "FALSE");
        storage.putString("IS_GOOGLE", "TRUE");
        storage.putString("IS_GOOGLEE", "TRUE");

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Forwards this activity's pause to IronSource; onResume forwards its resume the same way.
        IronSource.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        IronSource.onResume(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A recreated or closed splash must not run this instance's pending check and navigation.
        timer.cancel();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * open home activity
     */
    public void openHomeWithoutUpdate() {

        // Marks IS_GOOGLE FALSE before opening HomeActivity and closing the splash.
        storage.putString("IS_GOOGLE", "FALSE");
        Intent intent = new Intent(SplashActivity.this, HomeActivity.class);
        startActivity(intent);
        finish();

    }

    /**
     * When online, it opens home directly only if updateCode is nonzero, differs from currentCode
     * and the activity is no longer alive; every other online case goes through
     * showCopyrightDialog. When offline, it shows a toast, sets IS_GOOGLE TRUE and opens
     * HomeActivity.
     */
    public void proceedToNextScreen() {
        if (App.isInternetAvailable()) {
            if (updateCode == 0) {
                showCopyrightDialog();
            } else {
                // Example: currentCode 12, updateCode 15 and a live activity lead to the read-me
                // dialog; the same codes with a dead activity call openHomeWithoutUpdate.
                if (!currentCode.equals(updateCode)) {
                    if (DeviceUtils.isActivityAlive(activityRef)) {
                        showCopyrightDialog();
                    } else {
                        openHomeWithoutUpdate();
                    }
                } else {
                    if (DeviceUtils.isActivityAlive(activityRef)) {
                        showCopyrightDialog();
                    } else {
                        if (currentCode.equals(updateCode)) {
                            showCopyrightDialog();
                        } else {
                            openHomeWithoutUpdate();
                        }
                    }
                }
            }
        } else {
            Toast.makeText(SplashActivity.this, getResources().getString(R.string.hors_line), Toast.LENGTH_SHORT).show();
            storage.putString("IS_GOOGLE", "TRUE");
            startActivity(new Intent(SplashActivity.this, HomeActivity.class));
            finish();
        }
    }

    @SuppressLint("InflateParams")
    void showCopyrightDialog() {
        storage.putString("IS_GOOGLE", "TRUE");
        if (updateCode == 0 || currentCode.equals(updateCode)) {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(SplashActivity.this).setTitle("Copyright")
                    .setCancelable(false).setMessage(getString(R.string.copyright))
                    .setPositiveButton("Ok", (dialog, which) -> {
                        dialog.dismiss();
                        Intent intent = new Intent(SplashActivity.this, HomeActivity.class);
                        startActivity(intent);
                        finish();
                    });
            // If the window can no longer host a dialog, BadTokenException skips straight to
            // HomeActivity; a NullPointerException only finishes the activity.
            try {
                alertDialog.show();
            } catch (WindowManager.BadTokenException e) {
                startActivity(new Intent(SplashActivity.this, HomeActivity.class));
                finish();
            } catch (NullPointerException e) {
                finish();
            }

        } else {
            // IS_GOOGLEE becomes TWO only on this mismatched-version path.
            storage.putString("IS_GOOGLEE", "TWO");
            LayoutInflater layoutInflater = getLayoutInflater();
            View promptView = layoutInflater.inflate(R.layout.update_message, null);
            TextView updates_text_view = promptView.findViewById(R.id.update_text_view_updates);
            updates_text_view.setLinksClickable(true);
            updates_text_view.setClickable(true);
            SpannableString content = new SpannableString(getString(R.string.copyright_pass));
            Linkify.addLinks(content, Linkify.ALL);
            updates_text_view.setMovementMethod(new LinkMovementMethod());
            updates_text_view.setText(content);

            AlertDialog.Builder alertDialog = new AlertDialog.Builder(SplashActivity.this).setTitle(getResources().getString(R.string.read_me))
                    .setView(promptView)
                    .setPositiveButton(getResources().getString(R.string.download_apk), (dialog, which) -> {
                        dialog.dismiss();
                        // Opens the fixed download link through DeviceUtils and closes the splash
                        // without opening HomeActivity.
                        DeviceUtils.openUrl(SplashActivity.this, Uri.parse("https://downloads.example/app"));
                        finish();
                    })
                    .setNegativeButton(getResources().getString(R.string.ignorer),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    Intent intent = new Intent(SplashActivity.this, HomeActivity.class);
                                    startActivity(intent);
                                    finish();
                                }
                            }).setCancelable(false).setIcon(R.drawable.ic_warning);
            // Same fallback as above: a BadTokenException goes home and a NullPointerException
            // only finishes.
            try {
                alertDialog.show();
            } catch (WindowManager.BadTokenException e) {
                startActivity(new Intent(SplashActivity.this, HomeActivity.class));
                finish();
            } catch (NullPointerException e) {
                finish();
            }

        }

    }

    /**
     * On API 28+ it lets content extend into short-edge display cutouts. On API 31+ it hides the
     * system bars through the insets controller and ignores any exception; older versions use
     * sticky immersive flags instead.
     */
    private void hideSystemUi() {
        final int sdkVersion = Build.VERSION.SDK_INT;
        if (sdkVersion >= Build.VERSION_CODES.P) {
            final WindowManager.LayoutParams win_attr = getWindow().getAttributes();
            WindowUtils.setCutoutMode(win_attr, WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES);
        }

        if (sdkVersion >= Build.VERSION_CODES.S) {
            try {
                getWindow().getInsetsController().hide(WindowInsets.Type.systemBars());
            } catch (Exception e) {
            }
        } else {
            getWindow().getDecorView().setSystemUiVisibility(0
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LOW_PROFILE);
        }
    }

}
