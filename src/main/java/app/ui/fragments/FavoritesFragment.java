/*
 * Shows the logged-in user's favorite posters in a grid, with a full-width header row and optional
 * full-width native ad slots. onCreateView seeds the header, reads the ad settings, binds views,
 * picks a span layout and sets listeners. The first fetch is deferred to setUserVisibleHint.
 * loadFavorites requests the list with the stored user id and token, appends posters plus ad
 * slots, and then shows the list, an empty image, an error layout or a login prompt. The posters
 * list and adCounter are shared by the network callback and the refresh and retry handlers, which
 * reset both before fetching again.
 */
package app.ui.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.FacebookSdk;

import app.adapter.PosterAdapter;

import storage.Prefs;

import utils.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import zero.film.lite.R;
import zero.film.lite.api.ApiClient;
import zero.film.lite.api.apiRest;
import zero.film.lite.entity.Data;
import zero.film.lite.entity.Poster;
import zero.film.lite.ui.activities.LoginActivity;

public class FavoritesFragment extends Fragment {

    private View rootView;
    private RecyclerView recyclerView;
    private RelativeLayout loadMoreLayout;
    private LinearLayout connectLayout;
    private TextView connectText;
    private ImageView emptyImage;
    private SwipeRefreshLayout refreshLayout;
    private LinearLayout loadingLayout;
    private LinearLayout errorLayout;
    private Button tryAgainGoogleButton;
    private Button tryAgainNoGoogleButton;
    private Button faqButton;
    private PosterAdapter adapter;
    private GridLayoutManager gridLayoutManager;
    /**
     * Counts the posters added since the last ad slot. It carries over across callbacks and is
     * reset only together with the list.
     */
    private int adCounter = 0;
    /**
     * Set when the first visible load starts. No shown code clears it, so later visibility changes
     * never reload.
     */
    private boolean loaded = false;
    /**
     * This is the same list object the adapter receives in bindViews, so in-place edits followed
     * by notifyDataSetChanged update the grid. Index 0 is the header (type view 2), followed by
     * posters and ad slots (type view 5).
     */
    private List posters = new ArrayList();
    /**
     * The number of posters between ad slots. The default of 6 is replaced by loadAdSettings when
     * ads are enabled, and the span lookups depend on this value.
     */
    private Integer nativeAdInterval = 6;
    private Boolean nativeAdsEnabled = false;
    private int pageIndex = 0;
    private Prefs prefs;

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_favoris, container, false);

        // The header must be in the list before the adapter exists, because every span lookup
        // treats position 0 as full width. A view rebuilt for a kept fragment shows the kept list.
        if (posters.isEmpty()) {
            posters.add(new Poster().setTypeView(2));
        }
        // This must run before bindViews, which picks its span lookup from nativeAdsEnabled and
        // nativeAdInterval.
        loadAdSettings();
        bindViews();
        setListeners();
        // A page marked visible before its view existed loads now.
        if (getUserVisibleHint()) {
            setUserVisibleHint(true);
        }

        return rootView;
    }

    /**
     * Any ADMIN_NATIVE_TYPE value other than "FALSE" enables ads. The interval is
     * ADMIN_NATIVE_LINES times the grid's column count: 6 columns on a landscape tablet, 3
     * otherwise. For example, lines "2" on a phone gives 6 posters between ads. A non-numeric
     * lines value throws NumberFormatException.
     */
    private void loadAdSettings() {
        prefs = new Prefs(FacebookSdk.getApplicationContext());
        if (!prefs.getString("ADMIN_NATIVE_TYPE").equals("FALSE")) {
            nativeAdsEnabled = true;
            if (DeviceUtils.isTablet()) {
                if (DeviceUtils.isLandscape()) {
                    nativeAdInterval = Integer.parseInt(prefs.getString("ADMIN_NATIVE_LINES")) * 6;
                } else {
                    nativeAdInterval = Integer.parseInt(prefs.getString("ADMIN_NATIVE_LINES")) * 3;
                }
            } else {
                nativeAdInterval = Integer.parseInt(prefs.getString("ADMIN_NATIVE_LINES")) * 3;
            }
        }
    }

    private void onLoginButtonClick(View view) {
        startActivity(new Intent(getActivity(), LoginActivity.class));
    }

    /**
     * The list goes back to just the header and the counter to zero, so the new response is not
     * appended after old rows and ad slots land where the span lookup expects them. The notify
     * call clears the old rows from the grid while the request is in flight.
     */
    private void resetAndReload() {
        adCounter = 0;
        posters.clear();
        posters.add(new Poster().setTypeView(2));
        adapter.notifyDataSetChanged();
        loadFavorites();
    }

    private void onLoginRetryClick(View view) {
        startActivity(new Intent(getActivity(), LoginActivity.class));
    }


    private void loadFavorites() {
        loadingLayout.setVisibility(View.VISIBLE);
        // The pull-to-refresh spinner is cleared at once; loadingLayout shows progress instead.
        refreshLayout.setRefreshing(false);

        final Prefs prefs = new Prefs(getActivity().getApplicationContext());
        // Any LOGGED value other than "TRUE" takes the logged-out branch.
        if (prefs.getString("LOGGED").toString().equals("TRUE")) {
            connectLayout.setVisibility(View.GONE);
            // ID_USER must parse as an int, or NumberFormatException is thrown before the request
            // is made.
            Integer idUserInt = Integer.parseInt(prefs.getString("ID_USER"));
            String tokenUser = prefs.getString("TOKEN_USER");
            apiRest api = ApiClient.getRetrofit().create(apiRest.class);
            Call<Data> call = api.myList(idUserInt, tokenUser);
            // The request runs asynchronously. Retrofit on Android delivers these callbacks on the
            // main thread, so they update views directly.
            call.enqueue(new Callback<Data>() {
                @Override
                public void onResponse(Call<Data> call, Response<Data> response) {
                    if (response.isSuccessful()) {
                        // A null body, a null list or an empty list shows the empty image rather
                        // than the error layout. The list then keeps only its header.
                        if (response.body() != null && response.body().getPosters() != null && response.body().getPosters().size() > 0) {
                            for (int i = 0; i < response.body().getPosters().size(); i++) {
                                posters.add(response.body().getPosters().get(i));

                                // Insert a native ad slot after every nativeAdInterval posters
                                if (nativeAdsEnabled) {
                                    adCounter++;
                                    // Worked example with an interval of 6: posters fill positions
                                    // 1 to 6 and an ad goes to 7, then posters fill 8 to 13 and an
                                    // ad goes to 14. Because adCounter persists, the spacing
                                    // continues across responses until a reset.
                                    if (adCounter == nativeAdInterval) {
                                        adCounter = 0;
                                        posters.add(new Poster().setTypeView(5));
                                    }
                                }

                            }
                            errorLayout.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                            emptyImage.setVisibility(View.GONE);
                            adapter.notifyDataSetChanged();
                        } else {
                            errorLayout.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.GONE);
                            emptyImage.setVisibility(View.VISIBLE);
                        }
                    } else {
                        errorLayout.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                        emptyImage.setVisibility(View.GONE);
                    }
                    // A successful status and an error status both end here, hiding the progress
                    // views.
                    loadMoreLayout.setVisibility(View.GONE);
                    refreshLayout.setRefreshing(false);
                    loadingLayout.setVisibility(View.GONE);

                }

                @Override
                public void onFailure(Call<Data> call, Throwable t) {
                    errorLayout.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                    emptyImage.setVisibility(View.GONE);
                    loadMoreLayout.setVisibility(View.GONE);
                    loadingLayout.setVisibility(View.GONE);
                }
            });
        } else {
            // Logged out: only the login prompt is shown, and tapping its text opens
            // LoginActivity.
            errorLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            connectLayout.setVisibility(View.VISIBLE);
            loadMoreLayout.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.GONE);
            connectText.setOnClickListener(this::onLoginRetryClick);


        }
    }

    private void setListeners() {
        // Pull-to-refresh does a full reset rather than appending to the current list.
        refreshLayout.setOnRefreshListener(() -> {
            resetAndReload();
        });

        faqButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://streaming.example/faq"));
                startActivity(browserIntent);
            }
        });

        // This button and the one below repeat resetAndReload's steps.
        tryAgainNoGoogleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                adCounter = 0;
                posters.clear();
                posters.add(new Poster().setTypeView(2));
                adapter.notifyDataSetChanged();
                loadFavorites();
            }
        });

        tryAgainGoogleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                adCounter = 0;
                posters.clear();
                posters.add(new Poster().setTypeView(2));
                adapter.notifyDataSetChanged();
                loadFavorites();
            }
        });
    }

    private void bindViews() {

        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh_layout_favorites_fragment);
        loadMoreLayout = (RelativeLayout) rootView.findViewById(R.id.relative_layout_load_more_favorites_fragment);
        loadingLayout = (LinearLayout) rootView.findViewById(R.id.linear_layout_load_favorites_fragment);
        errorLayout = (LinearLayout) rootView.findViewById(R.id.linear_layout_page_error_favorites_fragment);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view_favorites_fragment);
        emptyImage = (ImageView) rootView.findViewById(R.id.image_view_empty_list);
        connectLayout = (LinearLayout) rootView.findViewById(R.id.ll_please_connect);
        connectText = (TextView) rootView.findViewById(R.id.please_connect);
        tryAgainGoogleButton = (Button) rootView.findViewById(R.id.button_try_again_google);
        tryAgainNoGoogleButton = (Button) rootView.findViewById(R.id.button_try_again_no_google);
        faqButton = (Button) rootView.findViewById(R.id.button_try_again_faq);
        // The adapter receives the posters list itself, not a copy.
        adapter = new PosterAdapter(posters, getActivity(), true);


        // The header row and native ad rows span the full grid width
        if (nativeAdsEnabled) {
            if (DeviceUtils.isTablet()) {
                if (DeviceUtils.isLandscape()) {
                    // Six columns on a landscape tablet, matching the ×6 multiplier used in
                    // loadAdSettings.
                    gridLayoutManager = new GridLayoutManager(getActivity().getApplicationContext(), 6, RecyclerView.VERTICAL, false);
                    gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                        @Override
                        public int getSpanSize(int position) {
                            return position % (nativeAdInterval + 1) == 0 || position == 0? 6 : 1;
                        }
                    });
                } else {
                    gridLayoutManager = new GridLayoutManager(getActivity().getApplicationContext(), 3, RecyclerView.VERTICAL, false);
                    gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                        @Override
                        public int getSpanSize(int position) {
                            return position % (nativeAdInterval + 1) == 0 || position == 0? 3 : 1;
                        }
                    });
                }
            } else {
                gridLayoutManager = new GridLayoutManager(getActivity().getApplicationContext(), 3, RecyclerView.VERTICAL, false);
                gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        return position % (nativeAdInterval + 1) == 0 || position == 0? 3 : 1;
                    }
                });
            }
        } else {
            if (DeviceUtils.isTablet()) {
                if (DeviceUtils.isLandscape()) {
                    gridLayoutManager = new GridLayoutManager(getActivity().getApplicationContext(), 6, RecyclerView.VERTICAL, false);
                    gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                        @Override
                        public int getSpanSize(int position) {
                            return position == 0? 6 : 1;
                        }
                    });
                } else {
                    gridLayoutManager = new GridLayoutManager(getActivity().getApplicationContext(), 3, RecyclerView.VERTICAL, false);
                    gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                        @Override
                        public int getSpanSize(int position) {
                            return position == 0? 3 : 1;
                        }
                    });
                }
            } else {
                gridLayoutManager = new GridLayoutManager(getActivity().getApplicationContext(), 3, RecyclerView.VERTICAL, false);
                gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        return position == 0? 3 : 1;
                    }
                });
            }

        }


        // This tells RecyclerView that item changes do not alter its own size, so it can skip
        // relayout of the RecyclerView itself on adapter updates.
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(gridLayoutManager);
    }

    /**
     * The first load waits until the fragment is first visible with its view. The loaded flag
     * keeps later visibility changes from reloading.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // rootView is null when the hint comes before onCreateView; onCreateView replays it later.
        // loaded is set before the request so repeated visible hints do not start another fetch.
        if (isVisibleToUser && !loaded && rootView != null) {
            loaded = true;
            // Notifying first shows the header row while the request is running.
            adapter.notifyDataSetChanged();
            loadFavorites();
        }
    }

    /**
     * Shows the login prompt when logged out; once logged in, a shown prompt gives way to the
     * user's list. Views must already be bound by onCreateView.
     */
    public void checkLoggedIn() {
       // Replaces the prefs field with a fresh instance before reading LOGGED.
       prefs = new Prefs(getActivity().getApplicationContext());
        if (!prefs.getString("LOGGED").equals("TRUE")) {
            errorLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            connectLayout.setVisibility(View.VISIBLE);
            loadMoreLayout.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.GONE);
            connectText.setOnClickListener(this::onLoginButtonClick);
        } else if (connectLayout.getVisibility() == View.VISIBLE) {
            resetAndReload();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


}
