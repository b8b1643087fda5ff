/*
 * Shows a paged grid of posters with a full-width header row and, when enabled in the stored
 * preferences, full-width ad slots inserted after a fixed number of posters. onCreateView binds
 * the views and builds the grid layout from preferences and device shape, and the first load
 * starts once the fragment is shown with its view. loadMovies requests the page in page, appends
 * the answer to displayedPosters and advances page. The scroll listener, swipe refresh and retry
 * buttons drive further requests. A reset clears the list back to the header, and pageCall lets
 * only the newest request update the screen.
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

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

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
import zero.film.lite.entity.Poster;

public class MoviesFragment extends Fragment {

    private RecyclerView moviesRecycler;
    private GridLayoutManager gridLayoutManager;
    private LinearLayout loadingLayout;
    private LinearLayout errorLayout;
    private RelativeLayout loadMoreLayout;
    private SwipeRefreshLayout swipeRefresh;
    private Button tryAgainGoogleButton;
    private Button tryAgainNoGoogleButton;
    private Button faqButton;
    private final List posters = new ArrayList<>();
    /**
     * The list the adapter renders, handed to it by reference in bindViews, so every change here
     * must be followed by a notify call. It holds the header at 0, then posters, with type 5
     * entries marking ad slots.
     */
    private final List displayedPosters = new ArrayList<>();
    private PosterAdapter adapter;
    private View rootView;
    private final Integer zero = 0;
    private final int headerPosition = 0;

    // PAGINATION
    private boolean canLoadMore = true;
    /**
     * Index of the next page to request. It starts at 0 and advances only after a nonempty page
     * arrives, so a failed or empty request asks for the same page again.
     */
    private Integer page = zero;
    /**
     * Grid metrics, refreshed on each downward scroll and read only inside the scroll listener.
     */
    private int visibleItemCount;
    private int totalItemCount;
    private int firstVisibleItem;
    private LinearLayout tryAgainGoogleLayout;
    private LinearLayout tryAgainNoGoogleLayout;
    private Prefs appPrefs;
    /**
     * Posters added since the last ad slot. It carries across pages, so ad spacing continues over
     * page boundaries, and it returns to zero whenever the list is reset.
     */
    private Integer adCounter = zero;
    private ImageView emptyImage;

    // FILTRES
    private int categoryId = 0;
    /**
     * Filter values sent with every page request; nothing in this class changes them.
     */
    private String sortOrder = "created";

    private boolean shouldShowFooter = true;

    private boolean shouldLoadOnStart = true;
    private boolean hasLoaded = false;
    /** The latest page request: a refresh or retry makes the answer of an earlier one stale. */
    private Call<List<Poster>> pageCall;

    // ADVERTISING
    private Integer nativeAdInterval = 2;
    /**
     * These defaults (off, every 2) hold only until bindViews reads the preferences, which happens
     * before the grid and its span lookup are built.
     */
    private Boolean nativeAdsEnabled = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Set the global view.
        rootView = inflater.inflate(R.layout.fragment_movies, container, false);

        // A view type 2 item at position 0. Every reset adds it again, because the span lookups
        // and ad positions count on it. A view rebuilt for a kept fragment shows the kept list.
        if (displayedPosters.isEmpty()) {
            displayedPosters.add(new Poster().setTypeView(2));
        }
        // Must exist before bindViews, which reads the ad and retry settings from it.
        appPrefs = new Prefs(getActivity());

        bindViews();
        setupListeners();
        // A page marked visible before its view existed loads now.
        if (getUserVisibleHint()) {
            setUserVisibleHint(true);
        }

        return rootView;
    }

    private void setupListeners() {

        // Swipe refresh.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Counters, page and list all return to their starting state, and the adapter is
                // told before loading so no stale rows stay visible. loadMovies then replaces
                // pageCall, so an answer to any earlier request is dropped.
                adCounter = zero;
                page = zero;
                canLoadMore = true;
                displayedPosters.clear();
                displayedPosters.add(new Poster().setTypeView(2));
                adapter.notifyDataSetChanged();
                loadMovies();
            }
        });


        // Open the FAQ.
        faqButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://app.example/faq")));
            }
        });

        // No Google: Try again.
        tryAgainNoGoogleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same reset as a swipe refresh, so a retry after a failure starts again from page
                // 0.
                adCounter = zero;
                page = zero;
                canLoadMore = true;
                displayedPosters.clear();
                displayedPosters.add(new Poster().setTypeView(2));
                adapter.notifyDataSetChanged();
                loadMovies();
            }
        });

        // Google: Try again.
        tryAgainGoogleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                adCounter = zero;
                page = zero;
                canLoadMore = true;
                displayedPosters.clear();
                displayedPosters.add(new Poster().setTypeView(2));
                adapter.notifyDataSetChanged();
                loadMovies();
            }
        });


        // Listener to detect the end of the scrolling
        moviesRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolling can trigger a load; upward or sideways movement never
                // does.
                if (dy > 0) {
                    visibleItemCount = gridLayoutManager.getChildCount();
                    totalItemCount = gridLayoutManager.getItemCount();
                    firstVisibleItem = gridLayoutManager.findFirstVisibleItemPosition();

                    if (canLoadMore) {

                        // End of scrolling.
                        if (visibleItemCount + firstVisibleItem >= totalItemCount) {
                            canLoadMore = false;
                            loadMovies();
                        }
                    }
                }
            }
        });

    }

    private void bindViews() {

        // Ads are on unless the value is exactly "FALSE". The interval is lines times columns (6
        // for a landscape tablet, 3 otherwise), so an ad slot always follows whole rows. For
        // example, 2 lines on a phone gives 6. A value that is not a number makes parseInt throw.
        if (!appPrefs.getString("ADMIN_NATIVE_TYPE").equals("FALSE")) {
            nativeAdsEnabled = true;

            if (DeviceUtils.isTablet()) { // is Tablet

                if (DeviceUtils.isLandscape()) { // in landscape
                    nativeAdInterval = Integer.parseInt(appPrefs.getString("ADMIN_NATIVE_LINES")) * 6;
                } else {
                    nativeAdInterval = Integer.parseInt(appPrefs.getString("ADMIN_NATIVE_LINES")) * 3;
                }
            } else {
                nativeAdInterval = Integer.parseInt(appPrefs.getString("ADMIN_NATIVE_LINES")) * 3;
            }
        }

        tryAgainGoogleButton = rootView.findViewById(R.id.button_try_again_google);
        tryAgainNoGoogleButton = rootView.findViewById(R.id.button_try_again_no_google);
        faqButton = rootView.findViewById(R.id.button_try_again_faq);

        tryAgainGoogleLayout = rootView.findViewById(R.id.linear_layout_try_again_google);
        tryAgainNoGoogleLayout = rootView.findViewById(R.id.linear_layout_try_again_no_google);

        emptyImage = rootView.findViewById(R.id.image_view_empty_list);

        loadMoreLayout = rootView.findViewById(R.id.relative_layout_load_more_movies_fragment);
        swipeRefresh = rootView.findViewById(R.id.swipe_refresh_layout_movies_fragment);
        loadingLayout = rootView.findViewById(R.id.linear_layout_load_movies_fragment);
        errorLayout = rootView.findViewById(R.id.linear_layout_page_error_movies_fragment);
        moviesRecycler = rootView.findViewById(R.id.recycler_view_movies_fragment);

        if (appPrefs.getString("IS_GOOGLE").equals("TRUE")) {
            tryAgainGoogleLayout.setVisibility(View.VISIBLE);
            tryAgainNoGoogleLayout.setVisibility(View.GONE);
        } else {
            tryAgainNoGoogleLayout.setVisibility(View.VISIBLE);
            tryAgainGoogleLayout.setVisibility(View.GONE);
        }



        // The adapter gets the same list object, which is why later code edits displayedPosters
        // and calls notifyDataSetChanged.
        adapter = new PosterAdapter(displayedPosters, getActivity());

        if (nativeAdsEnabled) { // ON

            if (DeviceUtils.isTablet()) { // is Tablet

                if (DeviceUtils.isLandscape()) { // in landscape
                    gridLayoutManager = new GridLayoutManager(getActivity().getApplicationContext(), 6, GridLayoutManager.VERTICAL, false);
                    gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                        @Override
                        public int getSpanSize(int position) {
                            // Ad slots fall at every multiple of nativeAdInterval + 1 because the
                            // header takes position 0. With an interval of 12, posters fill 1 to
                            // 12, the ad lands at 13 (13 % 13 == 0) and takes all 6 columns, and
                            // the next ad lands at 26.
                            return (position % (nativeAdInterval + 1) == 0 || position == headerPosition) ? 6 : 1;
                        }
                    });
                } else {
                    gridLayoutManager = new GridLayoutManager(getActivity().getApplicationContext(), 3, GridLayoutManager.VERTICAL, false);
                    gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                        @Override
                        public int getSpanSize(int position) {
                            // Same rule as the landscape case, but with 3 columns, so the header
                            // and each ad slot fill one row of 3.
                            return (position % (nativeAdInterval + 1) == 0 || position == headerPosition) ? 3 : 1;
                        }
                    });
                }
            } else {
                gridLayoutManager = new GridLayoutManager(getActivity().getApplicationContext(), 3, GridLayoutManager.VERTICAL, false);
                gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        return (position % (nativeAdInterval + 1) == 0 || position == headerPosition) ? 3 : 1;
                    }
                });
            }

        } else { // OFF

            if (DeviceUtils.isTablet()) { // is Tablet

                if (DeviceUtils.isLandscape()) { // in landscape
                    gridLayoutManager = new GridLayoutManager(getActivity().getApplicationContext(), 6, GridLayoutManager.VERTICAL, false);
                    gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                        @Override
                        public int getSpanSize(int position) {
                            // With ads off, only the header spans the full width and every other
                            // item takes one column.
                            return (position == headerPosition) ? 6 : 1;
                        }
                    });
                } else {
                    gridLayoutManager = new GridLayoutManager(getActivity().getApplicationContext(), 3, GridLayoutManager.VERTICAL, false);
                    gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                        @Override
                        public int getSpanSize(int position) {
                            return (position == headerPosition) ? 3 : 1;
                        }
                    });
                }

            } else {
                gridLayoutManager = new GridLayoutManager(getActivity().getApplicationContext(), 3, GridLayoutManager.VERTICAL, false);
                gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        return (position == headerPosition) ? 3 : 1;
                    }
                });

            }


        }

        // The adapter and layout manager are attached after both are built, and the span lookup
        // reads nativeAdInterval, which was set earlier in this method.
        moviesRecycler.setHasFixedSize(true);
        moviesRecycler.setAdapter(adapter);
        moviesRecycler.setLayoutManager(gridLayoutManager);
    }

    private void loadMovies() {

        // The first page shows the full loading view, and later pages show only the footer below
        // the grid.
        if (page == zero) {
            loadingLayout.setVisibility(View.VISIBLE);
        } else {
            loadMoreLayout.setVisibility(View.VISIBLE);
        }

        // The pull-to-refresh spinner is dismissed at once, because the loading views above show
        // progress instead.
        swipeRefresh.setRefreshing(false);

        apiRest api = ApiClient.getClient().create(apiRest.class);

        Call<List<Poster>> call = api.getMoviesByFiltres(categoryId, sortOrder, page);
        // Recorded before enqueue, so the callback can check whether it still belongs to the
        // newest request.
        pageCall = call;

        call.enqueue(new Callback<List<Poster>>() {
            @Override
            public void onResponse(Call<List<Poster>> call, Response<List<Poster>> response) {
                // The answer to an older request is ignored, so it cannot append a stale page
                // after a refresh has cleared the list.
                if (call != pageCall) {
                    return;
                }

                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().size() > 0) {
                        for (int i = 0; i < response.body().size(); i++) {
                            displayedPosters.add(response.body().get(i));

                            // Each poster counts toward the next ad slot. When the count reaches
                            // the interval, a type 5 marker is appended right after that poster
                            // and counting restarts.
                            if (nativeAdsEnabled) { // ON

                                // Count the poster.
                                adCounter++;

                                // New Ad has arrived!
                                if (adCounter.equals(nativeAdInterval)) {
                                    // Reset the count.
                                    adCounter = zero;
                                    displayedPosters.add(new Poster().setTypeView(5));
                                }
                            }
                        }

                        errorLayout.setVisibility(View.GONE);
                        moviesRecycler.setVisibility(View.VISIBLE);
                        emptyImage.setVisibility(View.GONE);
                        adapter.notifyDataSetChanged();
                        // Only a nonempty page advances page and allows scrolling to request
                        // again.
                        page++;
                        canLoadMore = true;
                    } else {
                        // An empty first page shows the empty image instead of the grid. An empty
                        // later page changes nothing, and canLoadMore stays false, so scrolling
                        // stops requesting.
                        if (page == 0) { // if the page is empty
                            errorLayout.setVisibility(View.GONE);
                            moviesRecycler.setVisibility(View.GONE);
                            emptyImage.setVisibility(View.VISIBLE);
                        }
                    }
                }

                // Runs for every current answer, including an unsuccessful response or a null
                // body, which leaves the list as it was.
                loadMoreLayout.setVisibility(View.GONE);
                swipeRefresh.setRefreshing(false);
                // A failure hid the refresh view: an answer brings it back with the grid.
                swipeRefresh.setVisibility(View.VISIBLE);
                loadingLayout.setVisibility(View.GONE);

            }

            @Override
            public void onFailure(Call<List<Poster>> call, Throwable t) {
                if (call != pageCall) {
                    return;
                }

                // something went completely south
                errorLayout.setVisibility(View.VISIBLE);
                // The grid and the refresh layout are hidden, leaving only the error view.
                // canLoadMore stays false, so only the retry buttons start a new request.
                moviesRecycler.setVisibility(View.GONE);
                emptyImage.setVisibility(View.GONE);
                loadMoreLayout.setVisibility(View.GONE);
                swipeRefresh.setVisibility(View.GONE);
                loadingLayout.setVisibility(View.GONE);
            }
        });

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // The first load waits until the fragment is first shown with its view. hasLoaded keeps it
        // to once, and later pages come from scrolling.
        if (isVisibleToUser && rootView != null) { // Visible to user.
            if (!hasLoaded) { // Don't have loaded this content.
                hasLoaded = true;
                // Resetting page and canLoadMore here makes this first load request page 0,
                // whatever the fields held before.
                page = 0;
                canLoadMore = true;
                loadMovies();
            }
        }
    }
}
