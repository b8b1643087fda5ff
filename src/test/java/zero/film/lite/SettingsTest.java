package zero.film.lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import storage.Prefs;
import zero.film.lite.ui.activities.AccountActivity;
import zero.film.lite.ui.activities.HomeActivity;
import zero.film.lite.ui.activities.LoginActivity;
import zero.film.lite.ui.activities.SettingsActivity;
import zero.film.lite.ui.activities.SupportActivity;

/** The settings screen (profile, switches, cache, its buttons, logout) and the support form it opens. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private Prefs prefs;

    @Before
    public void setUp() {
        Host.server();
        prefs = new Prefs(RuntimeEnvironment.getApplication());
    }

    private void loggedIn() {
        prefs.putString("LOGGED", "TRUE");
        prefs.putString("ID_USER", "2");
        prefs.putString("NAME_USER", "Camille");
        prefs.putString("IMAGE_USER", "");
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String next(Activity a, int clicked) {
        a.findViewById(clicked).performClick();
        Intent intent = Host.nextStarted(a);
        return intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getAction() + " " + intent.getData();
    }

    @Test
    public void settingsShowUserAndStoreSwitchesAndClearCache() throws Exception {
        loggedIn();
        prefs.putString("notifications", "false");
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "t10.bin");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[2048]);
        }
        Activity s = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals("Camille", text(s, R.id.username_text));
        assertEquals("2 kB", text(s, R.id.cache_size_text));

        SwitchCompat notifications = s.findViewById(R.id.switch_notification);
        assertFalse(notifications.isChecked());
        notifications.performClick();
        assertEquals("true", prefs.getString("notifications"));
        notifications.performClick();
        assertEquals("false", prefs.getString("notifications"));

        View clearCache = s.findViewById(R.id.clear_cache_button);
        assertEquals(View.GONE, clearCache.getVisibility());
        s.findViewById(R.id.auto_play_switch).performClick();
        assertTrue(prefs.getBoolean("autoPlay"));
        assertEquals(View.VISIBLE, clearCache.getVisibility());
        clearCache.performClick();
        assertFalse(cached.exists());
        assertEquals("0 Bytes", text(s, R.id.cache_size_text));
        s.findViewById(R.id.auto_play_switch).performClick();
        assertFalse(prefs.getBoolean("autoPlay"));
        assertEquals(View.GONE, clearCache.getVisibility());

        s.findViewById(R.id.dark_mode_switch).performClick();
        assertTrue(prefs.getBoolean("isDarkModeOn"));
    }

    @Test
    public void settingsButtonsAndLogout() {
        loggedIn();
        prefs.putString("packageName", "zero.film.lite");
        Activity s = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals(SupportActivity.class.getName(), next(s, R.id.txt_contact));
        assertEquals(AccountActivity.class.getName(), next(s, R.id.account_text));
        assertEquals(Settings.ACTION_LOCALE_SETTINGS + " null", next(s, R.id.language_text));
        assertEquals(Intent.ACTION_VIEW + " market://details?id=zero.film.lite", next(s, R.id.btn_purchase_vip));
        assertTrue(next(s, R.id.btn_nav_help).startsWith(Intent.ACTION_VIEW + " https://"));

        s.findViewById(R.id.btn_logout).performClick();
        Intent home = Host.nextStarted(s);
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertEquals("FALSE", prefs.getString("LOGGED"));
        assertEquals("", prefs.getString("ID_USER"));
        assertEquals("", prefs.getString("TOKEN_USER"));
    }

    @Test
    public void settingsLoggedOutAndReviewMode() {
        prefs.putString("IS_GOOGLE", "TRUE");
        Activity s = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals("Login", text(s, R.id.username_text));
        assertEquals(View.GONE, s.findViewById(R.id.btn_logout).getVisibility());
        assertEquals(View.GONE, s.findViewById(R.id.account_text).getVisibility());
        assertEquals(View.GONE, s.findViewById(R.id.options_layout).getVisibility());
        assertEquals(LoginActivity.class.getName(), next(s, R.id.username_text));
    }

    @Test
    public void supportSendsPrefilledMessage() {
        String message = "Hi Admin, Please check this comment i think should be removed comment id : 7";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SupportActivity.class).putExtra("message", message);
        Activity s = Host.launch(intent).get();
        assertEquals(message, text(s, R.id.support_input_message));
        ((TextView) s.findViewById(R.id.support_input_email)).setText("ana@zero.film");
        ((TextView) s.findViewById(R.id.support_input_name)).setText("Ana");
        s.findViewById(R.id.relative_layout_support_activity_send).performClick();
        assertTrue(Host.waitFor(s::isFinishing, 10000));
        assertEquals(s.getString(R.string.message_sended), ShadowToast.getTextOfLatestToast());
        JsonObject sent = Host.server().supportMessages().get(Host.server().supportMessages().size() - 1);
        assertEquals(message, sent.get("message").getAsString());
        assertEquals("ana@zero.film", sent.get("email").getAsString());
        assertNull(Host.showingDialog(null));
    }

    @Test
    public void supportFieldChecks() {
        Activity s = Robolectric.buildActivity(SupportActivity.class).setup().get();
        View send = s.findViewById(R.id.relative_layout_support_activity_send);
        ((TextView) s.findViewById(R.id.support_input_email)).setText("ana-zero.film");
        send.performClick();
        assertEquals(s.getString(R.string.error_mail_valide), ((TextInputLayout) s.findViewById(R.id.support_input_layout_email)).getError());
        ((TextView) s.findViewById(R.id.support_input_email)).setText("ana@zero.film");
        ((TextView) s.findViewById(R.id.support_input_name)).setText("An");
        send.performClick();
        assertEquals(s.getString(R.string.error_short_value), ((TextInputLayout) s.findViewById(R.id.support_input_layout_name)).getError());
        ((TextView) s.findViewById(R.id.support_input_name)).setText("Ana");
        ((TextView) s.findViewById(R.id.support_input_message)).setText("ok");
        send.performClick();
        assertEquals(s.getString(R.string.error_short_value), ((TextInputLayout) s.findViewById(R.id.support_input_layout_message)).getError());
        assertNull("no call", Host.showingDialog(null));
        assertFalse(s.isFinishing());
    }
}
