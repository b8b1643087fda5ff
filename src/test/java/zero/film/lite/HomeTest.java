package zero.film.lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;
import java.util.Arrays;

import nl.joery.animatedbottombar.AnimatedBottomBar;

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

/** HomeActivity (tabs, theme, inline search, search screen, profile, consent, permissions, back) and its Home tab. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /** What Splash stores from the server's check before it opens Home, then Home with its five tabs. */
    static ActivityController<HomeActivity> startHome() {
        Host.server();
        Prefs prefs = prefs();
        if (prefs.getString("ADMIN_NATIVE_TYPE").isEmpty()) {
            prefs.putString("ADMIN_NATIVE_TYPE", "FALSE");
            prefs.putString("ADMIN_NATIVE_LINES", "3");
        }
        if (prefs.getString("IS_GOOGLE").isEmpty()) {
            prefs.putString("IS_GOOGLE", "FALSE");
        }
        ActivityController<HomeActivity> home = Host.launch(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        assertTrue(Host.waitFor(() -> tab(home.get(), SettingsFragment.class) != null, 5000));
        return home;
    }

    static Prefs prefs() {
        return new Prefs(RuntimeEnvironment.getApplication());
    }

    /** The view of the tab fragment of that class. */
    static View tab(HomeActivity home, Class<? extends Fragment> type) {
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment) && fragment.getView() != null) {
                return fragment.getView();
            }
        }
        return null;
    }

    /** Taps a tab of the bottom bar. */
    static void showTab(HomeActivity home, int index) {
        ViewGroup tabs = (ViewGroup) ((ViewGroup) home.findViewById(R.id.bottom_bar)).getChildAt(0);
        while (!(tabs instanceof RecyclerView)) {
            tabs = (ViewGroup) tabs.getChildAt(0);
        }
        tabs.getChildAt(index).performClick();
        ViewPager pager = home.findViewById(R.id.vp_horizontal_ntb);
        assertTrue(Host.waitFor(() -> pager.getCurrentItem() == index, 3000));
    }

    /** The user pulls the list down: the layout hands the pull to its refresh listener. */
    static void pull(SwipeRefreshLayout layout) {
        try {
            Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    static void drain(Activity activity) {
        while (Host.nextStarted(activity) != null) {
            // activities started before the step under test
        }
    }

    @Test
    public void homeTabShowsTheSectionsAndKeepsAdRowsInPlaceOnRefresh() {
        // ads on, one ad row after every two genres
        prefs().putString("ADMIN_NATIVE_TYPE", "TRUE");
        prefs().putString("ADMIN_NATIVE_LINES", "2");
        HomeActivity home = startHome().get();
        View tab = tab(home, HomeFragment.class);
        RecyclerView sections = tab.findViewById(R.id.recycler_view_home_fragment);
        // header, slides, actors, the five genres holding posters and two ad rows
        assertTrue(Host.waitFor(() -> sections.getAdapter().getItemCount() == 10, 15000));
        assertEquals(4, sections.getAdapter().getItemViewType(5));
        pull(tab.findViewById(R.id.swipe_refresh_layout_home_fragment));
        assertEquals(View.VISIBLE, tab.findViewById(R.id.linear_layout_load_home_fragment).getVisibility());
        assertTrue(Host.waitFor(() -> sections.getVisibility() == View.VISIBLE, 15000));
        assertEquals(10, sections.getAdapter().getItemCount());
        assertEquals(4, sections.getAdapter().getItemViewType(5));
        assertEquals(4, sections.getAdapter().getItemViewType(8));
    }

    @Test
    public void tabBarAndSwipeShowTheSamePage() {
        HomeActivity home = startHome().get();
        ViewPager pager = home.findViewById(R.id.vp_horizontal_ntb);
        AnimatedBottomBar bar = home.findViewById(R.id.bottom_bar);
        showTab(home, 2);
        assertEquals(View.GONE, home.findViewById(R.id.action_bar).getVisibility());
        pager.setCurrentItem(4);
        assertEquals(4, bar.getSelectedIndex());
        pager.setCurrentItem(0);
        assertEquals(0, bar.getSelectedIndex());
        assertEquals(View.VISIBLE, home.findViewById(R.id.action_bar).getVisibility());
    }

    @Test
    public void themeButtonSwitchesDarkModeAndTheRecreatedScreenStillFollowsTheLogin() {
        ActivityController<HomeActivity> controller = startHome();
        HomeActivity light = controller.get();
        try {
            light.findViewById(R.id.image_view_activity_main_theme).performClick();
            assertTrue(prefs().getBoolean("isDarkModeOn"));
            assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
            assertTrue(Host.waitFor(() -> controller.get() != light, 5000));
            HomeActivity dark = controller.get();
            assertTrue(Host.waitFor(() -> tab(dark, SettingsFragment.class) != null, 5000));
            // a login made meanwhile shows in the settings tab of the recreated screen
            prefs().putString("LOGGED", "TRUE");
            prefs().putString("ID_USER", "1");
            prefs().putString("NAME_USER", "Demo");
            controller.pause().resume();
            assertEquals(View.VISIBLE, tab(dark, SettingsFragment.class).findViewById(R.id.linear_layout_f_menu_profile).getVisibility());
            dark.findViewById(R.id.image_view_activity_main_theme).performClick();
            assertFalse(prefs().getBoolean("isDarkModeOn"));
            assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
        } finally {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_UNSPECIFIED);
        }
    }

    @Test
    public void inlineSearchShowsResultsFromThreeCharacters() {
        HomeActivity home = startHome().get();
        View section = home.findViewById(R.id.relative_layout_home_activity_search_section);
        View pager = home.findViewById(R.id.vp_horizontal_ntb);
        View clear = home.findViewById(R.id.relative_activity_home_close_search);
        EditText input = home.findViewById(R.id.edit_text_home_activity_search);
        RecyclerView results = home.findViewById(R.id.recycler_view_activity_search);
        home.findViewById(R.id.image_view_activity_main_download).performClick();
        assertEquals(View.VISIBLE, section.getVisibility());

        input.setText("tr");
        assertEquals(View.VISIBLE, pager.getVisibility());
        assertEquals(View.VISIBLE, clear.getVisibility());
        input.setText("train");
        assertEquals(View.GONE, pager.getVisibility());
        assertTrue(Host.waitFor(() -> results.getAdapter().getItemCount() == 1 && results.getVisibility() == View.VISIBLE, 10000));
        input.setText("zzz");
        assertTrue(Host.waitFor(() -> home.findViewById(R.id.text_view_not_found).getVisibility() == View.VISIBLE, 10000));
        assertEquals(View.GONE, home.findViewById(R.id.relative_layout_load_more).getVisibility());
        input.setText("tr");
        assertEquals(View.VISIBLE, pager.getVisibility());

        clear.performClick();
        assertEquals("", input.getText().toString());
        assertEquals(View.GONE, clear.getVisibility());
        home.findViewById(R.id.image_view_activity_actors_back).performClick();
        assertEquals(View.GONE, section.getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.linear_layout_user).getVisibility());
    }

    @Test
    public void searchActionAndSearchIconOpenTheSearchScreenWithTheQuery() {
        HomeActivity home = startHome().get();
        drain(home);
        home.findViewById(R.id.image_view_activity_main_download).performClick();
        EditText input = home.findViewById(R.id.edit_text_home_activity_search);

        input.setText("r");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(home.getString(R.string.more_text), ShadowToast.getTextOfLatestToast());
        assertNull(Host.nextStarted(home));
        input.setText("ro");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent search = Host.nextStarted(home);
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("ro", search.getStringExtra("query"));

        // the icon wants three characters
        int toasts = ShadowToast.shownToastCount();
        input.setText("ro");
        home.findViewById(R.id.image_view_activity_home_search).performClick();
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertNull(Host.nextStarted(home));
        input.setText("robot ");
        home.findViewById(R.id.image_view_activity_home_search).performClick();
        search = Host.nextStarted(home);
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("robot", search.getStringExtra("query"));
    }

    @Test
    public void userButtonAsksToLogInAndTheAvatarOpensTheAccount() {
        ActivityController<HomeActivity> controller = startHome();
        HomeActivity home = controller.get();
        drain(home);
        home.findViewById(R.id.image_view_activity_main_user).performClick();
        assertEquals(home.getString(R.string.connect_first), ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), Host.nextStarted(home).getComponent().getClassName());

        // what a login stores
        prefs().putString("LOGGED", "TRUE");
        prefs().putString("ID_USER", "1");
        prefs().putString("NAME_USER", "Demo");
        prefs().putString("IMAGE_USER", "");
        controller.pause().resume();
        View avatar = home.findViewById(R.id.rounde_image_view_main_activity_user);
        assertEquals(View.VISIBLE, avatar.getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.relative_layout_activity_main_user).getVisibility());
        avatar.performClick();
        Intent account = Host.nextStarted(home);
        assertEquals(AccountActivity.class.getName(), account.getComponent().getClassName());
        assertEquals(1, account.getIntExtra("id", 0));
        assertEquals("Demo", account.getStringExtra("name"));
    }

    @Test
    public void consentDialogInTheEuStoresEitherAnswerAndStaysAway() {
        TelephonyManager telephony = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setSimCountryIso("fr");
        startHome();
        assertEquals(1, consentDialogs());
        Dialog consent = ShadowDialog.getLatestDialog();
        consent.findViewById(R.id.no_personalized_button).performClick();
        assertFalse(consent.isShowing());
        assertTrue(prefs().getBoolean("consentt"));
        assertFalse(prefs().getBoolean("first", true));

        startHome();
        assertEquals(1, consentDialogs());

        prefs().putBoolean("first", true);
        startHome();
        Dialog again = ShadowDialog.getLatestDialog();
        again.findViewById(R.id.personalized_button).performClick();
        assertFalse(again.isShowing());
        assertFalse(prefs().getBoolean("consentt"));
        assertFalse(prefs().getBoolean("first", true));
    }

    private static long consentDialogs() {
        return ShadowDialog.getShownDialogs().stream().filter(d -> d.findViewById(R.id.personalized_button) != null).count();
    }

    @Test
    public void deniedNotificationsAskAgainOrOpenTheAppSettings() {
        HomeActivity home = startHome().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(home).getLastRequestedPermission();
        assertEquals(1, asked.requestCode);
        assertTrue(Arrays.asList(asked.requestedPermissions).contains(Manifest.permission.POST_NOTIFICATIONS));
        shadowOf(home.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS, true);
        String[] notifications = {Manifest.permission.POST_NOTIFICATIONS};
        int[] denied = {PackageManager.PERMISSION_DENIED};

        home.onRequestPermissionsResult(1, notifications, denied);
        Dialog dialog = Host.showingDialog(null);
        Host.positive(dialog).performClick();
        assertTrue(Host.waitFor(() -> shadowOf(home).getLastRequestedPermission() != asked, 2000));

        drain(home);
        home.onRequestPermissionsResult(1, notifications, denied);
        Dialog second = Host.showingDialog(dialog);
        ((androidx.appcompat.app.AlertDialog) second).getButton(Dialog.BUTTON_NEGATIVE).performClick();
        assertTrue(Host.waitFor(home::isFinishing, 2000));
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Host.nextStarted(home).getAction());
    }

    @Test
    public void backClosesTheSearchThenGoesToTheFirstTabThenLeaves() {
        HomeActivity home = startHome().get();
        // each start is counted for the review prompt, which comes at the fifth
        assertEquals(1, prefs().getInt("review"));
        home.findViewById(R.id.image_view_activity_main_download).performClick();
        home.onBackPressed();
        assertEquals(View.GONE, home.findViewById(R.id.relative_layout_home_activity_search_section).getVisibility());
        showTab(home, 3);
        home.onBackPressed();
        assertEquals(0, ((ViewPager) home.findViewById(R.id.vp_horizontal_ntb)).getCurrentItem());
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());

        // the fifth start asks Play for a review first (no Play Store on this host: the request fails) and leaves
        prefs().putInt("review", 4);
        HomeActivity fifth = startHome().get();
        fifth.onBackPressed();
        assertTrue(Host.waitFor(fifth::isFinishing, 5000));
    }
}
