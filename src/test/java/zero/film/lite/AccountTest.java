/*
 * Robolectric tests that drive the login, sign-up, phone-code, account and password screens by
 * typing into views and clicking them. Each test then checks the session keys in prefs, the field
 * errors, the toasts and which activity starts next. setUp starts the stubs server through Host
 * and sets the Firebase push token that a login is expected to send to it. Small static helpers
 * wrap findViewById, and assertReachesHome and assertStays wrap Host's waiting and started-intent
 * checks. All tests use the same server and application prefs, so signUp makes a fresh e-mail
 * address on every run.
 */
package zero.film.lite;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static zero.film.lite.R.id.*;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.*;

import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.Auth;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.auth.PhoneAuthProvider;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.List;

import org.json.JSONObject;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import storage.Prefs;
import zero.film.lite.ui.activities.*;

/** Login (email, phone, Facebook, Google, demo), sign-up, password change and the account screen, on the stubs server. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * The app's own Prefs on the Robolectric application, read to check what the screens stored.
     */
    private Prefs prefs;

    @Before
    public void setUp() {
        Host.server();
        // The token that emailLoginSavesSessionAndOpensHome later expects the server to hold for
        // the account that logged in.
        FirebaseMessaging.setTokenForTest("fcm-t10");
        prefs = new Prefs(RuntimeEnvironment.getApplication());
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String error(Activity a, int id) {
        // String.valueOf turns a missing error into the text "null", so assertError's comparison
        // fails instead of throwing.
        return String.valueOf(((TextInputLayout) a.findViewById(id)).getError());
    }

    private static void assertError(Activity a, int layout, int message) {
        // Errors can appear only after a server reply, so the check is retried through
        // Host.waitFor with a limit of 10000 rather than read once.
        assertTrue(Host.waitFor(() -> a.getString(message).equals(error(a, layout)), 10000));
    }

    private static void assertReachesHome(Activity a) {
        // A one-element array lets the lambda keep the intent it found across retries.
        Intent[] next = new Intent[1];
        // implicit intents (the Google account picker) are passed over: Home is named by its class
        assertTrue("home started", Host.waitFor(() -> {
            Intent i = Host.nextStarted(a);
            // An intent without a component never replaces one already kept, and the wait ends as
            // soon as one with a component has been seen.
            return (next[0] = i != null && i.getComponent() != null ? i : next[0]) != null;
        }, 10000));
        assertEquals(HomeActivity.class.getName(), next[0].getComponent().getClassName());
        assertNull("no dialog left", Host.showingDialog(null));
    }

    private void assertSession(String type, String username, String name) {
        // All four session keys are compared as one list, so a failure shows every stored value;
        // LOGGED must be the string "TRUE".
        assertEquals(List.of("TRUE", type, username, name), List.of(prefs.getString("LOGGED"), prefs.getString("TYPE_USER"),
                prefs.getString("USERN_USER"), prefs.getString("NAME_USER")));
    }

    private static void assertStays(Activity a) {
        // The wait's result is ignored; the assertion is only that no activity was started.
        Host.waitFor(() -> Host.showingDialog(null) == null, 10000);
        assertNull(Host.nextStarted(a));
    }

    /**
     * Builds the login screen with the privacy box set as asked. Phone, Facebook and Google
     * sign-in depend on it; login() leaves it unchecked for e-mail.
     */
    private static Activity loginScreen(boolean privacyAccepted) {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((CheckBox) login.findViewById(check_box_login_activity_privacy)).setChecked(privacyAccepted);
        return login;
    }

    private static Activity login(String email, String password) {
        Activity login = loginScreen(false);
        type(login, text_input_editor_text_activity_login_email, email);
        type(login, text_input_editor_text_activity_login_password, password);
        click(login, relative_layout_email_login_signin);
        return login;
    }

    /** Signs a new account up from LoginActivity's link; returns its e-mail. */
    private static String signUp() {
        Activity login = loginScreen(false);
        click(login, text_view_signup);
        Activity signup = Host.launch(Host.nextStarted(login)).get();
        // nanoTime makes each address new, so the server does not refuse it as already taken, even
        // when several tests sign up against the same server.
        String email = "t10-" + System.nanoTime() + "@zero.film";
        type(signup, text_input_editor_text_activity_login_register_name, "Ana");
        type(signup, text_input_editor_text_activity_login_register_last_name, "Lima");
        type(signup, text_input_editor_text_activity_login_register_email, email);
        type(signup, text_input_editor_text_activity_login_register_password, "secret12");
        type(signup, text_input_editor_text_activity_login_register_password_confirm, "secret12");
        click(signup, text_view_email_login_register);
        assertReachesHome(signup);
        return email;
    }

    @Test
    public void emailLoginSavesSessionAndOpensHome() {
        Activity login = login("camille@zero.film", "camille2024");
        assertReachesHome(login);
        assertTrue(login.isFinishing());
        assertSession("email", "camille@zero.film", "Camille");
        // The server's id for this stub account is stored as a string.
        assertEquals("2", prefs.getString("ID_USER"));
        assertEquals("the push token reached the server", "fcm-t10", Host.server().fcmTokenFor("camille@zero.film"));
    }

    @Test
    public void loginFieldChecksWrongPasswordAndDisabledAccount() {
        // An empty e-mail, a malformed e-mail and a three-character password each set the error on
        // their own layout.
        assertError(login("", "camille2024"), text_input_layout_activity_login_email, R.string.error_short_value);
        assertError(login("camille-zero.film", "camille2024"), text_input_layout_activity_login_email, R.string.error_mail_valide);
        assertError(login("camille@zero.film", "abc"), text_input_layout_activity_login_password, R.string.error_short_value);
        assertNull("no call", Host.showingDialog(null));
        // A wrong password keeps the user on the screen without saving a session.
        assertStays(login("camille@zero.film", "wrong-password"));
        assertNotEquals("TRUE", prefs.getString("LOGGED"));
        // A disabled account also stays, and the latest toast must be the account_disabled text.
        assertStays(login("bloque@zero.film", "bloque123"));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.account_disabled), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void phoneLoginGoesThroughCodeScreen() {
        Activity login = loginScreen(true);
        click(login, image_view_connect_with_phone);
        // The typed 5550100 must reach CodeActivity as "+15550100" in the "number" extra.
        type(login, edit_text_phone_number_login_acitivty, "5550100");
        click(login, text_view_confirm_phone_number);
        // The positive button of the confirmation dialog starts CodeActivity; idling the main
        // looper lets that start be recorded.
        Host.positive(Host.showingDialog(null)).performClick();
        ShadowLooper.idleMainLooper();
        Intent intent = Host.nextStarted(login);
        assertEquals(CodeActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("+15550100", intent.getStringExtra("number"));

        Activity code = Host.launch(intent).get();
        String uid = "uid-" + System.nanoTime();
        // The test provider sends code 123456 for uid. A wrong code must show code_invalid first;
        // the right one logs in with uid as the username and the phone number as the name.
        assertTrue(PhoneAuthProvider.sendCodeForTest("123456", uid));
        ShadowLooper.idleMainLooper();
        type(code, text_input_edit_text_code_activity_code, "654321");
        click(code, relative_layout_code_activity_verify);
        assertError(code, text_input_layout_code_activity_code, R.string.code_invalid);
        type(code, text_input_edit_text_code_activity_code, "123456");
        click(code, relative_layout_code_activity_verify);
        assertReachesHome(code);
        assertSession("phone", uid, "+15550100");
    }

    @Test
    public void facebookSignInAfterPrivacyConsent() throws Exception {
        Activity login = loginScreen(false);
        // The Facebook button stays disabled until the privacy box is checked.
        assertFalse(login.findViewById(sign_in_button_facebook).isEnabled());
        ((CheckBox) login.findViewById(check_box_login_activity_privacy)).setChecked(true);
        click(login, sign_in_button_facebook);
        String id = "fb" + System.nanoTime();
        // The test login manager completes with Graph-style JSON; its id and name become the
        // session's username and name.
        assertTrue(LoginManager.getInstance().completeLoginForTest(new JSONObject().put("id", id).put("name", "Fabien")
                .put("picture", new JSONObject().put("data", new JSONObject().put("url", "http://img/fb.png")))));
        assertReachesHome(login);
        assertSession("facebook", id, "Fabien");
    }

    @Test
    public void googleSignInAfterPrivacyConsent() {
        Activity login = loginScreen(false);
        CheckBox box = login.findViewById(check_box_login_activity_privacy);
        // Without consent, the phone and Google clicks only set an error on the box: the phone
        // input stays GONE and nothing is started for a result.
        click(login, image_view_connect_with_phone);
        click(login, image_view_connect_with_google);
        assertEquals(login.getString(R.string.accept_privacy_policy_error), box.getError());
        assertEquals(View.GONE, login.findViewById(relative_layout_phone_input_login_activity).getVisibility());
        assertNull(shadowOf(login).getNextStartedActivityForResult());

        box.setChecked(true);
        click(login, image_view_connect_with_google);
        // A cancelled picker result must leave no dialog and no session; the next click then
        // completes with RESULT_OK.
        shadowOf(login).receiveResult(shadowOf(login).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertNull("cancelled: no dialog left", Host.showingDialog(null));
        click(login, image_view_connect_with_google);
        Intent picker = shadowOf(login).getNextStartedActivityForResult().intent;
        String id = "g" + System.nanoTime();
        shadowOf(login).receiveResult(picker, Activity.RESULT_OK, Auth.signInResultForTest(id, "gina@zero.film", "Gina", null));
        assertReachesHome(login);
        assertSession("google", id, "Gina");
    }

    @Test
    public void demoAccountOnlyInReviewModeAndKeepsItsPassword() {
        // With IS_GOOGLE set to FALSE, the demo credentials are refused with a create_account
        // dialog and the screen stays.
        prefs.putString("IS_GOOGLE", "FALSE");
        Activity login = login("demo", "demo1234");
        AlertDialog refused = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(login.getString(R.string.create_account), shadowOf(refused).getTitle().toString());
        refused.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertStays(login);

        // With IS_GOOGLE set to TRUE, the demo panel replaces the normal form, and login reaches
        // home as the demo user.
        prefs.putString("IS_GOOGLE", "TRUE");
        login = login("demo", "demo1234");
        assertEquals(View.VISIBLE, login.findViewById(linear_demo).getVisibility());
        assertEquals(View.GONE, login.findViewById(linear_connexion).getVisibility());
        assertReachesHome(login);
        assertEquals("demo@mail.example", prefs.getString("USERN_USER"));

        // The demo account cannot change its password: saving shows valide_user on the
        // old-password field.
        Activity password = Robolectric.buildActivity(PasswordActivity.class).setup().get();
        click(password, relative_layout_edit_activity_save);
        assertEquals(password.getString(R.string.valide_user), error(password, text_input_layout_activity_password_old));
        assertNull("no call", Host.showingDialog(null));
    }

    @Test
    public void signupChecksFieldsRefusesTakenEmailAndLogsIn() {
        // The name error comes first, even though the e-mail is taken; after that the password
        // mismatch is reported.
        Activity s = Robolectric.buildActivity(SignupActivity.class).setup().get();
        type(s, text_input_editor_text_activity_login_register_email, "camille@zero.film");
        click(s, text_view_email_login_register);
        assertError(s, text_input_layout_activity_login_register_name, R.string.error_short_value);
        type(s, text_input_editor_text_activity_login_register_name, "Ana");
        type(s, text_input_editor_text_activity_login_register_password, "123456");
        type(s, text_input_editor_text_activity_login_register_password_confirm, "123457");
        click(s, text_view_email_login_register);
        assertError(s, text_input_layout_activity_login_register_password_confirm, R.string.password_confirm_message);
        assertNull("no call", Host.showingDialog(null));
        type(s, text_input_editor_text_activity_login_register_password_confirm, "123456");
        // With valid fields the taken e-mail is refused. The latest toast must read "500", and no
        // session is saved.
        click(s, text_view_email_login_register);
        assertStays(s);
        assertEquals("500", ShadowToast.getTextOfLatestToast());
        assertNotEquals("TRUE", prefs.getString("LOGGED"));
        // signUp uses a separate form; the session name joins the first and last name with a
        // space.
        assertSession("email", signUp(), "Ana Lima");
        // Back on the first form, a fresh e-mail succeeds and reaches home.
        type(s, text_input_editor_text_activity_login_register_email, "ana-" + System.nanoTime() + "@zero.studio");
        click(s, text_view_email_login_register);
        assertReachesHome(s);
    }

    @Test
    public void accountShowsUserEditsNameAndLogsOut() {
        String email = signUp();
        // ID_USER is stored in prefs as a string but passed to AccountActivity as an int extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AccountActivity.class)
                .putExtra("id", Integer.parseInt(prefs.getString("ID_USER")))
                .putExtra("image", prefs.getString("IMAGE_USER")).putExtra("name", prefs.getString("NAME_USER"));
        Activity account = Host.launch(intent).get();
        assertEquals(List.of("Ana Lima", email), List.of(text(account, text_view_activity_account_user_name),
                text(account, text_view_activity_account_user_email)));

        // Editing the name must update NAME_USER in prefs as well as the name shown on the screen.
        click(account, relative_layout_clickable_activity_account_edit_item);
        type(account, text_input_edit_text_name_edit_activity, "Ana Maria");
        click(account, text_view_save_edit_activity);
        assertTrue(Host.waitFor(() -> "Ana Maria".equals(prefs.getString("NAME_USER")), 10000));
        assertEquals("Ana Maria", text(account, text_view_activity_account_user_name));

        click(account, relative_layout_clickable_activity_account_password_item);
        assertEquals(PasswordActivity.class.getName(), Host.nextStarted(account).getComponent().getClassName());
        // Logout starts HomeActivity, sets LOGGED to "FALSE" and empties ID_USER.
        click(account, relative_layout_activity_account_logout);
        assertEquals(HomeActivity.class.getName(), Host.nextStarted(account).getComponent().getClassName());
        assertEquals("FALSE", prefs.getString("LOGGED"));
        assertEquals("", prefs.getString("ID_USER"));
    }

    @Test
    public void passwordChangeChecksTheOldPassword() {
        signUp();
        // Kept to show that a successful change stores a new TOKEN_USER.
        String oldToken = prefs.getString("TOKEN_USER");
        Activity p = Robolectric.buildActivity(PasswordActivity.class).setup().get();
        type(p, text_input_editor_text_activity_password_old, "wrongold1");
        type(p, text_input_editor_text_activity_password_new, "newpass12");
        type(p, text_input_editor_text_activity_password_confirm, "newpass12");
        click(p, relative_layout_edit_activity_save);
        // A wrong old password shows old_password_incorrect, and the screen neither starts
        // anything nor finishes.
        assertError(p, text_input_layout_activity_password_old, R.string.old_password_incorrect);
        assertStays(p);
        assertFalse(p.isFinishing());

        type(p, text_input_editor_text_activity_password_old, "secret12");
        click(p, relative_layout_edit_activity_save);
        // The correct old password finishes the screen.
        assertTrue(Host.waitFor(p::isFinishing, 10000));
        assertNotEquals(oldToken, prefs.getString("TOKEN_USER"));
        assertNull(Host.showingDialog(null));
    }
}
