/*
 * Covers HomeActivity's tabs, inline search, login header, consent and permission dialogs, and
 * SearchActivity's error, retry, refresh, up and not-found paths. Static helpers carry the shared
 * work. splash seeds the preferences Splash would write, and startHome launches Home and waits for
 * its settings tab. Smaller helpers find, click, await and count views. Started activities are
 * read one at a time through Host.nextStarted, so drain empties what is pending before a test
 * checks the next start. The @After puts the server back online, since several tests switch it
 * offline.
 */
package zero.film.lite;

import static android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.ironsource.mediationsdk.IronSource;
import com.vungle.ads.VunglePrivacySettings;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import nl.joery.animatedbottombar.AnimatedBottomBar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.ui.fragments.HomeFragment;
import app.ui.fragments.SettingsFragment;
import storage.Prefs;
import zero.film.lite.ui.activities.AccountActivity;
import zero.film.lite.ui.activities.HomeActivity;
import zero.film.lite.ui.activities.LoginActivity;
import zero.film.lite.ui.activities.SearchActivity;
import zero.film.lite.ui.activities.SupportActivity;

/** HomeActivity, its Home tab and SearchActivity. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static Prefs prefs() {
        return new Prefs(app());
    }

    /** What Splash stores from the server's check, unless the test set it. */
    static void splash() {
        Host.server();
        // Fills only keys that read back empty, so values a test wrote before calling are kept.
        // ADMIN_NATIVE_LINES is written only together with ADMIN_NATIVE_TYPE, so a test that sets
        // the type must set the lines too.
        if (prefs().getString("ADMIN_NATIVE_TYPE").isEmpty()) {
            prefs().putString("ADMIN_NATIVE_TYPE", "FALSE");
            prefs().putString("ADMIN_NATIVE_LINES", "3");
        }
        if (prefs().getString("IS_GOOGLE").isEmpty()) {
            prefs().putString("IS_GOOGLE", "FALSE");
        }
    }

    static ActivityController<HomeActivity> startHome() {
        splash();
        ActivityController<HomeActivity> home = Host.launch(new Intent(app(), HomeActivity.class));
        // Returns only after the SettingsFragment has a view, which the tab, login and header
        // checks rely on.
        await(() -> tab(home.get(), SettingsFragment.class) != null);
        return home;
    }

    /**
     * Gives the view of the first attached fragment of the type that has one, or null while none
     * does, so callers can poll it.
     */
    static View tab(HomeActivity home, Class<? extends Fragment> type) {
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment) && fragment.getView() != null) {
                return fragment.getView();
            }
        }
        return null;
    }

    static void showTab(HomeActivity home, int index) {
        View tabs = home.findViewById(R.id.bottom_bar);
        // Descends through first children until it reaches the RecyclerView holding the tab items;
        // the tab at index is that list's child at the same index.
        while (!(tabs instanceof RecyclerView)) {
            tabs = ((ViewGroup) tabs).getChildAt(0);
        }
        ((ViewGroup) tabs).getChildAt(index).performClick();
        await(() -> ((ViewPager) home.findViewById(R.id.vp_horizontal_ntb)).getCurrentItem() == index);
    }

    /** A pull on the list: the layout hands it to its refresh listener. */
    static void pull(View layout) throws ReflectiveOperationException {
        // Reads the private mListener field by reflection and calls its onRefresh, the callback a
        // user's pull triggers, without simulating a touch gesture.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    static View item(RecyclerView list, int position) {
        // Scrolls first because a position outside the laid-out window has no holder until the
        // list binds it.
        list.scrollToPosition(position);
        await(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static void await(BooleanSupplier condition) {
        // Every await allows fifteen seconds, and a timeout fails the test through assertTrue.
        assertTrue(Host.waitFor(condition, 15000));
    }

    static int count(RecyclerView list) {
        return list.getAdapter().getItemCount();
    }

    static void drain(Activity activity) {
        // The loop body is empty: each nextStarted call takes one pending start, and the loop
        // stops when none remain.
        while (Host.nextStarted(activity) != null) {
        }
    }

    static Intent started(Activity from, Class<?> screen) {
        Intent intent = Host.nextStarted(from);
        // Reading the start also takes it, so consecutive calls check consecutive starts; a null
        // intent here fails with a NullPointerException.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    static View find(Object root, int id) {
        // The root may be an Activity or a View; anything else throws ClassCastException.
        return root instanceof Activity ? ((Activity) root).findViewById(id) : ((View) root).findViewById(id);
    }

    static boolean shown(Object root, int id) {
        return find(root, id).getVisibility() == View.VISIBLE;
    }

    static void click(Object root, int id) {
        find(root, id).performClick();
    }

    /**
     * Writes the logged-in state straight into prefs, bypassing LoginActivity; the test then
     * pauses and resumes Home so it reads these values.
     */
    static void login(String id) {
        prefs().putString("LOGGED", "TRUE");
        prefs().putString("ID_USER", id);
        prefs().putString("NAME_USER", "Demo");
        prefs().putString("USERN_USER", "demo@zero.film");
    }

    @After
    public void online() {
        Host.server().setOffline(false);
    }

    @Test
    public void homeTabRetriesAndKeepsAdRowsInPlaceOnPull() throws Exception {
        // Ad rows are on, with one after every two genre rows; set before startHome so splash
        // leaves them as they are.
        prefs().putString("ADMIN_NATIVE_TYPE", "TRUE");
        prefs().putString("ADMIN_NATIVE_LINES", "2");
        // Offline from the first load, so the Home tab ends on its error page.
        Host.server().setOffline(true);
        HomeActivity home = startHome().get();
        View tab = tab(home, HomeFragment.class);
        await(() -> shown(tab, R.id.linear_layout_page_error_home_fragment));
        // Takes the starts made while Home launched, so the next one read is the FAQ button's.
        drain(home);
        click(tab, R.id.button_try_again_faq);
        // The FAQ button opens an ACTION_VIEW intent instead of reloading the tab.
        assertEquals(Intent.ACTION_VIEW, Host.nextStarted(home).getAction());
        Host.server().setOffline(false);
        // Back online, the other retry button reloads the tab.
        click(tab, R.id.button_try_again_no_google);
        RecyclerView list = tab.findViewById(R.id.recycler_view_home_fragment);
        // header, slides, actors, the five genres holding posters and an ad row after every two
        await(() -> list.isShown() && count(list) == 10);
        pull(tab.findViewById(R.id.swipe_refresh_layout_home_fragment));
        // The list is hidden as soon as the pull starts and shows again once the reload completes.
        assertFalse(list.isShown());
        await(list::isShown);
        // Header, slides and actors take positions 0 to 2, so genres start at 3. The ad after
        // genres 3 and 4 lands at 5, and the next, after genres 6 and 7, at 8. View type 4 at both
        // positions shows the pull placed the ads exactly as the first load did.
        assertEquals(4, list.getAdapter().getItemViewType(5));
        assertEquals(4, list.getAdapter().getItemViewType(8));
    }

    @Test
    public void tabBarSwipeBackAndTheme() {
        HomeActivity home = startHome().get();
        ViewPager pager = home.findViewById(R.id.vp_horizontal_ntb);
        // showTab clicks the third tab item and waits for the pager to follow; on that tab the
        // action bar is hidden.
        showTab(home, 2);
        assertFalse(shown(home, R.id.action_bar));
        // Moving the pager directly must move the bottom bar's selection too.
        pager.setCurrentItem(4);
        assertEquals(4, ((AnimatedBottomBar) home.findViewById(R.id.bottom_bar)).getSelectedIndex());
        // Back from a tab other than the first returns to tab 0 and shows the action bar again,
        // rather than leaving.
        home.onBackPressed();
        assertEquals(0, pager.getCurrentItem());
        assertTrue(shown(home, R.id.action_bar));

        click(home, R.id.image_view_activity_main_theme);
        assertTrue(prefs().getBoolean("isDarkModeOn"));
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        // AppCompat now recreates Home, which Robolectric 4.18 fails at: the looper stays still
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_UNSPECIFIED);
        // starts are counted for the review prompt at the fifth; the first one just leaves
        assertEquals(1, prefs().getInt("review"));
        // With the first tab showing, back now finishes Home.
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void loginShowsInHeaderAndSettingsAfterRecreate() {
        ActivityController<HomeActivity> controller = startHome();
        drain(controller.get());
        click(controller.get(), R.id.image_view_activity_main_user);
        // With no login stored, the header user icon opens LoginActivity.
        started(controller.get(), LoginActivity.class);

        // recreate swaps in a new HomeActivity instance, so controller.get() is read again after
        // it and the settings tab is awaited anew.
        controller.recreate();
        HomeActivity home = controller.get();
        await(() -> tab(home, SettingsFragment.class) != null);
        login("1");
        controller.pause().resume();
        View settings = tab(home, SettingsFragment.class);
        assertTrue(shown(settings, R.id.linear_layout_f_menu_profile));
        assertEquals("demo@zero.film", ((TextView) settings.findViewById(R.id.text_view_f_menu_user_email)).getText().toString());
        assertFalse(shown(home, R.id.relative_layout_activity_main_user));
        click(home, R.id.rounde_image_view_main_activity_user);
        // The profile image opens AccountActivity with the logged user's id, here 1 from
        // login("1").
        assertEquals(1, started(home, AccountActivity.class).getIntExtra("id", 0));
        click(home, R.id.text_view_myaccount);
        started(home, AccountActivity.class);
        click(home, R.id.relative_layout_f_clickable_menu_contact_us_item);
        started(home, SupportActivity.class);
    }

    @Test
    public void inlineSearchAndTheSearchScreenFromKeyboardOrIcon() {
        HomeActivity home = startHome().get();
        drain(home);
        EditText input = home.findViewById(R.id.edit_text_home_activity_search);
        RecyclerView results = home.findViewById(R.id.recycler_view_activity_search);
        click(home, R.id.image_view_activity_main_download);
        // Two letters keep the pager; at "train" the inline results replace it, and that text has
        // exactly one match.
        input.setText("tr");
        assertTrue(shown(home, R.id.vp_horizontal_ntb));
        input.setText("train");
        assertFalse(shown(home, R.id.vp_horizontal_ntb));
        await(() -> results.isShown() && count(results) == 1);
        input.setText("zzz");
        // A text with no match shows the not-found text without a load-more row, and closing the
        // search empties the input.
        await(() -> shown(home, R.id.text_view_not_found));
        assertFalse(shown(home, R.id.relative_layout_load_more));
        click(home, R.id.relative_activity_home_close_search);
        assertEquals("", input.getText().toString());

        // The keyboard search action with one letter only shows the more_text toast; with two
        // letters it opens SearchActivity carrying the query.
        input.setText("r");
        input.onEditorAction(IME_ACTION_SEARCH);
        assertEquals(home.getString(R.string.more_text), ShadowToast.getTextOfLatestToast());
        input.setText("ro");
        input.onEditorAction(IME_ACTION_SEARCH);
        assertEquals("ro", started(home, SearchActivity.class).getStringExtra("query"));
        // The search icon follows a different rule from the keyboard: "ro" starts nothing, while
        // "robot " starts SearchActivity with the trailing space trimmed.
        input.setText("ro");
        click(home, R.id.image_view_activity_home_search);
        assertNull(Host.nextStarted(home));
        input.setText("robot ");
        click(home, R.id.image_view_activity_home_search);
        assertEquals("robot", started(home, SearchActivity.class).getStringExtra("query"));

        // Both the back arrow and the back key close the search section that the download image
        // opens.
        click(home, R.id.image_view_activity_actors_back);
        assertFalse(shown(home, R.id.relative_layout_home_activity_search_section));
        click(home, R.id.image_view_activity_main_download);
        home.onBackPressed();
        assertFalse(shown(home, R.id.relative_layout_home_activity_search_section));
    }

    private static SearchActivity search(String query) {
        splash();
        return Host.<SearchActivity>launch(new Intent(app(), SearchActivity.class).putExtra("query", query)).get();
    }

    private static String title(Activity screen) {
        return ((Toolbar) screen.findViewById(R.id.toolbar)).getTitle().toString();
    }

    @Test
    public void searchScreenRetriesReloadsGoesUpAndShowsWhatIsNotFound() throws Exception {
        Host.server().setOffline(true);
        SearchActivity screen = search("robot");
        // The toolbar title shows the query passed in the intent.
        assertEquals("robot", title(screen));
        // Offline, the screen ends on its error layout; as on the Home tab, the FAQ button opens
        // an ACTION_VIEW intent.
        await(() -> shown(screen, R.id.linear_layout_layout_error));
        click(screen, R.id.button_try_again_faq);
        assertEquals(Intent.ACTION_VIEW, Host.nextStarted(screen).getAction());
        Host.server().setOffline(false);
        click(screen, R.id.button_try_again_no_google);
        RecyclerView grid = screen.findViewById(R.id.recycler_view_activity_search);
        // the header row and "Petit Robot"
        await(() -> grid.isShown() && Host.texts(grid).contains("Petit Robot"));
        // Right after the pull only the header row remains, a count of 1; the result row returns
        // once the reload answers, a count of 2.
        pull(screen.findViewById(R.id.swipe_refresh_layout_list_search_search));
        assertEquals(1, count(grid));
        await(() -> count(grid) == 2);
        // The toolbar's up item finishes the screen.
        shadowOf(screen).clickMenuItem(android.R.id.home);
        assertTrue(screen.isFinishing());

        SearchActivity none = search("l'inconnu");
        // a straight apostrophe is shown and sent as a typographic one
        assertEquals("l\u2019inconnu", title(none));
        await(() -> shown(none, R.id.relative_layout_no_found));
        assertTrue(Host.texts(none.findViewById(R.id.relative_layout_no_found)).contains("l\u2019inconnu"));
        // The request text opens a view intent whose data is the web address checked below.
        click(none, R.id.text_view_demande);
        // no Telegram app here: the web link
        assertEquals("http://www.telegram.me/Example_Group", Host.nextStarted(none).getDataString());
    }

    @Test
    public void consentAndNotificationPermissionDialogs() {
        // The SIM country is set before Home starts; the dialog read next is the consent dialog
        // Home shows at start.
        shadowOf((TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE)).setSimCountryIso("fr");
        HomeActivity home = startHome().get();
        Dialog consent = ShadowDialog.getLatestDialog();
        // Choosing the non-personalized option stores consentt as true.
        consent.findViewById(R.id.no_personalized_button).performClick();
        assertTrue(prefs().getBoolean("consentt"));

        // The last request is kept so that a new one can be detected by identity after the
        // dialog's button is pressed.
        ShadowActivity.PermissionsRequest asked = shadowOf(home).getLastRequestedPermission();
        String[] notifications = {Manifest.permission.POST_NOTIFICATIONS};
        // With the rationale allowed, a denial makes Home show an explanation dialog whose
        // positive button asks for the permission again.
        shadowOf(home.getPackageManager()).setShouldShowRequestPermissionRationale(notifications[0], true);
        int[] denied = {PackageManager.PERMISSION_DENIED};
        home.onRequestPermissionsResult(1, notifications, denied);
        Dialog dialog = Host.showingDialog(consent);
        Host.positive(dialog).performClick();
        await(() -> shadowOf(home).getLastRequestedPermission() != asked);
        drain(home);
        // A second denial, answered with the negative button, finishes Home and opens the app's
        // details settings page.
        home.onRequestPermissionsResult(1, notifications, denied);
        ((AlertDialog) Host.showingDialog(dialog)).getButton(Dialog.BUTTON_NEGATIVE).performClick();
        await(home::isFinishing);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Host.nextStarted(home).getAction());

        // A later start shows a dialog without the personalized button; once first is true again,
        // it has one. Pressing it stores consentt as false and clears first.
        startHome();
        assertNull(ShadowDialog.getLatestDialog().findViewById(R.id.personalized_button));
        prefs().putBoolean("first", true);
        startHome();
        ShadowDialog.getLatestDialog().findViewById(R.id.personalized_button).performClick();
        assertFalse(prefs().getBoolean("consentt"));
        assertFalse(prefs().getBoolean("first", true));
    }

    @Test
    public void consentReachesTheAdNetworksOnlyWithTheUsersAnswer() {
        shadowOf((TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE)).setSimCountryIso("fr");
        // the networks as an earlier "no" left them
        IronSource.setConsent(false);
        VunglePrivacySettings.setGDPRStatus(false, "7.1.0");
        // Starting Home alone leaves both networks at the earlier opt-out; only pressing the
        // personalized button switches them to consent.
        startHome();
        assertEquals(Boolean.FALSE, IronSource.getConsent());
        assertEquals("opted_out", VunglePrivacySettings.getGDPRStatus());
        ShadowDialog.getLatestDialog().findViewById(R.id.personalized_button).performClick();
        assertEquals(Boolean.TRUE, IronSource.getConsent());
        assertEquals("opted_in", VunglePrivacySettings.getGDPRStatus());
    }

    @Test
    public void searchesShowOnlyTheAnswerToTheLatestText() throws Exception {
        HomeActivity home = startHome().get();
        EditText input = home.findViewById(R.id.edit_text_home_activity_search);
        RecyclerView results = home.findViewById(R.id.recycler_view_activity_search);
        click(home, R.id.image_view_activity_main_download);
        // typed a letter at a time: each text from three letters on asks the server
        input.setText("tra");
        input.setText("trai");
        input.setText("train");
        await(() -> count(results) > 0);
        // A count above one within two seconds would mean an answer to an older text, "tra" or
        // "trai", was added after the one for "train".
        assertFalse(Host.waitFor(() -> count(results) > 1, 2000));

        // a second pull while the first one's request is still in flight
        SearchActivity screen = search("robot");
        RecyclerView grid = screen.findViewById(R.id.recycler_view_activity_search);
        await(() -> count(grid) == 2);
        pull(screen.findViewById(R.id.swipe_refresh_layout_list_search_search));
        // The second pull starts before the first reload's answer arrives; a count above 2 would
        // mean both answers were appended to the grid.
        pull(screen.findViewById(R.id.swipe_refresh_layout_list_search_search));
        await(() -> grid.isShown() && count(grid) >= 2);
        assertFalse(Host.waitFor(() -> count(grid) > 2, 2000));
    }
}
