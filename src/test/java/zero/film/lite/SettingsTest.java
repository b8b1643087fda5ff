/*
 * Exercises SettingsActivity and SupportActivity under Robolectric. Preferences are written
 * through storage.Prefs before each screen is built, so the screen reads them during setup. setUp
 * makes sure the test server is running and keeps one Prefs for the test, and loggedIn fills the
 * keys a logged-in screen reads. The next helper clicks a view and reports the started intent as a
 * single string, so explicit and implicit intents are compared the same way.
 */
package zero.film.lite;

import static org.junit.Assert.*;
import static zero.film.lite.AccountTest.*;
import static zero.film.lite.R.id.*;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.*;

import androidx.appcompat.widget.SwitchCompat;

import com.google.gson.JsonObject;

import java.io.File;
import java.nio.file.Files;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import storage.Prefs;
import zero.film.lite.ui.activities.*;

/** The settings screen (profile, switches, cache, its buttons, logout) and the support form it opens. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private Prefs prefs;

    @Before
    public void setUp() {
        // Called only so the server is running before any screen sends requests; its return value
        // is not needed.
        Host.server();
        prefs = new Prefs(RuntimeEnvironment.getApplication());
    }

    /**
     * Keys a screen reads to show a logged-in user with id 2.
     */
    private void loggedIn() {
        prefs.putString("LOGGED", "TRUE");
        prefs.putString("ID_USER", "2");
        prefs.putString("NAME_USER", "Camille");
        prefs.putString("IMAGE_USER", "");
    }

    private static String next(Activity a, int clicked) {
        a.findViewById(clicked).performClick();
        Intent intent = Host.nextStarted(a);
        // An explicit intent reports its target class name; an implicit one reports action and
        // data, so the locale settings intent, which has no data, reads as its action followed by
        // " null".
        return intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getAction() + " " + intent.getData();
    }

    @Test
    public void settingsShowUserAndStoreSwitchesAndClearCache() throws Exception {
        loggedIn();
        prefs.putString("notifications", "false");
        // A 2048-byte file in the cache directory makes the reported cache size non-zero, so the
        // effect of clearing it can be seen.
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "t10.bin");
        Files.write(cached.toPath(), new byte[2048]);
        Activity s = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals("Camille", text(s, username_text));

        // notifications was stored as the string "false", so the switch starts unchecked; each
        // click writes the new state back as a string.
        SwitchCompat notifications = s.findViewById(switch_notification);
        assertFalse(notifications.isChecked());
        notifications.performClick();
        assertEquals("true", prefs.getString("notifications"));
        notifications.performClick();
        assertEquals("false", prefs.getString("notifications"));

        View clearCache = s.findViewById(clear_cache_button);
        // The clear-cache button follows autoPlay: hidden while it is off, shown once the switch
        // turns it on, hidden again after the second toggle.
        assertEquals(View.GONE, clearCache.getVisibility());
        s.findViewById(auto_play_switch).performClick();
        assertTrue(prefs.getBoolean("autoPlay"));
        assertEquals(View.VISIBLE, clearCache.getVisibility());
        // Clearing deletes the cached file, and the size label then reads 0 Bytes.
        clearCache.performClick();
        assertFalse(cached.exists());
        assertEquals("0 Bytes", text(s, cache_size_text));
        s.findViewById(auto_play_switch).performClick();
        assertFalse(prefs.getBoolean("autoPlay"));
        assertEquals(View.GONE, clearCache.getVisibility());

        s.findViewById(dark_mode_switch).performClick();
        assertTrue(prefs.getBoolean("isDarkModeOn"));
    }

    @Test
    public void settingsButtonsLogoutThenLoggedOutInReviewMode() {
        loggedIn();
        // packageName supplies the id in the store link the purchase button opens.
        prefs.putString("packageName", "zero.film.lite");
        Activity s = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals(SupportActivity.class.getName(), next(s, txt_contact));
        assertEquals(AccountActivity.class.getName(), next(s, account_text));
        assertEquals(Settings.ACTION_LOCALE_SETTINGS + " null", next(s, language_text));
        assertEquals(Intent.ACTION_VIEW + " market://details?id=zero.film.lite", next(s, btn_purchase_vip));
        // The help link is only checked for an https view intent.
        assertTrue(next(s, btn_nav_help).startsWith(Intent.ACTION_VIEW + " https://"));

        // Logout starts HomeActivity in a cleared task and resets the login keys; the id and token
        // then read back as empty strings.
        s.findViewById(btn_logout).performClick();
        Intent home = Host.nextStarted(s);
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertEquals("FALSE", prefs.getString("LOGGED"));
        assertEquals("", prefs.getString("ID_USER"));
        assertEquals("", prefs.getString("TOKEN_USER"));

        // With IS_GOOGLE set on a logged-out user, a rebuilt screen shows Login in place of the
        // user name and hides logout, account and options. Tapping the name opens LoginActivity.
        prefs.putString("IS_GOOGLE", "TRUE");
        s = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals("Login", text(s, username_text));
        assertEquals(View.GONE, s.findViewById(btn_logout).getVisibility());
        assertEquals(View.GONE, s.findViewById(account_text).getVisibility());
        assertEquals(View.GONE, s.findViewById(options_layout).getVisibility());
        assertEquals(LoginActivity.class.getName(), next(s, username_text));
    }

    @Test
    public void supportSendsPrefilledMessage() {
        // Passed as the message extra, this text must pre-fill the message field and reach the
        // server unchanged.
        String message = "Hi Admin, Please check this comment i think should be removed comment id : 7";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SupportActivity.class).putExtra("message", message);
        Activity s = Host.launch(intent).get();
        assertEquals(message, text(s, support_input_message));
        type(s, support_input_email, "ana@zero.film");
        type(s, support_input_name, "Ana");
        s.findViewById(relative_layout_support_activity_send).performClick();
        // Sending is asynchronous: the screen finishes and toasts message_sended only after the
        // call returns, so the test waits up to ten seconds for isFinishing.
        assertTrue(Host.waitFor(s::isFinishing, 10000));
        assertEquals(s.getString(R.string.message_sended), ShadowToast.getTextOfLatestToast());
        // The newest support message the server holds must be this one, with the typed email.
        JsonObject sent = Host.server().supportMessages().get(Host.server().supportMessages().size() - 1);
        assertEquals(message, sent.get("message").getAsString());
        assertEquals("ana@zero.film", sent.get("email").getAsString());
        // No dialog is left showing once the send has finished.
        assertNull(Host.showingDialog(null));
    }

    @Test
    public void supportFieldChecks() {
        Activity s = Robolectric.buildActivity(SupportActivity.class).setup().get();
        View send = s.findViewById(relative_layout_support_activity_send);
        // An address without @ puts error_mail_valide on the email layout.
        type(s, support_input_email, "ana-zero.film");
        send.performClick();
        assertEquals(s.getString(R.string.error_mail_valide), error(s, support_input_layout_email));
        type(s, support_input_email, "ana@zero.film");
        // Once the email is valid, a two-letter name fails with error_short_value.
        type(s, support_input_name, "An");
        send.performClick();
        assertEquals(s.getString(R.string.error_short_value), error(s, support_input_layout_name));
        // Neither failing attempt shows a dialog or closes the screen.
        assertNull("no call", Host.showingDialog(null));
        assertFalse(s.isFinishing());
    }
}
