/*
 * Builds the settings screen: user profile or sign-in prompt, notification toggle, cache size and
 * clearing, app version, and links to legal pages, FAQ, rating and support. The view is inflated
 * once, and the same view is returned on later onCreateView calls, so binding, listeners, login
 * check, cache size and version run only on the first call. Preference values are plain strings
 * compared against "TRUE", "false" and similar literals. The cache helpers walk directories
 * recursively: one sums file sizes for display, the other deletes the internal cache.
 */
package app.ui.fragments;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.browser.customtabs.CustomTabsIntent;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.makeramen.roundedimageview.RoundedImageView;

import storage.Prefs;

import java.io.File;
import java.text.DecimalFormat;

import zero.film.lite.R;
import zero.film.lite.ui.activities.AccountActivity;
import zero.film.lite.ui.activities.LoginActivity;
import zero.film.lite.ui.activities.SupportActivity;

public class SettingsFragment extends Fragment {

    private View rootView;

    // CACHE
    private RelativeLayout clearCacheItem;
    /**
     * Shows the size produced by formatSize. It is updated on creation and after each clear.
     */
    private TextView cacheSizeText;

    private RelativeLayout faqItem;

    // USER PROFILE
    private LinearLayout profileLayout;
    private LinearLayout signInLayout;
    private RoundedImageView userImage;
    private TextView userNameText;
    private TextView userEmailText;

    private RelativeLayout logoutItem;
    private RelativeLayout conditionsItem;

    private RelativeLayout rateItem;

    private RelativeLayout contactUsItem;

    /**
     * Set again on every refreshLoginState call, while settings is set once in onCreateView and
     * used by the listeners.
     */
    private Prefs userSession;

    private TextView versionText;

    private TextView myAccountText;
    private SwitchMaterial notificationSwitch;

    private Prefs settings;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // A kept view is returned as is, so later calls skip the setup below and do not add its
        // listeners a second time.
        if (rootView == null) {

            // Init layout.
            rootView = inflater.inflate(R.layout.fragment_menu, container, false);
            settings = new Prefs(rootView.getContext());

            // Bind views.
            bindViews();

            // Click listeners.
            setupListeners(rootView);

            // Refresh login state.
            refreshLoginState();

            // Get the cache size.
            try {
                // Any failure while measuring is shown as a toast with the exception text, and the
                // rest of the setup still runs.
                updateCacheSize();
            } catch (Exception e) {
                Toast.makeText(getActivity(), ""+e, Toast.LENGTH_SHORT).show();
            }

            try {
                // Get app version from manifest.
                String versionName = "";
                // The version comes from the installed package's own manifest. If lookup fails,
                // the version text is left as the layout set it.
                PackageInfo pInfo = rootView.getContext().getPackageManager().getPackageInfo(rootView.getContext().getPackageName(), 0);
                versionName = pInfo.versionName;
                versionText.setText(versionName);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

        }

        return rootView;
    }

    private void updateCacheSize() {

        long size = 0;
        // Both the internal and external cache directories count toward the total.
        // calculateDirectorySize returns 0 for a null directory.
        size += calculateDirectorySize(getActivity().getCacheDir());
        size += calculateDirectorySize(getActivity().getExternalCacheDir());
        cacheSizeText.setText(formatSize(size));
    }

    private void bindViews() {

        clearCacheItem                  = (RelativeLayout)   rootView.findViewById(R.id.relative_layout_clickable_activity_settings_clear_item);
        cacheSizeText                   = (TextView)         rootView.findViewById(R.id.text_view_activity_settings_cache);
        faqItem                         = (RelativeLayout)   rootView.findViewById(R.id.relative_layout_activity_settings_faq);
        logoutItem                      = (RelativeLayout)   rootView.findViewById(R.id.relative_layout_activity_settings_logout_contrainer);
        conditionsItem                 = (RelativeLayout)    rootView.findViewById(R.id.relative_layout_activity_settings_conditions);
        profileLayout                   = (LinearLayout)     rootView.findViewById(R.id.linear_layout_f_menu_profile);
        signInLayout                    = (LinearLayout)     rootView.findViewById(R.id.linear_layout_f_menu_sign_in);
        userImage                       = (RoundedImageView) rootView.findViewById(R.id.rounde_image_view_f_menu_user);
        userNameText                    = (TextView)         rootView.findViewById(R.id.text_view_f_menu_user_name);
        userEmailText                   = (TextView)         rootView.findViewById(R.id.text_view_f_menu_user_email);
        versionText                     = (TextView)         rootView.findViewById(R.id.text_view_version);
        notificationSwitch = rootView.findViewById(R.id.switch_button_notifications);
        myAccountText      = rootView.findViewById(R.id.text_view_myaccount);
        rateItem = rootView.findViewById(R.id.relative_layout_f_menu_rate_item);
        contactUsItem = rootView.findViewById(R.id.relative_layout_f_clickable_menu_contact_us_item);
    }

    private void setupListeners(View rootView) {

        // Any stored value other than exactly "false" leaves the switch on, so notifications start
        // enabled until the user turns them off.
        boolean notificationEnabled = !settings.getString("notifications").equals("false");
        // The checked state is set before the listener below is attached, so this initial value
        // does not trigger a write back to preferences.
        notificationSwitch.setChecked(notificationEnabled);

        myAccountText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), AccountActivity.class));
            }
        });


        notificationSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> onNotificationToggled(buttonView, isChecked));
        clearCacheItem.setOnClickListener(view -> onClearCacheClicked(rootView, view));
        logoutItem.setOnClickListener(view -> openPrivacyPolicy(rootView, view));
        conditionsItem.setOnClickListener(view -> openConditions(rootView, view));
        faqItem.setOnClickListener(view -> openFaq(rootView, view));
        rateItem.setOnClickListener(view->rateApp(view));
        contactUsItem.setOnClickListener(view -> startActivity(new Intent(getActivity(), SupportActivity.class)));
    }

    private void onNotificationToggled(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            // Stored as the text "true" or "false", the same values setupListeners reads.
            settings.putString("notifications", "true");
        }else{
            settings.putString("notifications", "false");
        }
    }

    private void onClearCacheClicked(View rootView, View view) {
        try {
            // Only the internal cache directory is deleted. The size is then measured again over
            // both directories, so files left in the external cache still count.
            clearCache(rootView.getContext());
            updateCacheSize();
        } catch (Exception e) {
        }
    }

    /**
     * Static and tied to rootView's context. The clicked view passed in is not used.
     */
    private static void openPrivacyPolicy(View rootView, View view) {
        new CustomTabsIntent.Builder().build().launchUrl(rootView.getContext(), Uri.parse("https://app.example/politique-de-confidentialite/"));
    }

    private static void openConditions(View rootView, View view) {
        new CustomTabsIntent.Builder().build().launchUrl(rootView.getContext(), Uri.parse("https://app.example/politique-de-confidentialite/"));
    }

    private static void openFaq(View rootView, View view) {
        new CustomTabsIntent.Builder().build().launchUrl(rootView.getContext(), Uri.parse("https://app.example/faq/"));
    }

    private void rateApp(View view) {
        try {
            // The store's market scheme is tried first. If no app handles it, the same package id
            // is opened as a web page instead.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+settings.getString("packageName"))));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id="+settings.getString("packageName"))));
        }
    }

    public void refreshLoginState() {

        userSession = new Prefs(getActivity().getApplicationContext());

        // The profile section shows only when LOGGED is exactly "TRUE". The avatar loads through
        // Glide with a placeholder shown while loading and on error.
        if (userSession.getString("LOGGED").equals("TRUE")) { // logged

            profileLayout.setVisibility(View.VISIBLE);
            signInLayout.setVisibility(View.GONE);

            userEmailText.setText(userSession.getString("USERN_USER"));
            userNameText.setText(userSession.getString("NAME_USER"));

            Glide.with(this)
                    .load(userSession.getString("IMAGE_USER").toString())
                    .error(R.drawable.placeholder_profile)
                    .placeholder(R.drawable.placeholder_profile)
                    .into(userImage);

        } else { // not logged

            profileLayout.setVisibility(View.GONE);
            signInLayout.setVisibility(View.VISIBLE);

            // When login is required, the login screen is opened and the host activity is
            // finished, so a signed-out user cannot stay on this screen.
            if (userSession.getString("LOGIN_REQUIRED").equals("TRUE")) { // Login required

                Intent loginIntent = new Intent(getActivity(), LoginActivity.class);
                loginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(loginIntent);
                getActivity().finish();

            }
        }
    }

    public static void clearCache(Context context) {
        try {
            // Any exception while deleting is swallowed, and the result of deleteRecursive is
            // ignored.
            deleteRecursive(context.getCacheDir());
        } catch (Exception e) {}
    }

    public static boolean deleteRecursive(File file) {

        // Deletion is depth-first: all children must be removed before the directory itself,
        // because a non-empty directory cannot be deleted. The first child that fails stops the
        // walk and returns false.
        if ((file != null) && (file.isDirectory())) {
            String[] files = file.list();
            for (int i = 0; i < files.length; i++) {
                if (!deleteRecursive(new File(file, files[i]))) {
                    return false;
                }
            }
            return file.delete();
        } else if ( (file !=null) && (file.isFile())){
            return file.delete();
        } else {
            return false;
        }
    }

    public long calculateDirectorySize(File directory) {
        long length = 0;
        // The external cache dir is null when shared storage is unavailable.
        File[] files = directory != null ? directory.listFiles() : null;
        if (files == null) {
            return length;
        }
        for (File file : files) {
            // Subdirectories are summed recursively. Entries that are neither files nor
            // directories add nothing.
            if ((file!=null && (file.isDirectory()))) {
                length += calculateDirectorySize(file);
            } else if ((file!=null) && (file.isFile())) {
                length += file.length();
            }
        }
        return length;
    }

    public static String formatSize(long size) {

        // Zero and negative sizes both show "0 Bytes".
        if (size <= 0L) {
            return "0 Bytes";
        }

        String[] units = new String[]{"Bytes", "kB", "MB", "GB", "TB"};
        // digitGroups picks the 1024-based unit. For example, 1536 gives log10(1536)/log10(1024) ≈
        // 1.06, which is 1, so 1536/1024 = 1.5 is shown as "1.5 kB". A size of 1023 gives 0 and
        // shows "1,023 Bytes".
        int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
        return new DecimalFormat("#,##0.#").format(size / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
    }
}
