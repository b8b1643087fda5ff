/*
 * Sets up process-wide state when the application starts. It fills a static instance, context and
 * Prefs store that other code reads through static accessors, then handles ad-SDK consent, dark
 * mode, remote config and push notifications in that order. Static helpers such as applySecureFlag
 * and isInternetAvailable depend on onCreate having run first, because prefs and instance are
 * assigned there. Remote config supplies a JSON value that applyVersionData copies into fields and
 * Prefs keys. An inner handler routes opened push notifications to an activity chosen from the
 * notification's big picture, type and body.
 */
package zero.film.lite;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.multidex.MultiDexApplication;

import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.Gson;
import com.ironsource.mediationsdk.IronSource;
import com.onesignal.OSNotification;
import com.onesignal.OSNotificationOpenedResult;
import com.onesignal.OneSignal;
import com.unity3d.ads.metadata.MetaData;
import com.vungle.ads.InitializationListener;
import com.vungle.ads.VungleAds;
import com.vungle.ads.VungleError;
import com.vungle.ads.VunglePrivacySettings;

import storage.Prefs;
import utils.DeviceUtils;
import ads.AdsHelper;

import org.json.JSONException;

import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import startup.AppInstaller;

import zero.film.lite.entity.Genre;
import zero.film.lite.entity.VersionData;
import zero.film.lite.ui.activities.GenreActivity;
import zero.film.lite.ui.activities.LoadActivity;
import zero.film.lite.ui.activities.SplashActivity;

public class App extends MultiDexApplication {

    private static App instance;
    private static Context appContext;

    private FirebaseRemoteConfig remoteConfig;
    private String updateMessage;
    private String packageName;
    private String updateTitle;
    Integer updateCode;
    /**
     * This chained assignment starts both updateCode and configMissing at 0; configMissing becomes
     * 1 only when the remote "zero" value is empty.
     */
    Integer configMissing = updateCode = 0;
    Boolean updateForce;
    /**
     * Both flags start false until remote config supplies values.
     */
    Boolean updateRequest = updateForce = false;
    private boolean darkModeOn;
    /**
     * It is static so that the static applySecureFlag can read it, and it stays null until
     * onCreate assigns it.
     */
    private static Prefs prefs;

    /**
     * Any stored "FLAG_SECURE" value other than exactly "FALSE" sets FLAG_SECURE on the activity's
     * window, which blocks screenshots and screen recording of it. Call this from an activity only
     * after App.onCreate has run.
     */
    public static void applySecureFlag(Activity activity) {
        if (!prefs.getString("FLAG_SECURE").equals("FALSE")) {
            Window window = activity.getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        AppInstaller.install(this);
    }

    /**
     * Returns false when there is no connectivity service or no active network; a network that is
     * still connecting counts as available.
     */
    public boolean hasActiveNetwork() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager != null ? connectivityManager.getActiveNetworkInfo() : null;
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }


    @Override
    public void onCreate() {
        // AppInstaller.install runs a second time here, after attachBaseContext and before
        // super.onCreate.
        AppInstaller.install(this);
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        super.onCreate();

        // These are assigned before any other setup so that getInstance, getAppContext and
        // isInternetAvailable work once onCreate has started.
        instance = this;
        App.appContext = this.getApplicationContext();
        prefs = new Prefs(App.this);

        // Runs only when consent is required and the user has answered the consent dialog with
        // personalized ads ("first" and "consentt" false), and then marks consent as given for
        // each ad SDK.
        if (DeviceUtils.requiresConsent(this) && !prefs.getBoolean("first", true) && !prefs.getBoolean("consentt")) {
            VunglePrivacySettings.setGDPRStatus(true, "7.1.0");
            IronSource.setConsent(true);
            MetaData metaData = new MetaData(appContext);
            metaData.set("gdpr.consent", true);
            metaData.commit();
        }

        VungleAds.init(appContext, "YOUR_VUNGLE_APP_ID", new InitializationListener() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(VungleError error) {
            }
        });

        AdsHelper.init(this);

        // The stored choice forces night mode on or off; the app never falls back to following the
        // system setting here.
        darkModeOn = prefs.getBoolean("isDarkModeOn");
        try {
            if (darkModeOn) {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
            } else {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
            }
        } catch (Exception ignore) {
        }

        remoteConfig = FirebaseRemoteConfig.getInstance();
        // A fetch within one hour (3600 s) of the last one is served from cache rather than the
        // network.
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder().setMinimumFetchIntervalInSeconds(3600L).build();
        remoteConfig.setConfigSettingsAsync(configSettings);
        remoteConfig.fetchAndActivate();

        // This issues a second fetchAndActivate, and its success callback applies the values.
        fetchRemoteConfig();

        AppEventsLogger.activateApp(this);

        //OneSignal
        OneSignal.initWithContext(appContext);
        OneSignal.setAppId(DeviceUtils.decode("NzA4MTg0YmYtODFkZS00MWViLTljZWItOWViNzZlYzJhZTVl"));
        OneSignal.setNotificationOpenedHandler(new NotificationClickHandler());
        // Push stays enabled unless the stored "notifications" string is exactly "false".
        OneSignal.disablePush(prefs.getString("notifications").equals("false"));

    }

    public static Context getAppContext() {
        return App.appContext;
    }

    public static App getInstance() {
        return App.instance;
    }

    /**
     * This reads the static instance, so it must not be called before onCreate.
     */
    public static boolean isInternetAvailable() {
        return instance.hasActiveNetwork();
    }

    void fetchRemoteConfig() {
        Gson gson = new Gson();
        remoteConfig.fetchAndActivate().addOnSuccessListener(result -> applyVersionData(gson, result));
    }

    /**
     * The Boolean from fetchAndActivate is ignored, so values are read from the active config
     * whether or not the fetch changed them. Each field of the "zero" JSON is kept both in a field
     * and in Prefs under its own key, for example update_code into "updateCode".
     */
    private void applyVersionData(Gson gson, Boolean unused) {
        String mJsonData = remoteConfig.getString("zero");
        if (!TextUtils.isEmpty(mJsonData)) {
            VersionData appData = gson.fromJson(mJsonData, VersionData.class);

            updateMessage = appData.getUpdate_message();
            prefs.putString("updateMessage", updateMessage);

            updateForce = appData.isUpdate_force();
            prefs.putBoolean("forceUpdate", updateForce);

            updateRequest = appData.isUpdate_request();
            prefs.putBoolean("requestUpdate", updateRequest);

            updateTitle = appData.getUpdate_title();
            prefs.putString("updateTitle", updateTitle);

            updateCode = appData.getUpdate_code();
            prefs.putInt("updateCode", updateCode);

            packageName = appData.getPackage_name();
            prefs.putString("packageName", packageName);
        } else {
            configMissing = 1;
        }
    }

    /**
     * It starts activities from the application context, which requires FLAG_ACTIVITY_NEW_TASK on
     * every intent.
     */
    class NotificationClickHandler implements OneSignal.OSNotificationOpenedHandler {

        @Override
        public void notificationOpened(OSNotificationOpenedResult result) {
            OSNotification notification = result.getNotification();
            String alert = notification.getBody();
            String alertTitle = notification.getTitle();
            // The big-picture field is reused as the numeric id for either target screen.
            String additionalData = notification.getBigPicture();
            // Defaults to empty when the notification has no additional data; additional data
            // without a "type" key opens the splash screen.
            String additionalType = "";
            try {
                if (notification.getAdditionalData() != null)
                    additionalType = notification.getAdditionalData().getString("type");
            } catch (JSONException error) {
                Intent i = new Intent(App.this, SplashActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
                return;
            }

            Intent i;
            // Example: type "poster" with big picture "42" opens LoadActivity with id 42 and type
            // "poster". Any other type with "42" opens GenreActivity for a Genre with id 42,
            // titled with the notification title.
            if (additionalData != null) {
                if (additionalType.equals("poster")) {
                    i = new Intent(App.this, LoadActivity.class);
                    i.putExtra("id", Integer.parseInt(additionalData));
                    i.putExtra("from", "notification");
                    i.putExtra("type", "poster");
                } else {
                    i = new Intent(App.this, GenreActivity.class);
                    // TITLE ID
                    Genre data = new Genre();
                    data.setId(Integer.parseInt(additionalData));
                    data.setTitle(alertTitle);
                    i.putExtra("genre", data);
                    i.putExtra("from", "notification");
                }
            } else if (alert != null) {
                // With no big picture, the body text is treated as a URI and opened with
                // ACTION_VIEW.
                i = new Intent(Intent.ACTION_VIEW, Uri.parse(alert));
            } else {
                // With neither a big picture nor a body, LoadActivity opens without extras.
                i = new Intent(App.this, LoadActivity.class);
            }
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
        }
    }
}
