/*
 * Shows a splash screen, then routes the user after a delay: to the home screen, or to a series or
 * movie screen for a poster named by the launch intent. onCreate reads the poster id and type
 * either from a share-link URI or from intent extras; extras shorten the delay from 3000 to 2000
 * ms. A Timer then runs checkVersion on the main thread, and onDestroy cancels that Timer.
 * checkVersion sends the installed version code to the server when it can read it, with the reply
 * handled by VersionCheckCallback. When it cannot read it, checkVersion routes here, through
 * openPoster when a poster was requested.
 */
package zero.film.lite.ui.activities;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import com.ironsource.mediationsdk.IronSource;

import compat.WindowUtils;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

import zero.film.lite.api.ApiClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import storage.Prefs;

import utils.DeviceUtils;

import zero.film.lite.R;
import zero.film.lite.api.apiRest;
import zero.film.lite.entity.Poster;

public class LoadActivity extends AppCompatActivity {

  /**
   * versionCode is filled by checkVersion; updateCode stays 0 until set elsewhere, and
   * applyUpdateState treats 0 as no update to compare against.
   */
  Integer versionCode = 0;
  Integer updateCode = 0;
  Prefs prefs;
  String storePackage;
  String updateMessage;
  String updateTitle;
  WeakReference activityRef;

  /**
   * Set only when a share link in the intent URI cannot be parsed.
   */
  private boolean loadFailed = false;

  /**
   * Both stay null unless the intent carried extras or a parseable share link; checkVersion needs
   * both to route to a poster.
   */
  Integer posterId;
  String posterType;


  Boolean forceUpdate;

  Boolean requestUpdate = false;
  private boolean darkModeOn;
  private Timer timer;

  private void checkVersion() {
    // -1 survives only when the package lookup throws, and it selects the local routing branch
    // below.
    int code = -1;
    try {
      code = this.getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
      versionCode = code;
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }

    if(code != -1) {
      Integer user = 0;
      ApiClient.getClient().create(apiRest.class).check(code, user).enqueue(new VersionCheckCallback(this));
    } else {
      // No requested poster means a plain launch, so go straight home.
      if (posterId == null || posterType == null) {
        Intent intent = new Intent(this, HomeActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.enter,R.anim.exit);
        finish();
      } else {
        // Only the type "poster", which a parsed share link sets, leads to openPoster here.
        if (posterType.equals("poster"))
        {
          openPoster();
        }
      }
    }
  }

  /**
   * Fetches posterId and opens SerieActivity or MovieActivity depending on the poster's type. Any
   * other type, or an unsuccessful response, goes to the home screen as a failure does.
   */
  public void openPoster() {
    ApiClient.getClient().create(apiRest.class).getPosterById(posterId).enqueue(new Callback() {
      @Override
      public void onResponse(Call call, Response response) {
        if (response.isSuccessful()) {

          if (((Poster) response.body()).getType().equals("serie")) {
            Intent intent = new Intent(LoadActivity.this , SerieActivity.class);
            intent.putExtra("poster" , (Parcelable) response.body());
            intent.putExtra("from" , "true");
            startActivity(intent);
            finish();
          }
          if (((Poster) response.body()).getType().equals("movie")) {
            Intent intent = new Intent(LoadActivity.this , MovieActivity.class);
            intent.putExtra("poster" , (Parcelable) response.body());
            intent.putExtra("from" , "true");
            startActivity(intent);
            finish();
          }
        }
        // A matched type has already called finish(), so isFinishing() is true and this fallback
        // is skipped. For example, type "serie" opens SerieActivity and stops here, while an
        // unknown type or an unsuccessful response reaches onFailure and goes home.
        if (!isFinishing()) {
          onFailure(call, null);
        }
      }

      @Override
      public void onFailure(Call call, Throwable t) {
        // A network failure (or an answer that opened no poster) falls back to the home screen
        // rather than leaving the splash open.
        Intent intent = new Intent(LoadActivity.this, HomeActivity.class);
        startActivity(intent);
        LoadActivity.this.overridePendingTransition(R.anim.enter,R.anim.exit);
        finish();
      }
    });
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Window features must be requested before setContentView, or the request throws.
    supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.activity_splash);
    activityRef = new WeakReference(this);

    final Window window = getWindow();
    window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

    // Short-edges cutout mode exists only from API 28, hence the version check.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
      WindowUtils.setCutoutMode(window.getAttributes(), WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES);
    }

    prefs = new Prefs(getApplicationContext());

      darkModeOn = prefs.getBoolean("isDarkModeOn");
      if (darkModeOn) {
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
      } else { AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO); }

    Uri data = getIntent().getData();
    // A normal launch waits 3000 ms; a launch with extras waits 2000 ms.
    int delayMillis = 3000;

    if (data == null) {
      Bundle bundle = getIntent().getExtras();
      if (bundle != null) {
        // Bundle.getInt returns 0 when "id" is absent, so any extras bundle sets posterId to a
        // non-null value, while getString can leave posterType null.
        posterId = bundle.getInt("id");
        posterType = bundle.getString("type");
        delayMillis = 2000;
      }
    } else {
      // Share links carry the poster id either as hex after "shr" or encoded after "shr/"
      try {
        // For a path containing "/Zero", the text after "shr" is read as hex, so "/Zero/shr1f"
        // gives "1f", which is 31; the cast to int keeps only the low 32 bits.
        if (data.getPath().contains("/Zero")) {
          posterId = (int) Long.parseLong(data.getPath().split("shr")[1], 16);
        } else {
          // Any other path must contain "shr/", and the text after it must decode to a decimal
          // integer.
          posterId = Integer.valueOf(DeviceUtils.decodeId(data.getPath().split("shr/")[1]));
        }
        // This makes checkVersion take the openPoster branch whenever parsing succeeded.
        posterType = "poster";
      } catch (IllegalArgumentException | ArrayIndexOutOfBoundsException e) {
        // NumberFormatException is an IllegalArgumentException, so parse failures land here, as
        // does a path without the share marker. posterId then stays null and routing later goes
        // to home.
        loadFailed = true;
      }
    }
    timer = new Timer();
    int finalDelay = delayMillis;

    TimerTask splashTask = new TimerTask() {
      @Override
      public void run() {
        // The TimerTask runs on the Timer's own thread, so checkVersion, which starts activities
        // and network calls, is posted to the main thread.
        runOnUiThread(new Runnable() {
          @Override
          public void run() {
            checkVersion();
          }
        });
      }
    };

    timer.schedule(splashTask, finalDelay);

    // These values are written on every launch, before the timer fires; applyUpdateState and
    // resetGoogleFlag later overwrite some of them.
    prefs.putString("ADMIN_NATIVE_LINES" , "3");
    prefs.putString("ADMIN_NATIVE_TYPE" , "FALSE");
    prefs.putString("IS_GOOGLE" , "TRUE");
    prefs.putString("IS_GOOGLEE" , "TRUE");
  }

  @Override
  protected void onPause()
  {
    super.onPause();
    IronSource.onPause(this);
  }

  @Override
  protected void onResume()
  {
    super.onResume();
    IronSource.onResume(this);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // A splash left before its delay must not route anywhere afterwards.
    timer.cancel();
  }

  /**
   * IS_GOOGLEE becomes "TWO" only when a nonzero updateCode differs from the installed version.
   * With versionCode 12 and updateCode 14 it is set; with updateCode 0 or 12, IS_GOOGLEE keeps its
   * earlier value.
   */
  void applyUpdateState() {
    prefs.putString("IS_GOOGLE" , "TRUE");

    if (updateCode != 0 && !versionCode.equals(updateCode)) {
      prefs.putString("IS_GOOGLEE", "TWO");
    } else {
      prefs.putString("IS_GOOGLE", "TRUE");
    }
  }

  /**
   * Overwrites the "TRUE" that onCreate and applyUpdateState write to the same key.
   */
  public void resetGoogleFlag() {
    prefs.putString("IS_GOOGLE" , "FALSE");
  }
}
