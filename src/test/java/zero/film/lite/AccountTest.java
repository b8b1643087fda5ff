package zero.film.lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.Auth;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.auth.PhoneAuthProvider;
import com.google.firebase.messaging.FirebaseMessaging;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import storage.Prefs;
import zero.film.lite.ui.activities.AccountActivity;
import zero.film.lite.ui.activities.CodeActivity;
import zero.film.lite.ui.activities.HomeActivity;
import zero.film.lite.ui.activities.LoginActivity;
import zero.film.lite.ui.activities.PasswordActivity;
import zero.film.lite.ui.activities.SignupActivity;

/** Login (email, phone, Facebook, Google, demo), sign-up, password change and the account screen, on the stubs server. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    private Prefs prefs;

    @Before
    public void setUp() {
        Host.server();
        FirebaseMessaging.setTokenForTest("fcm-t10");
        prefs = new Prefs(RuntimeEnvironment.getApplication());
    }

    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    private static CharSequence error(Activity a, int id) {
        return ((TextInputLayout) a.findViewById(id)).getError();
    }

    /** Waits for the screen to start HomeActivity (its sign-in end). */
    private static void assertReachesHome(Activity a) {
        Intent[] next = new Intent[1];
        assertTrue("home started", Host.waitFor(() -> (next[0] = Host.nextStarted(a)) != null, 10000));
        assertEquals(HomeActivity.class.getName(), next[0].getComponent().getClassName());
        assertNull("no dialog left", Host.showingDialog(null));
    }

    private static void waitIdle() {
        Host.waitFor(() -> Host.showingDialog(null) == null, 10000);
    }

    private Activity login(String email, String password) {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.text_input_editor_text_activity_login_email, email);
        type(login, R.id.text_input_editor_text_activity_login_password, password);
        login.findViewById(R.id.relative_layout_email_login_signin).performClick();
        return login;
    }

    /** Signs a new account up through LoginActivity's link and SignupActivity; returns its e-mail. */
    private String signUp(String password) {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.text_view_signup).performClick();
        Activity signup = Host.launch(Host.nextStarted(login)).get();
        String email = "t10-" + System.nanoTime() + "@zero.film";
        type(signup, R.id.text_input_editor_text_activity_login_register_name, "Ana");
        type(signup, R.id.text_input_editor_text_activity_login_register_last_name, "Lima");
        type(signup, R.id.text_input_editor_text_activity_login_register_email, email);
        type(signup, R.id.text_input_editor_text_activity_login_register_password, password);
        type(signup, R.id.text_input_editor_text_activity_login_register_password_confirm, password);
        signup.findViewById(R.id.text_view_email_login_register).performClick();
        assertReachesHome(signup);
        return email;
    }

    @Test
    public void emailLoginSavesSessionAndOpensHome() {
        Activity login = login("camille@zero.film", "camille2024");
        assertReachesHome(login);
        assertTrue(login.isFinishing());
        assertEquals("TRUE", prefs.getString("LOGGED"));
        assertEquals("2", prefs.getString("ID_USER"));
        assertEquals("Camille", prefs.getString("NAME_USER"));
        assertEquals("camille@zero.film", prefs.getString("USERN_USER"));
        assertFalse(prefs.getString("TOKEN_USER").isEmpty());
    }

    @Test
    public void loginFieldChecksWrongPasswordAndDisabledAccount() {
        Activity login = login("", "camille2024");
        assertEquals(login.getString(R.string.error_short_value), error(login, R.id.text_input_layout_activity_login_email));
        login = login("camille-zero.film", "camille2024");
        assertEquals(login.getString(R.string.error_mail_valide), error(login, R.id.text_input_layout_activity_login_email));
        login = login("camille@zero.film", "abc");
        assertEquals(login.getString(R.string.error_short_value), error(login, R.id.text_input_layout_activity_login_password));
        assertNull("no call", Host.showingDialog(null));

        login = login("camille@zero.film", "wrong-password");
        waitIdle();
        assertNull(Host.nextStarted(login));
        assertNotEquals("TRUE", prefs.getString("LOGGED"));

        login = login("bloque@zero.film", "bloque123");
        waitIdle();
        assertEquals(login.getString(R.string.account_disabled), ShadowToast.getTextOfLatestToast());
        assertNull(Host.nextStarted(login));
    }

    @Test
    public void accountWithoutNameAsksForItBeforeHome() throws Exception {
        String email = "t10-null-" + System.nanoTime() + "@zero.film";
        zero.film.lite.api.ApiClient.getClient().create(zero.film.lite.api.apiRest.class)
                .register("null", email, "secret12", "email", "").execute();
        Activity login = login(email, "secret12");
        View setup = login.findViewById(R.id.linear_layout_setup_login_activity);
        assertTrue(Host.waitFor(() -> setup.getVisibility() == View.VISIBLE, 10000));
        type(login, R.id.text_input_editor_text_activity_login_setup_name, "Noa");
        login.findViewById(R.id.relative_layout_email_login_setup_save).performClick();
        assertReachesHome(login);
        assertEquals("Noa", prefs.getString("NAME_USER"));
    }

    @Test
    public void phoneLoginGoesThroughCodeScreen() {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((CheckBox) login.findViewById(R.id.check_box_login_activity_privacy)).setChecked(true);
        login.findViewById(R.id.image_view_connect_with_phone).performClick();
        assertEquals(View.VISIBLE, login.findViewById(R.id.relative_layout_phone_input_login_activity).getVisibility());
        type(login, R.id.edit_text_phone_number_login_acitivty, "5550100");
        login.findViewById(R.id.text_view_confirm_phone_number).performClick();
        Host.positive(Host.showingDialog(null)).performClick();
        Intent code = Host.nextStarted(login);
        assertEquals(CodeActivity.class.getName(), code.getComponent().getClassName());
        assertEquals("+15550100", code.getStringExtra("number"));

        Activity codeScreen = Host.launch(code).get();
        assertTrue(PhoneAuthProvider.sendCodeForTest("123456", "uid-" + System.nanoTime()));
        ShadowLooper.idleMainLooper();
        type(codeScreen, R.id.text_input_edit_text_code_activity_code, "654321");
        codeScreen.findViewById(R.id.relative_layout_code_activity_verify).performClick();
        assertTrue(Host.waitFor(() -> codeScreen.getString(R.string.code_invalid)
                .equals(String.valueOf(error(codeScreen, R.id.text_input_layout_code_activity_code))), 5000));
        waitIdle();
        type(codeScreen, R.id.text_input_edit_text_code_activity_code, "123456");
        codeScreen.findViewById(R.id.relative_layout_code_activity_verify).performClick();
        assertReachesHome(codeScreen);
        assertEquals("+15550100", prefs.getString("NAME_USER"));
        assertEquals("phone", prefs.getString("TYPE_USER"));
    }

    @Test
    public void privacyCheckboxGatesSocialSignIn() {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        CheckBox box = login.findViewById(R.id.check_box_login_activity_privacy);
        assertFalse(login.findViewById(R.id.sign_in_button_facebook).isEnabled());
        login.findViewById(R.id.image_view_connect_with_phone).performClick();
        assertEquals(login.getString(R.string.accept_privacy_policy_error), box.getError());
        assertEquals(View.GONE, login.findViewById(R.id.relative_layout_phone_input_login_activity).getVisibility());
        box.setError(null);
        login.findViewById(R.id.image_view_connect_with_google).performClick();
        assertEquals(login.getString(R.string.accept_privacy_policy_error), box.getError());
        assertNull(shadowOf(login).getNextStartedActivityForResult());
        box.setChecked(true);
        assertTrue(login.findViewById(R.id.sign_in_button_facebook).isEnabled());
    }

    @Test
    public void facebookSignInRegistersTheAccount() throws Exception {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((CheckBox) login.findViewById(R.id.check_box_login_activity_privacy)).setChecked(true);
        login.findViewById(R.id.sign_in_button_facebook).performClick();
        String id = "fb" + System.nanoTime();
        assertTrue(LoginManager.getInstance().completeLoginForTest(new JSONObject().put("id", id).put("name", "Fabien")
                .put("picture", new JSONObject().put("data", new JSONObject().put("url", "http://img/fb.png")))));
        assertReachesHome(login);
        assertEquals("facebook", prefs.getString("TYPE_USER"));
        assertEquals(id, prefs.getString("USERN_USER"));
        assertEquals("Fabien", prefs.getString("NAME_USER"));
    }

    @Test
    public void googleSignInRegistersTheAccount() {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((CheckBox) login.findViewById(R.id.check_box_login_activity_privacy)).setChecked(true);
        login.findViewById(R.id.image_view_connect_with_google).performClick();
        Intent picker = shadowOf(login).getNextStartedActivityForResult().intent;
        String id = "g" + System.nanoTime();
        shadowOf(login).receiveResult(picker, Activity.RESULT_OK, Auth.signInResultForTest(id, "gina@zero.film", "Gina", null));
        assertReachesHome(login);
        assertEquals("google", prefs.getString("TYPE_USER"));
        assertEquals(id, prefs.getString("USERN_USER"));
        assertEquals("Gina", prefs.getString("NAME_USER"));
    }

    @Test
    public void demoAccountOnlyInReviewMode() {
        prefs.putString("IS_GOOGLE", "FALSE");
        Activity login = login("demo", "demo1234");
        AlertDialog refused = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(login.getString(R.string.create_account), shadowOf(refused).getTitle().toString());
        refused.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitIdle();
        assertNull(Host.nextStarted(login));

        prefs.putString("IS_GOOGLE", "TRUE");
        login = login("demo", "demo1234");
        assertEquals(View.VISIBLE, login.findViewById(R.id.linear_demo).getVisibility());
        assertEquals(View.GONE, login.findViewById(R.id.linear_connexion).getVisibility());
        assertReachesHome(login);
        assertEquals("demo@mail.example", prefs.getString("USERN_USER"));
    }

    @Test
    public void signupRegistersAndLogsIn() {
        String email = signUp("secret12");
        assertEquals("TRUE", prefs.getString("LOGGED"));
        assertEquals(email, prefs.getString("USERN_USER"));
        assertEquals("Ana Lima", prefs.getString("NAME_USER"));
    }

    @Test
    public void signupFieldChecksAndTakenEmail() {
        Activity s = Robolectric.buildActivity(SignupActivity.class).setup().get();
        type(s, R.id.text_input_editor_text_activity_login_register_email, "ana-zero.film");
        s.findViewById(R.id.text_view_email_login_register).performClick();
        assertEquals(s.getString(R.string.error_mail_valide), error(s, R.id.text_input_layout_activity_login_register_email));
        type(s, R.id.text_input_editor_text_activity_login_register_email, "camille@zero.film");
        s.findViewById(R.id.text_view_email_login_register).performClick();
        assertEquals(s.getString(R.string.error_short_value), error(s, R.id.text_input_layout_activity_login_register_name));
        type(s, R.id.text_input_editor_text_activity_login_register_name, "Ana");
        type(s, R.id.text_input_editor_text_activity_login_register_password, "12345");
        s.findViewById(R.id.text_view_email_login_register).performClick();
        assertEquals(s.getString(R.string.error_short_value), error(s, R.id.text_input_layout_activity_login_register_password));
        type(s, R.id.text_input_editor_text_activity_login_register_password, "123456");
        type(s, R.id.text_input_editor_text_activity_login_register_password_confirm, "123457");
        s.findViewById(R.id.text_view_email_login_register).performClick();
        assertEquals(s.getString(R.string.password_confirm_message), error(s, R.id.text_input_layout_activity_login_register_password_confirm));
        assertNull("no call", Host.showingDialog(null));

        type(s, R.id.text_input_editor_text_activity_login_register_password_confirm, "123456");
        s.findViewById(R.id.text_view_email_login_register).performClick();
        waitIdle();
        assertEquals("500", ShadowToast.getTextOfLatestToast());
        assertNull(Host.nextStarted(s));
        assertNotEquals("TRUE", prefs.getString("LOGGED"));
    }

    @Test
    public void accountShowsUserEditsNameAndLogsOut() {
        String email = signUp("secret12");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AccountActivity.class)
                .putExtra("id", Integer.parseInt(prefs.getString("ID_USER")))
                .putExtra("image", prefs.getString("IMAGE_USER")).putExtra("name", prefs.getString("NAME_USER"));
        Activity account = Host.launch(intent).get();
        assertEquals("Ana Lima", ((TextView) account.findViewById(R.id.text_view_activity_account_user_name)).getText().toString());
        assertEquals(email, ((TextView) account.findViewById(R.id.text_view_activity_account_user_email)).getText().toString());

        account.findViewById(R.id.relative_layout_clickable_activity_account_edit_item).performClick();
        type(account, R.id.text_input_edit_text_name_edit_activity, "Ana Maria");
        account.findViewById(R.id.text_view_save_edit_activity).performClick();
        assertTrue(Host.waitFor(() -> "Ana Maria".equals(prefs.getString("NAME_USER")), 10000));
        TextView name = account.findViewById(R.id.text_view_activity_account_user_name);
        assertEquals("Ana Maria", name.getText().toString());

        account.findViewById(R.id.relative_layout_clickable_activity_account_password_item).performClick();
        assertEquals(PasswordActivity.class.getName(), Host.nextStarted(account).getComponent().getClassName());
        account.findViewById(R.id.relative_layout_activity_account_logout).performClick();
        assertEquals(HomeActivity.class.getName(), Host.nextStarted(account).getComponent().getClassName());
        assertEquals("FALSE", prefs.getString("LOGGED"));
        assertEquals("", prefs.getString("ID_USER"));
    }

    @Test
    public void passwordChangeChecksOldPasswordAndRefusesDemo() {
        signUp("secret12");
        String oldToken = prefs.getString("TOKEN_USER");
        Activity p = Robolectric.buildActivity(PasswordActivity.class).setup().get();
        type(p, R.id.text_input_editor_text_activity_password_old, "secret12");
        type(p, R.id.text_input_editor_text_activity_password_new, "newpass12");
        type(p, R.id.text_input_editor_text_activity_password_confirm, "newpass13");
        p.findViewById(R.id.relative_layout_edit_activity_save).performClick();
        assertEquals(p.getString(R.string.password_confirm_message), error(p, R.id.text_input_layout_activity_password_confirm));
        type(p, R.id.text_input_editor_text_activity_password_confirm, "newpass12");
        type(p, R.id.text_input_editor_text_activity_password_old, "wrongold1");
        p.findViewById(R.id.relative_layout_edit_activity_save).performClick();
        Activity pa = p;
        assertTrue(Host.waitFor(() -> pa.getString(R.string.old_password_incorrect)
                .equals(String.valueOf(error(pa, R.id.text_input_layout_activity_password_old))), 10000));
        waitIdle();
        assertFalse(p.isFinishing());

        type(p, R.id.text_input_editor_text_activity_password_old, "secret12");
        p.findViewById(R.id.relative_layout_edit_activity_save).performClick();
        assertTrue(Host.waitFor(pa::isFinishing, 10000));
        assertNotEquals(oldToken, prefs.getString("TOKEN_USER"));
        assertNull(Host.showingDialog(null));

        prefs.putString("ID_USER", "82395");
        p = Robolectric.buildActivity(PasswordActivity.class).setup().get();
        p.findViewById(R.id.relative_layout_edit_activity_save).performClick();
        assertEquals(p.getString(R.string.valide_user), error(p, R.id.text_input_layout_activity_password_old));
        assertNull("no call", Host.showingDialog(null));
    }
}
