/*
 * Checks how the app routes its entry points under Robolectric. These are opened push
 * notifications; the remote update config and the dialogs SplashActivity and LoadActivity show
 * from it; share links and poster ids handled by LoadActivity; and ad-network consent given in
 * Application.onCreate. Dialog tests chain through two helpers: dialogAfter waits for a dialog
 * other than the one already handled, and press clicks a button and idles the main looper so the
 * click's follow-up runs before asserting. After each test the remote config response is reset to
 * an empty object.
 */
package zero.film.lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.ironsource.mediationsdk.IronSource;
import com.onesignal.OSNotification;
import com.onesignal.OneSignal;
import com.unity3d.ads.metadata.MetaData;
import com.vungle.ads.VunglePrivacySettings;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import storage.Prefs;
import utils.DeviceUtils;
import zero.film.lite.entity.Genre;
import zero.film.lite.entity.Poster;
import zero.film.lite.ui.activities.GenreActivity;
import zero.film.lite.ui.activities.HomeActivity;
import zero.film.lite.ui.activities.LoadActivity;
import zero.film.lite.ui.activities.MovieActivity;
import zero.film.lite.ui.activities.SerieActivity;
import zero.film.lite.ui.activities.SplashActivity;

/** App start-up routes: opened notifications, remote update (Remote Config + Splash dialogs), LoadActivity links, consent. */
@RunWith(RobolectricTestRunner.class)
public class StartupRoutingTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Bound to the same application the activities use, so values written here are the ones the
     * screens read.
     */
    private final Prefs prefs = new Prefs(app);

    @After
    public void forgetRemoteConfig() {
        // the stand-in outlives the test: later app starts must not get this test's config
        FirebaseRemoteConfig.setFetchResponseForTest("{}");
        // Idling lets the reset response be applied before the next test starts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void openedNotificationRoutesByItsPayload() throws Exception {
        // Additional data of type poster routes to LoadActivity with bicon parsed as the int id 5
        // and the type extra. NEW_TASK is set because the start comes from outside an activity.
        Intent poster = open(new JSONObject().put("title", "Nouveau").put("bicon", "5")
                .put("custom", new JSONObject().put("i", "n1").put("a", new JSONObject().put("type", "poster"))));
        assertEquals(LoadActivity.class.getName(), poster.getComponent().getClassName());
        assertEquals(5, poster.getIntExtra("id", 0));
        assertEquals("poster", poster.getStringExtra("type"));
        assertTrue((poster.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // data without additional data (no type) -> the genre of that id
        Intent genre = open(new JSONObject().put("title", "Action").put("bicon", "7").put("custom", new JSONObject().put("i", "n2")));
        assertEquals(GenreActivity.class.getName(), genre.getComponent().getClassName());
        Genre extra = genre.getParcelableExtra("genre");
        assertEquals(7, (int) extra.getId());
        assertEquals("Action", extra.getTitle());

        // An alert field holding a URL is opened directly with ACTION_VIEW.
        Intent alert = open(new JSONObject().put("title", "Info").put("alert", "https://example.org/news"));
        assertEquals(Intent.ACTION_VIEW, alert.getAction());
        assertEquals(Uri.parse("https://example.org/news"), alert.getData());

        // With nothing to route, LoadActivity is opened with no extras at all.
        Intent nothing = open(new JSONObject().put("title", "Info"));
        assertEquals(LoadActivity.class.getName(), nothing.getComponent().getClassName());
        assertNull(nothing.getExtras());
    }

    /**
     * Opens the notification through OneSignal's test hook, idles the main looper so the open
     * handler runs, and takes the next activity started from the application.
     */
    private Intent open(JSONObject payload) {
        assertTrue(OneSignal.openNotificationForTest(new OSNotification(payload)));
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void remoteUpdateConfigDrivesTheSplashUpdateDialog() throws Exception {
        Host.server();
        // The value under zero is itself a JSON string, since the inner object is passed through
        // toString. Idling the looper lets the app store its keys as updateCode, forceUpdate,
        // requestUpdate, updateTitle and updateMessage.
        FirebaseRemoteConfig.setFetchResponseForTest(new JSONObject().put("zero", new JSONObject()
                .put("update_title", "Nouvelle version").put("update_message", "Voir https://example.org")
                .put("update_force", true).put("update_request", true).put("updateCode", 99)
                .put("package_name", "zero.film.lite").toString()).toString());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(99, prefs.getInt("updateCode"));
        assertTrue(prefs.getBoolean("forceUpdate") && prefs.getBoolean("requestUpdate"));
        assertEquals("Nouvelle version", prefs.getString("updateTitle"));
        assertEquals("Voir https://example.org", prefs.getString("updateMessage"));

        // With a newer updateCode and an update requested, Splash shows the dialog titled from the
        // config. Positive opens the store page for package_name and finishes the splash.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AlertDialog update = dialogAfter(null);
        assertEquals("Nouvelle version", shadowOf(update).getTitle().toString());
        press(update, AlertDialog.BUTTON_POSITIVE);
        assertEquals("market://details?id=zero.film.lite", Host.nextStarted(splash).getDataString());
        assertTrue(splash.isFinishing());

        // forced: ignoring closes the app
        SplashActivity forced = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // dialogAfter(update) skips the dialog already handled. Negative on a forced update
        // finishes the screen without starting anything.
        AlertDialog again = dialogAfter(update);
        press(again, AlertDialog.BUTTON_NEGATIVE);
        assertTrue(forced.isFinishing());
        assertNull(Host.nextStarted(forced));

        // Once forceUpdate is false, negative carries on to HomeActivity instead.
        prefs.putBoolean("forceUpdate", false);
        SplashActivity free = Robolectric.buildActivity(SplashActivity.class).setup().get();
        press(dialogAfter(again), AlertDialog.BUTTON_NEGATIVE);
        assertEquals(HomeActivity.class.getName(), Host.nextStarted(free).getComponent().getClassName());
    }

    @Test
    public void splashReadMeDialogForAnotherVersionAndOfflineStart() {
        Host.server();
        prefs.putInt("updateCode", 99); // another version is out, no update asked for
        // Without requestUpdate, a newer updateCode shows the read_me dialog, and Splash stores
        // IS_GOOGLEE as TWO; positive opens a view intent and finishes.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AlertDialog readMe = dialogAfter(null);
        assertEquals(app.getString(R.string.read_me), shadowOf(readMe).getTitle().toString());
        assertEquals("TWO", prefs.getString("IS_GOOGLEE"));
        press(readMe, AlertDialog.BUTTON_POSITIVE);
        assertEquals(Intent.ACTION_VIEW, Host.nextStarted(splash).getAction());
        assertTrue(splash.isFinishing());

        SplashActivity stay = Robolectric.buildActivity(SplashActivity.class).setup().get();
        press(dialogAfter(readMe), AlertDialog.BUTTON_NEGATIVE);
        assertEquals(HomeActivity.class.getName(), Host.nextStarted(stay).getComponent().getClassName());

        // With no active network, Splash still reaches HomeActivity within ten seconds, toasts
        // hors_line and stores IS_GOOGLE as TRUE.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        SplashActivity offline = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent[] next = new Intent[1];
        assertTrue(Host.waitFor(() -> (next[0] = Host.nextStarted(offline)) != null, 10000));
        assertEquals(HomeActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals(app.getString(R.string.hors_line), ShadowToast.getTextOfLatestToast());
        assertEquals("TRUE", prefs.getString("IS_GOOGLE"));
    }

    /**
     * Waits for a showing dialog other than handled, so a dialog left open by an earlier screen is
     * not taken for the new one; the first call passes null.
     */
    private static AlertDialog dialogAfter(AlertDialog handled) {
        assertTrue("version check answered", Host.waitFor(() -> Host.showingDialog(handled) != null, 20000));
        return (AlertDialog) Host.showingDialog(handled);
    }

    @Test
    public void loadActivityOpensThePosterOfANotificationOrSharedLink() {
        Host.server();
        // A notification poster id is routed to MovieActivity with from set to "true", and
        // LoadActivity stores IS_GOOGLEE as TWO.
        Intent movie = routed(new Intent(app, LoadActivity.class).putExtra("id", 5).putExtra("from", "notification").putExtra("type", "poster"));
        assertEquals(MovieActivity.class.getName(), movie.getComponent().getClassName());
        assertEquals(5, (int) ((Poster) movie.getParcelableExtra("poster")).getId());
        assertEquals("true", movie.getStringExtra("from"));
        assertEquals("TRUE", prefs.getString("IS_GOOGLEE"));

        // Share links carry the id after /shr/, encoded by DeviceUtils.encodeId. Id 101 is a
        // series, so it opens SerieActivity.
        Intent serie = routed(link("https://zero.film.lite/shr/" + DeviceUtils.encodeId("101")));
        assertEquals(SerieActivity.class.getName(), serie.getComponent().getClassName());
        assertEquals(101, (int) ((Poster) serie.getParcelableExtra("poster")).getId());

        // the older share path carries the id in hex
        Intent hex = routed(link("https://zero.film.lite/Zero/shr65"));
        // shr65 holds hex 65, which is 101.
        assertEquals(101, (int) ((Poster) hex.getParcelableExtra("poster")).getId());

        // A share id that leads to no poster, and an intent with neither data nor extras, both
        // fall back to HomeActivity.
        assertEquals(HomeActivity.class.getName(), routed(link("https://zero.film.lite/shr/zz")).getComponent().getClassName());
        assertEquals(HomeActivity.class.getName(), routed(new Intent(app, LoadActivity.class)).getComponent().getClassName());
    }

    @Test
    public void loadActivityUpdateDialog() {
        Host.server();
        // updateCode 99 with requestUpdate set makes LoadActivity ask about the update before
        // routing.
        prefs.putInt("updateCode", 99);
        prefs.putBoolean("requestUpdate", true);
        prefs.putString("updateTitle", "Nouvelle version");
        prefs.putString("packageName", "zero.film.lite");
        Intent notification = new Intent(app, LoadActivity.class).putExtra("id", 5).putExtra("type", "poster");

        LoadActivity ignore = Robolectric.buildActivity(LoadActivity.class, notification).setup().get();
        AlertDialog update = dialogAfter(null);
        assertEquals("Nouvelle version", shadowOf(update).getTitle().toString());
        assertEquals("TWO", prefs.getString("IS_GOOGLEE"));
        // Here positive is the ignore button: routing then carries on, to MovieActivity for the
        // poster or to Home for a plain start. Negative opens the store and finishes the screen.
        press(update, AlertDialog.BUTTON_POSITIVE);
        assertEquals(MovieActivity.class.getName(), next(ignore).getComponent().getClassName());

        LoadActivity plain = Robolectric.buildActivity(LoadActivity.class).setup().get();
        AlertDialog second = dialogAfter(update);
        press(second, AlertDialog.BUTTON_POSITIVE);
        assertEquals(HomeActivity.class.getName(), next(plain).getComponent().getClassName());

        LoadActivity store = Robolectric.buildActivity(LoadActivity.class, notification).setup().get();
        press(dialogAfter(second), AlertDialog.BUTTON_NEGATIVE);
        assertEquals("market://details?id=zero.film.lite", Host.nextStarted(store).getDataString());
        assertTrue(store.isFinishing());
    }

    @Test
    public void loadActivityGoesHomeWhenTheLinkOrThePosterOpensNothing() {
        Host.server();
        // links without the share marker
        assertEquals(HomeActivity.class.getName(), routed(link("https://zero.film.lite/Zero/")).getComponent().getClassName());
        assertEquals(HomeActivity.class.getName(), routed(link("https://zero.film.lite/shr/")).getComponent().getClassName());
        // a poster the server doesn't know, then the same after the update dialog's ignore button
        Intent unknown = new Intent(app, LoadActivity.class).putExtra("id", 999).putExtra("type", "poster");
        assertEquals(HomeActivity.class.getName(), routed(unknown).getComponent().getClassName());
        prefs.putInt("updateCode", 99);
        prefs.putBoolean("requestUpdate", true);
        LoadActivity ignore = Robolectric.buildActivity(LoadActivity.class, unknown).setup().get();
        press(dialogAfter(null), AlertDialog.BUTTON_POSITIVE);
        assertEquals(HomeActivity.class.getName(), next(ignore).getComponent().getClassName());
    }

    @Test
    public void splashScreensLeftBeforeTheirDelayOpenNothing() {
        Host.server();
        // Both screens are destroyed before their delays elapse; six seconds of waiting must then
        // show no dialog and no started activity.
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        ActivityController<LoadActivity> load = Robolectric.buildActivity(LoadActivity.class).setup();
        splash.pause().stop().destroy();
        load.pause().stop().destroy();
        assertFalse(Host.waitFor(() -> Host.showingDialog(null) != null
                || Host.nextStarted(splash.get()) != null || Host.nextStarted(load.get()) != null, 6000));
    }

    private static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Idling runs whatever the click posted to the main thread before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent link(String url) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    }

    /**
     * Builds LoadActivity with the intent and returns what it starts within fifteen seconds.
     */
    private static Intent routed(Intent intent) {
        return next(Robolectric.buildActivity(LoadActivity.class, intent).setup().get());
    }

    private static Intent next(LoadActivity activity) {
        Intent[] next = new Intent[1];
        assertTrue(Host.waitFor(() -> (next[0] = Host.nextStarted(activity)) != null, 15000));
        return next[0];
    }

    /**
     * Runs under the French locale, where the test expects consent to be required; consent is
     * passed to the networks only once the user's answer is stored.
     */
    @Test
    @Config(qualifiers = "fr-rFR")
    public void appGivesTheAdNetworksConsentWhereItIsRequiredOnceTheUserGaveIt() {
        // the networks as an earlier "no" left them, then a start before any answer
        IronSource.setConsent(false);
        // The first onCreate, with no answer stored, leaves the earlier refusal in place.
        app.onCreate();
        assertEquals(Boolean.FALSE, IronSource.getConsent());
        prefs.putBoolean("first", false); // the personalized answer
        // A second onCreate reads the stored answer and opts in each of the three networks checked
        // below.
        app.onCreate();
        assertEquals("opted_in", VunglePrivacySettings.getGDPRStatus());
        assertEquals(Boolean.TRUE, IronSource.getConsent());
        assertEquals(Boolean.TRUE, MetaData.getCommitted("gdpr.consent"));
    }
}
