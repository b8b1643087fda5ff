/*
 * Hosts the main screen: a five-page pager driven by a bottom bar, a header with theme, cast,
 * search and profile controls, and a live search panel that covers the pager while the user types.
 * onCreate builds the views, wires the search and header listeners, refreshes the profile button,
 * asks for media and notification permissions, checks Play services and, when DeviceUtils requires
 * it, runs the ad consent flow. Typing three or more characters sends a search request whose
 * posters fill a grid, while the keyboard search action or the search button hand the query to
 * SearchActivity instead. Prefs carries state across launches: the dark mode flag, the consent
 * answers, a launch counter and the review marker that onBackPressed reads before offering an
 * in-app review.
 */
package zero.film.lite.ui.activities;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.google.android.gms.cast.framework.CastButtonFactory;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.ironsource.mediationsdk.IronSource;
import com.unity3d.ads.metadata.MetaData;
import com.vungle.ads.VunglePrivacySettings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.adapter.PosterAdapter;

import app.ui.binding.HomeBinding;

import app.ui.fragments.FavoritesFragment;
import app.ui.fragments.HomeFragment;
import app.ui.fragments.MoviesFragment;
import app.ui.fragments.SeriesFragment;
import app.ui.fragments.SettingsFragment;

import storage.Prefs;
import utils.DeviceUtils;

import nl.joery.animatedbottombar.AnimatedBottomBar;

import retrofit2.Call;
import retrofit2.Callback;

import zero.film.lite.App;
import zero.film.lite.R;
import zero.film.lite.api.ApiClient;
import zero.film.lite.api.apiRest;
import zero.film.lite.entity.Data;

public class HomeActivity extends AppCompatActivity {

    /**
     * View binding inflated in onCreate; header, bar and profile views are reached through it,
     * while the search views and pager are looked up by id in initViews.
     */
    private HomeBinding binding;
    /**
     * Pager adapter backed by the outer fragments list, so page indexes are list indexes; every
     * addFragment call in initViews comes before the adapter is attached to the pager.
     */
    class HomeFragmentAdapter extends FragmentPagerAdapter {

        public HomeFragmentAdapter(FragmentManager fm) {
            super(fm);
        }
        @Override
        public androidx.fragment.app.Fragment getItem(int position) {
            // The list is raw, so each entry is cast back to Fragment.
            return (Fragment) fragments.get(position);
        }
        @Override
        public int getCount() {
            return fragments.size();
        }
        public void addFragment(Fragment fragment) {
            fragments.add(fragment);
        }
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // After a recreate the manager hands back its restored fragment, not the new one in
            // the list: the list follows it, so onResume reaches the fragments on screen.
            Object fragment = super.instantiateItem(container, position);
            fragments.set(position, fragment);
            return fragment;
        }
    }
    /**
     * Handed to the search PosterAdapter once in initViews; the search callbacks clear and refill
     * this same list and then notify that adapter.
     */
    ArrayList searchResults;
    private GridLayoutManager layoutManager;
    private PosterAdapter searchAdapter;
    /**
     * Read from the "isDarkModeOn" preference in initViews; toggleDarkMode branches on it but
     * stores its change only in preferences.
     */
    private boolean darkModeOn;
    private ViewPager viewPager;
    private HomeFragmentAdapter pagerAdapter;
    private Prefs preferences;
    private ReviewInfo reviewInfo;
    private ReviewManager reviewManager;
    /**
     * Pager pages in index order; instantiateItem swaps in the fragment the manager actually
     * shows, and onResume reaches pages 3 and 4 through it.
     */
    private final List fragments = new ArrayList<>();
    private RelativeLayout searchView;
    private ImageView searchButton;
    private TextView notFoundText;
    private RelativeLayout loadMoreLayout;
    private SettingsFragment settingsFragment;
    private FavoritesFragment favoritesFragment;
    private SeriesFragment seriesFragment;
    private MoviesFragment moviesFragment;
    private HomeFragment homeFragment;
    private ImageView backButton;
    private RelativeLayout searchSection;
    private RecyclerView searchRecyclerView;
    private EditText searchEditText;
    /**
     * The most recent live search request, kept so that the next keystroke can cancel it before
     * sending its own.
     */
    private Call<Data> searchCall;

    /**
     * Collects the missing permissions for the running platform: from Android 13 the media audio,
     * images and video permissions plus notifications, below it write and read external storage.
     * Anything missing is requested in one batch with request code 1, which
     * onRequestPermissionsResult matches, and the method returns false; true means nothing was
     * missing. For example, on Android 12 with read granted and write denied the batch holds only
     * WRITE_EXTERNAL_STORAGE.
     */
    private boolean checkAndRequestPermissions() {
        List listPermissionsNeeded = new ArrayList<>();
        int permissionRead = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissionRead = ContextCompat.checkSelfPermission(HomeActivity.this, Manifest.permission.READ_MEDIA_IMAGES);
        }
        else {
            permissionRead = ContextCompat.checkSelfPermission(HomeActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE);
        }

        // From Android 13 this slot checks audio access and below it write access; a missing one
        // is added to the batch under the matching name.
        int permissionAudioOrWrite = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ?
                ContextCompat.checkSelfPermission(HomeActivity.this, Manifest.permission.READ_MEDIA_AUDIO)
                :
                ContextCompat.checkSelfPermission(HomeActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permissionAudioOrWrite != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? Manifest.permission.READ_MEDIA_AUDIO : Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (permissionRead != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        // Video and notification permissions exist only from Android 13, so they are checked only
        // there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(HomeActivity.this, Manifest.permission.READ_MEDIA_VIDEO) != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(Manifest.permission.READ_MEDIA_VIDEO);
            }
            if (ContextCompat.checkSelfPermission(HomeActivity.this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(Manifest.permission.POST_NOTIFICATIONS);
            }
        }

        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(HomeActivity.this, (String[]) listPermissionsNeeded.toArray(new String[0]), 1);
            return false;
        }
        return true;
    }

    /**
     * This runs only on devices in the EU region. Once the user has chosen personalized ads, it
     * grants the SDKs consent again, then shows the choice dialog while "first" is true or unset.
     */
    private void showConsentDialogIfNeeded() {
        if (DeviceUtils.requiresConsent(this)) {
            // "consentt" true records that the user picked non-personalized ads (set in
            // onNonPersonalizedConsentClick). After the personalized answer ("first" false,
            // "consentt" false) every launch in the EU region re-grants consent to all three ad
            // SDKs; before any answer nothing is granted.
            if (!preferences.getBoolean("first", true) && !preferences.getBoolean("consentt")) {
                VunglePrivacySettings.setGDPRStatus(true, "7.1.0");
                IronSource.setConsent(true);
                MetaData metaData = new MetaData(this);
                metaData.set("gdpr.consent", true);
                metaData.commit();
            }

            // The dialog cannot be cancelled, so it stays up until one of the two buttons runs a
            // handler that stores the answer and dismisses it; until then "first" stays unset and
            // the dialog comes back on the next launch.
            if (preferences.getBoolean("first", true)) {
                AlertDialog.Builder builder = new AlertDialog.Builder(HomeActivity.this);
                View view = getLayoutInflater().inflate(R.layout.consent_message, null);
                TextView nonPersonalizedButton = view.findViewById(R.id.no_personalized_button);
                TextView personalizedButton = view.findViewById(R.id.personalized_button);
                builder.setView(view).setCancelable(false);
                AlertDialog dialog = builder.create();
                dialog.show();
                personalizedButton.setOnClickListener(v -> {
                    onPersonalizedConsentClick(dialog, v);
                });
                nonPersonalizedButton.setOnClickListener(v -> {
                    onNonPersonalizedConsentClick(dialog, v);
                });
            }
        }
    }

    /**
     * Looks up the views, applies the stored night mode, builds the pager and bottom bar and
     * prepares the search grid. It reads preferences, so onCreate must create them first.
     */
    private void initViews() {
        CastButtonFactory.setUpMediaRouteButton(getApplicationContext(), binding.castButton);
        darkModeOn = preferences.getBoolean("isDarkModeOn");
        if (darkModeOn) {
            // The theme button shows the icon for the mode it would switch to, not the current
            // one.
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
            binding.themeButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_light_mode));
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
            binding.themeButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_dark_mode));
        }

        searchEditText = findViewById(R.id.edit_text_home_activity_search);
        backButton = findViewById(R.id.image_view_activity_actors_back);
        searchSection = findViewById(R.id.relative_layout_home_activity_search_section);
        searchView = findViewById(R.id.relative_layout_search_view);
        searchButton = findViewById(R.id.image_view_activity_home_search);
        searchRecyclerView = findViewById(R.id.recycler_view_activity_search);
        notFoundText = findViewById(R.id.text_view_not_found);
        loadMoreLayout = findViewById(R.id.relative_layout_load_more);

        // getSupportActionBar can return null; the resulting exception, like any other here, is
        // swallowed and the title stays unset.
        try {
            getSupportActionBar().setTitle(getResources().getString(R.string.app_name));
        }catch (Exception ex) {}

        viewPager = findViewById(R.id.vp_horizontal_ntb);

        // A limit far above the five pages keeps every page attached off screen, so onResume can
        // call into pages 3 and 4 whatever page is showing.
        viewPager.setOffscreenPageLimit(100);

        pagerAdapter = new HomeFragmentAdapter(getSupportFragmentManager());

        homeFragment = new HomeFragment();
        moviesFragment = new MoviesFragment();
        seriesFragment = new SeriesFragment();
        favoritesFragment = new FavoritesFragment();
        settingsFragment = new SettingsFragment();

        // Insertion order sets the page index: 0 home, 1 movies, 2 series, 3 favorites, 4
        // settings. Bottom bar tab indexes pass straight to the pager, so the two must list tabs
        // in the same order.
        pagerAdapter.addFragment(homeFragment);
        pagerAdapter.addFragment(moviesFragment);
        pagerAdapter.addFragment(seriesFragment);
        pagerAdapter.addFragment(favoritesFragment);
        pagerAdapter.addFragment(settingsFragment);

        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);

        // The pager starts at page 0, the only page that shows the action bar, so the bar is made
        // visible to match.
        binding.actionBar.setVisibility(View.VISIBLE);

        viewPager.setAdapter(pagerAdapter);

        final AnimatedBottomBar bottomBar = findViewById(R.id.bottom_bar);

        // onPageSelected receives the newly selected page. The action bar shows only on page 0,
        // and the position is passed to the bottom bar so it follows swipes.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    binding.actionBar.setVisibility(View.VISIBLE);
                } else {
                    binding.actionBar.setVisibility(View.GONE);
                }
                bottomBar.selectTabAt(position, true);
            }
            @Override
            public void onPageScrolled(int position, float v, int j) {
            }
            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });


        bottomBar.setOnTabSelectListener(new AnimatedBottomBar.OnTabSelectListener() {
            @Override
            public void onTabReselected(int i, AnimatedBottomBar.Tab tab) {

            }

            @Override
            public void onTabSelected(int lastIndex, AnimatedBottomBar.Tab lastTab, int newIndex, AnimatedBottomBar.Tab newTab) {
                viewPager.setCurrentItem(newIndex);
            }
        });

        searchResults = new ArrayList();
        searchAdapter = new PosterAdapter(searchResults, this);


        // Six columns on a tablet in landscape, three otherwise; the count is chosen once, when
        // initViews runs.
        if (DeviceUtils.isTablet() && DeviceUtils.isLandscape()){
            layoutManager = new GridLayoutManager(getApplicationContext(),6, GridLayoutManager.VERTICAL,false);
        }else{
            layoutManager = new GridLayoutManager(getApplicationContext(),3, GridLayoutManager.VERTICAL,false);
        }

        searchRecyclerView.setHasFixedSize(false);
        searchRecyclerView.setAdapter(searchAdapter);
        searchRecyclerView.setLayoutManager(layoutManager);
    }

    /**
     * Wires the live search and its exits: each edit clears the grid list and, from three
     * characters, replaces the pager with the result panel and sends a request. The back button,
     * clear button, keyboard action and search button are also bound here, so initViews must have
     * looked their views up first.
     */
    private void setupSearch() {
        backButton.setOnClickListener(this::closeSearch);

        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String searchTextFiltred = s.toString();
                // Straight apostrophes are sent to the search as typographic ones
                String targetCharacter = "'";
                String replacementCharacter = "\u2019";
                if (searchTextFiltred.contains(targetCharacter)) {
                    searchTextFiltred = searchTextFiltred.replace(targetCharacter, replacementCharacter);
                }
                // Cleared before any request, so a keystroke empties the list before its answer
                // arrives; the adapter is only notified once a response or failure comes back.
                searchResults.clear();
                // Lengths come from the raw field text, before trimming: "ab " counts as three
                // characters and sends "ab". One or two characters hide the result panel and bring
                // back the pager; an empty field only hides the clear button.
                if (searchEditText.getText().length() > 0) {
                    binding.closeSearchLayout.setVisibility(View.VISIBLE);
                    if (searchEditText.getText().length() >= 3) {
                        viewPager.setVisibility(View.GONE);
                        searchView.setVisibility(View.VISIBLE);
                        loadMoreLayout.setVisibility(View.VISIBLE);
                        apiRest apiService = ApiClient.getClient().create(apiRest.class);
                        Call<Data> call = apiService.searchData(searchTextFiltred.trim());
                        // The answer to the text typed before is stale: it must not add to the list.
                        if (searchCall != null) searchCall.cancel();
                        searchCall = call;
                        call.enqueue(new Callback() {
                            @Override
                            public void onResponse(Call call, retrofit2.Response response) {
                                // The loader goes away on every response, successful or not. Only
                                // a successful body with a non-null posters list adds results, and
                                // the not-found text shows when that list came back empty.
                                loadMoreLayout.setVisibility(View.GONE);
                                if (response.isSuccessful()) {
                                    Data dataSearchdata = (Data) response.body();
                                    if (dataSearchdata.getPosters() != null) {
                                        searchResults.addAll(dataSearchdata.getPosters());
                                        if (searchResults.size() > 0) {
                                            searchRecyclerView.setVisibility(View.VISIBLE);
                                        } else {
                                            searchRecyclerView.setVisibility(View.GONE);
                                        }
                                        if (searchResults.size() == 0) {
                                            notFoundText.setVisibility(View.VISIBLE);
                                        } else {
                                            notFoundText.setVisibility(View.GONE);
                                        }
                                        searchAdapter.notifyDataSetChanged();
                                    }
                                }
                                searchAdapter.notifyDataSetChanged();
                            }

                            @Override
                            public void onFailure(Call call, Throwable t) {
                                // A call cancelled for the newer text leaves that one's loader up.
                                if (call.isCanceled()) return;
                                loadMoreLayout.setVisibility(View.GONE);
                                searchAdapter.notifyDataSetChanged();
                            }
                        });
                    } else {
                        searchView.setVisibility(View.GONE);
                        viewPager.setVisibility(View.VISIBLE);
                    }
                } else {
                    binding.closeSearchLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        searchEditText.setOnEditorActionListener(this::onSearchAction);

        // Emptying the field runs the text watcher with empty text, which hides this clear button.
        binding.closeSearchLayout.setOnClickListener(this::clearSearchText);

        searchButton.setOnClickListener(this::onSearchButtonClick);
    }

    /**
     * Both header buttons are bound here; the second one opens the search section.
     */
    private void bindHeaderListeners() {
        binding.themeButton.setOnClickListener(this::toggleDarkMode);
        binding.downloadButton.setOnClickListener(this::openSearch);
    }

    /**
     * Switches the app-wide night mode and stores the new choice. The darkModeOn field is not
     * changed here; it is read again from preferences whenever initViews runs.
     */
    private void toggleDarkMode(View v) {
        if (darkModeOn) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
            preferences.putBoolean("isDarkModeOn", false);
            binding.themeButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_dark_mode));
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
            preferences.putBoolean("isDarkModeOn", true);
            binding.themeButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_light_mode));
        }
    }

    /**
     * Setting empty text first runs the text watcher, which hides the clear button. Focus is
     * requested before getCurrentFocus so that the view handed to the keyboard is normally the
     * search field.
     */
    private void openSearch(View v) {
        searchEditText.setText("");
        searchEditText.requestFocus();
        searchSection.setVisibility(View.VISIBLE);
        binding.userLayout.setVisibility(View.GONE);
        View view = getCurrentFocus();
        ((InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE)).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    private void clearSearchText(View view) {
        searchEditText.setText("");
    }

    /**
     * Consent is granted in all three SDKs immediately. With "consentt" false and "first" false,
     * later launches grant it again.
     */
    private void onPersonalizedConsentClick(AlertDialog dialog, View view) {
        VunglePrivacySettings.setGDPRStatus(true, "7.1.0");
        IronSource.setConsent(true);
        MetaData metaData = new MetaData(this);
        metaData.set("gdpr.consent", true);
        metaData.commit();
        preferences.putBoolean("consentt", false);
        preferences.putBoolean("first", false);
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Withdraws consent in the three ad SDKs and stores "consentt" true with "first" false, so on
     * later launches neither the re-grant block nor the dialog in showConsentDialogIfNeeded runs.
     */
    private void onNonPersonalizedConsentClick(AlertDialog dialog, View view) {
        VunglePrivacySettings.setGDPRStatus(false, "7.1.0");
        IronSource.setConsent(false);
        com.unity3d.ads.metadata.MetaData metaData = new MetaData(this);
        metaData.set("gdpr.consent", false);
        metaData.commit();
        preferences.putBoolean("consentt", true);
        preferences.putBoolean("first", false);
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Hides the search section and result panel, shows the pager and user header again, and hides
     * the keyboard through the search field's window token; the typed text and the result list are
     * left as they are.
     */
    private void closeSearch(View view) {
        searchSection.setVisibility(View.GONE);
        searchView.setVisibility(View.GONE);
        if (viewPager != null)
            viewPager.setVisibility(View.VISIBLE);
        binding.userLayout.setVisibility(View.VISIBLE);
        ((InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
    }

    /**
     * Only the keyboard search action is handled and consumed; other actions return false and get
     * default handling. Two characters are enough here, while the search button asks for three:
     * "ab" opens SearchActivity from the keyboard but only shows the toast from the button.
     */
    private boolean onSearchAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            if (searchEditText.getText().length() >= 2) {
                Intent intent = new Intent(HomeActivity.this, SearchActivity.class);
                intent.putExtra("query", searchEditText.getText().toString().trim());
                startActivity(intent);
                overridePendingTransition(R.anim.enter, R.anim.exit);
                // Clearing after the launch runs the text watcher with empty text.
                searchEditText.setText("");
            } else {
                Toast.makeText(HomeActivity.this, getResources().getString(R.string.more_text), Toast.LENGTH_SHORT).show();
            }
            return true;
        }
        return false;
    }
    private void onSearchButtonClick(View view) {
        if (searchEditText.getText().length() >= 3) {
            Intent intent = new Intent(HomeActivity.this, SearchActivity.class);
            intent.putExtra("query", searchEditText.getText().toString().trim());
            startActivity(intent);
            overridePendingTransition(R.anim.enter, R.anim.exit);
            searchEditText.setText("");
        } else {
            Toast.makeText(HomeActivity.this, getResources().getString(R.string.more_text), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * On success the review flow is launched and "reviewed" is stored as "okk", so later back
     * presses on page 0 exit at once; this path does not finish the activity. If the request
     * failed, the back press goes ahead and the activity finishes.
     */
    private void onReviewTaskComplete(Task task) {
        if (task.isSuccessful()) {
            reviewInfo = (ReviewInfo) task.getResult();
            Task<Void> flow = reviewManager.launchReviewFlow(HomeActivity.this, reviewInfo);
            flow.addOnCompleteListener(task1 -> onReviewFlowComplete(task1));
            preferences.putString("reviewed", "okk");
        } else {
            super.onBackPressed();
            finish();
        }
    }
    /**
     * Completion of the review flow needs no handling, since the marker was stored when the flow
     * was launched.
     */
    private static void onReviewFlowComplete(Task task1) {
    }

    /**
     * Shows the avatar when the stored "LOGGED" value equals "TRUE" and the sign-in button
     * otherwise, rebinding the matching click listener. onCreate and onResume both call it, so the
     * header is rebuilt each time the activity returns to the front.
     */
    public void updateProfileButton() {
        if (preferences.getString("LOGGED").equals("TRUE")) {
            // Glide shows the placeholder while loading and the same image if the load fails.
            Glide.with(this).load(preferences.getString("IMAGE_USER").toString())
                    .error(R.drawable.placeholder_profile)
                    .placeholder(R.drawable.placeholder_profile)
                    .into(binding.mainUserImage);
            binding.mainUserImage.setVisibility(View.VISIBLE);
            binding.userContainer.setVisibility(View.GONE);
            binding.mainUserImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent= new Intent(getApplicationContext(), AccountActivity.class);
                    // ID_USER must hold a decimal int string; Integer.parseInt throws
                    // NumberFormatException on anything else, at the moment of the tap.
                    intent.putExtra("id",Integer.parseInt(preferences.getString("ID_USER")));
                    intent.putExtra("image",preferences.getString("IMAGE_USER"));
                    intent.putExtra("name",preferences.getString("NAME_USER"));
                    startActivity(intent);
                }
            });
        } else {
            binding.mainUserImage.setVisibility(View.GONE);
            binding.userContainer.setVisibility(View.VISIBLE);
            binding.userButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(HomeActivity.this, getResources().getString(R.string.connect_first), Toast.LENGTH_SHORT).show();
                    Intent intent= new Intent(getApplicationContext(), LoginActivity.class);
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * Returns true only when Play services report SUCCESS. A problem the user can resolve brings
     * up the Play services error dialog with request code 9000; any other result shows a toast.
     * Both failing cases return false.
     */
    public boolean checkGooglePlayServices(Context context) {
        GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
        int result = googleApiAvailability.isGooglePlayServicesAvailable(context);
        if (result != ConnectionResult.SUCCESS) {
            if (googleApiAvailability.isUserResolvableError(result)) {
                try {
                    googleApiAvailability.getErrorDialog(this, result, 9000).show();
                } catch (Exception e) {
                    googleApiAvailability.getErrorDialog(this, result, 9000).show();
                }
            } else {
                Toast.makeText(context, "" + getResources().getString(R.string.phone_no_support_google_service), Toast.LENGTH_SHORT).show();
            }
            return false;
        }
        return true;
    }

    /**
     * Sends the user to this app's details page in system settings, where permissions can be
     * switched on by hand, and finishes this activity.
     */
    private void openAppSettings() {
        Toast.makeText(this, getResources().getString(R.string.enable_permissions), Toast.LENGTH_LONG).show();
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivity(intent);
        finish();
    }

    /**
     * Both buttons share one listener, which tells them apart by the which argument it receives.
     */
    private void showPermissionDialog(String message, DialogInterface.OnClickListener listener) {
        new androidx.appcompat.app.AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton("OK", listener)
                .setNegativeButton("Cancel", listener)
                .create()
                .show();
    }

    /**
     * Handles only request code 1 from checkAndRequestPermissions. The map is seeded with GRANTED
     * for the permissions that decide the outcome, so one already granted, and therefore left out
     * of the request, still counts as granted; the actual results then overwrite the seeds.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1) {
            Map<String, Integer> perms = new HashMap<>();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                perms.put(Manifest.permission.POST_NOTIFICATIONS, PackageManager.PERMISSION_GRANTED);
            } else {
                perms.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.READ_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
            }

            // An empty result array, as when the request is interrupted, does nothing. From
            // Android 13 only the notification result decides; the media permissions are not
            // looked at again here.
            if (grantResults.length > 0) {
                for (int i = 0; i < permissions.length; i++) {
                    perms.put(permissions[i], grantResults[i]);
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    if (perms.get(Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
                    } else {
                        // The dialog shows only while the system still offers a rationale; OK asks
                        // again and Cancel opens app settings. Once the rationale check returns
                        // false, for example after the user chose not to be asked again, a denial
                        // passes without any message.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.POST_NOTIFICATIONS)) {
                            showPermissionDialog(getResources().getString(R.string.nessessary_permissions), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    switch (which) {
                                        case DialogInterface.BUTTON_POSITIVE:
                                            checkAndRequestPermissions();
                                            break;
                                        case DialogInterface.BUTTON_NEGATIVE:
                                            openAppSettings();
                                            break;
                                    }
                                }
                            });
                        }
                    }
                }else {
                    // Below Android 13 both storage permissions must be granted; either one
                    // missing, with a rationale available for either, brings up the same dialog.
                    if (perms.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && perms.get(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    } else {
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) || ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                            showPermissionDialog(getResources().getString(R.string.nessessary_permissions), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    switch (which) {
                                        case DialogInterface.BUTTON_POSITIVE:
                                            checkAndRequestPermissions();
                                            break;
                                        case DialogInterface.BUTTON_NEGATIVE:
                                            openAppSettings();
                                            break;
                                    }
                                }
                            });
                        }
                    }
                }
            }
        }
    }

    /**
     * Back first closes an open search section, then returns from any other page to page 0, and
     * only on page 0 considers leaving. The review is requested only while "reviewed" is not "okk"
     * and the launch count is exactly 5; on the sixth launch the count is 6, so back simply exits.
     */
    @Override
    public void onBackPressed() {
        // Unlike closeSearch, this path leaves the keyboard as it is.
        if (searchSection.getVisibility() == View.VISIBLE) {
            searchSection.setVisibility(View.GONE);
            searchView.setVisibility(View.GONE);
            if (viewPager != null)
                viewPager.setVisibility(View.VISIBLE);
            binding.userLayout.setVisibility(View.VISIBLE);
        } else if (viewPager.getCurrentItem() != 0) {
            viewPager.setCurrentItem(0);
        } else {
            // The review request is started before the checks below, even on the paths that exit
            // right away; only the count-5 path listens for its result.
            reviewManager = ReviewManagerFactory.create(this);
            Task<ReviewInfo> request = reviewManager.requestReviewFlow();
            if (preferences.getString("reviewed").equals("okk") != true) {
                if (preferences.getInt("review") == 5) {
                    request.addOnCompleteListener(task -> onReviewTaskComplete(task));
                } else {
                    super.onBackPressed();
                    finish();
                }
            } else {
                super.onBackPressed();
                finish();
            }
        }
    }

    /**
     * Order matters: the binding becomes the content before any view is looked up, Prefs exists
     * before initViews reads the dark mode flag, and initViews creates the views and fragments
     * that setupSearch, the header listeners and updateProfileButton use.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = HomeBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        App.applySecureFlag(this);
        preferences = new Prefs(this);
        // Counts launches for the review prompt that onBackPressed offers at the fifth one.
        if (savedInstanceState == null) preferences.putInt("review", preferences.getInt("review") + 1);
        initViews();
        setupSearch();
        bindHeaderListeners();
        updateProfileButton();
        if (checkAndRequestPermissions()) {
        } else {
            checkAndRequestPermissions();
        }
        checkGooglePlayServices(this);
        showConsentDialogIfNeeded();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The ad SDK is told of pause and resume in step with the activity lifecycle.
        IronSource.onPause(this);
    }

    @Override
    protected void onResume() {
        // Each return to the front hides the search section, loader and result panel and shows the
        // pager, so a search left open is closed; the field keeps its text.
        super.onResume();
        updateProfileButton();
        // The casts rely on the page order set in initViews, 3 favorites and 4 settings; any
        // exception from these calls is printed and the rest of onResume still runs.
        try {
            ((SettingsFragment) fragments.get(4)).refreshLoginState();
            ((FavoritesFragment) fragments.get(3)).checkLoggedIn();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (searchSection.getVisibility() == View.VISIBLE) {
            searchSection.setVisibility(View.GONE);
        }
        if (loadMoreLayout.getVisibility() == View.VISIBLE) {
            loadMoreLayout.setVisibility(View.GONE);
        }
        if (searchView.getVisibility() == View.VISIBLE) {
            searchView.setVisibility(View.GONE);
        }
        if (viewPager.getVisibility() == View.GONE) {
            viewPager.setVisibility(View.VISIBLE);
        }
        IronSource.onResume(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
