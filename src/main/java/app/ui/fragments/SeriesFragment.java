/*
 * Shows series posters in a paged grid fed by a REST endpoint, with a full-width header at
 * position 0 and, when prefs enable them, full-width native ad items after every adInterval
 * posters. onCreateView adds the header, reads prefs in initViews to pick the column count and
 * span rules, wires the refresh, retry and scroll listeners, then starts page 0 through
 * setUserVisibleHint. loadSeries fetches page pageNumber, appends posters and ad markers to the
 * list the adapter shows, and advances the page. Scrolling near the end calls it again while
 * canLoadMore is set, and refresh or retry reset to the header alone and page 0; an answer is
 * applied only if its call is still the one held in seriesCall.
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

public class SeriesFragment extends Fragment {

    /**
     * Null until onCreateView runs; setUserVisibleHint checks it so a hint that comes before the
     * view exists starts no load.
     */
    private View rootView;
    private RecyclerView recyclerView;
    private GridLayoutManager layoutManager;
    private SwipeRefreshLayout swipeRefresh;
    private PosterAdapter adapter;
    private final List cachedPosters = new ArrayList<>();
    /**
     * Rows the grid shows: the header (type 2) at index 0, then posters, with ad markers (type 5)
     * between them when ads are on; every change here is followed by notifyDataSetChanged.
     */
    private final List posters = new ArrayList<>();
    private LinearLayout loadingLayout;
    private RelativeLayout loadMoreLayout;
    private LinearLayout errorLayout;
    private final Integer defaultPage = 0;
    /**
     * Guards the scroll listener against a second request while one is pending: cleared before a
     * scroll load and set again only after a non-empty page, so an empty page, null body or
     * failure stops endless scrolling until refresh or retry.
     */
    private boolean canLoadMore = true;
    private int visibleItemCount, totalItemCount, firstVisibleItem;
    private final int initialIndex = 0;
    /**
     * Zero-based page sent to the server; 0 also chooses the full-screen loading view over the
     * bottom load-more bar.
     */
    private Integer pageNumber = defaultPage;
    /**
     * Posters appended since the last ad; it carries over between pages, so ad spacing runs on
     * across page boundaries and only refresh or retry restart it.
     */
    private Integer adCounter = defaultPage;
    /**
     * Sent unchanged with each page request, together with sortOrder.
     */
    private int filterId = 0;
    private String sortOrder = "created";
    private boolean isFirstLaunch = true;
    private boolean ready = true;
    /**
     * Set once and never cleared, so the first page loads on the first visible hint only; a
     * rebuilt view keeps the existing list instead of reloading.
     */
    private boolean dataRequested = false;
    /** The latest page request: a refresh or retry makes the answer of an earlier one stale. */
    private Call seriesCall;
    /**
     * Posters between two ads; the default 2 is replaced in initViews by the configured line count
     * times the column count.
     */
    private Integer adInterval = 2;
    private Boolean adsEnabled = false;

    private Button tryAgainGoogleButton;
    private Button tryAgainNoGoogleButton;
    private Button faqButton;
    private ImageView emptyImage;
    private LinearLayout googleTryAgainLayout;
    private LinearLayout noGoogleTryAgainLayout;
    private Prefs config;

    public SeriesFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_series, container, false);
        // The header goes in before the adapter is built, so position 0 is the header on the first
        // layout pass. A view rebuilt for a kept fragment shows the kept list.
        if (posters.isEmpty()) {
            posters.add(new Poster().setTypeView(2));
        }
        // Must exist before initViews, which reads the ad and Google settings from it.
        config = new Prefs(getActivity());
        // Views are found before listeners are attached, since setupListeners uses each of them.
        initViews();
        setupListeners();
        // A page marked visible before its view existed loads now.
        if (getUserVisibleHint()) {
            setUserVisibleHint(true);
        }
        return rootView;
    }

    //CHARGE LA PREMIERE PAGE QUAND LE FRAGMENT DEVIENT VISIBLE
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The super call stores the hint, which is what getUserVisibleHint in onCreateView reads
        // back.
        super.setUserVisibleHint(isVisibleToUser);
        // The first page loads on the first visible hint with a view only. Later pages come from
        // scrolling, and reloads come from refresh or retry.
        if (isVisibleToUser && !dataRequested && rootView != null) {
            dataRequested = true;
            pageNumber = 0;
            canLoadMore = true;
            loadSeries();
        }
    }

    private void initViews() {

        // Any value other than exactly FALSE turns ads on.
        if(!config.getString("ADMIN_NATIVE_TYPE").equals("FALSE")){
            adsEnabled = true;
            if(DeviceUtils.isTablet()){
                if(DeviceUtils.isLandscape()){
                    // Multiplying by the column count makes adInterval whole rows:
                    // ADMIN_NATIVE_LINES of 2 gives 12 on a landscape tablet and 6 elsewhere; a
                    // non-numeric value makes parseInt throw NumberFormatException.
                    adInterval = Integer.parseInt(config.getString("ADMIN_NATIVE_LINES")) * 6;
                }else{
                    adInterval = Integer.parseInt(config.getString("ADMIN_NATIVE_LINES")) * 3;
                }
            }else{
                adInterval = Integer.parseInt(config.getString("ADMIN_NATIVE_LINES")) * 3;
            }
        }

        tryAgainGoogleButton = (Button) rootView.findViewById(R.id.button_try_again_google);
        tryAgainNoGoogleButton = (Button) rootView.findViewById(R.id.button_try_again_no_google);
        faqButton = (Button) rootView.findViewById(R.id.button_try_again_faq);
        googleTryAgainLayout = (LinearLayout) rootView.findViewById(R.id.linear_layout_try_again_google);
        noGoogleTryAgainLayout = (LinearLayout) rootView.findViewById(R.id.linear_layout_try_again_no_google);
        emptyImage = (ImageView) rootView.findViewById(R.id.image_view_empty_list);
        loadMoreLayout = (RelativeLayout) rootView.findViewById(R.id.relative_layout_load_more_series_fragment);
        swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh_layout_series_fragment);
        loadingLayout = (LinearLayout) rootView.findViewById(R.id.linear_layout_load_series_fragment);
        errorLayout = (LinearLayout) rootView.findViewById(R.id.linear_layout_page_error_series_fragment);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view_series_fragment);

        //GESTION CONFIG GOOGLE RECUPERATION
        if(config.getString("IS_GOOGLE").equals("TRUE")){
            googleTryAgainLayout.setVisibility(View.VISIBLE);
            noGoogleTryAgainLayout.setVisibility(View.GONE);
        }else{
            noGoogleTryAgainLayout.setVisibility(View.VISIBLE);
            googleTryAgainLayout.setVisibility(View.GONE);
        }

        adapter = new PosterAdapter(posters, getActivity());

        if(adsEnabled) {
            if (DeviceUtils.isTablet()) {
                if (DeviceUtils.isLandscape()) {
                    layoutManager = new GridLayoutManager(getActivity().getApplicationContext(), 6, GridLayoutManager.VERTICAL, false);
                    layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                        @Override
                        public int getSpanSize(int postion) {
                            // Full-width positions must match where loadSeries puts ads: with
                            // adInterval 6, the header is at 0, posters fill 1 to 6, the ad lands
                            // at 7, then 14 and so on, all multiples of 7.
                            if (postion % (adInterval + 1) == 0 || postion == 0) {
                                return (6);
                            } else {
                                return (1);
                            }
                        }
                    });

                } else {
                    layoutManager = new GridLayoutManager(getActivity().getApplicationContext(), 3, GridLayoutManager.VERTICAL, false);
                    layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                        @Override
                        public int getSpanSize(int postion) {
                            if (postion % (adInterval + 1) == 0 || postion == 0) {
                                return (3);
                            } else {
                                return (1);
                            }
                        }
                    });
                }
            } else {
                layoutManager = new GridLayoutManager(getActivity().getApplicationContext(), 3, GridLayoutManager.VERTICAL, false);
                layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int postion) {
                        if (postion % (adInterval + 1) == 0 || postion == 0) {
                            return (3);
                        } else {
                            return (1);
                        }
                    }
                });
            }
        }else{
            //SANS PUB
            if (DeviceUtils.isTablet()) {
                if (DeviceUtils.isLandscape()) {
                    layoutManager = new GridLayoutManager(getActivity().getApplicationContext(), 6, GridLayoutManager.VERTICAL, false);
                    layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                        @Override
                        public int getSpanSize(int postion) {
                            // Without ads only the header at position 0 spans the full row.
                            if (postion == 0) {
                                return (6);
                            } else {
                                return (1);
                            }
                        }
                    });
                } else {
                    layoutManager = new GridLayoutManager(getActivity().getApplicationContext(), 3, GridLayoutManager.VERTICAL, false);
                    layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                        @Override
                        public int getSpanSize(int postion) {
                            if (postion == 0) {
                                return (3);
                            } else {
                                return (1);
                            }
                        }
                    });
                }
            } else {
                layoutManager = new GridLayoutManager(getActivity().getApplicationContext(), 3, GridLayoutManager.VERTICAL, false);
                layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int postion) {
                        if (postion == 0) {
                            return (3);
                        } else {
                            return (1);
                        }
                    }
                });
            }
        }
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);

    }

    private void setupListeners() {

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting adCounter with the list keeps ads on multiples of adInterval + 1, as
                // the span lookup expects.
                adCounter = 0;
                pageNumber = 0;
                canLoadMore = true;
                posters.clear();
                posters.add(new Poster().setTypeView(2));
                // Notifying before the request clears the old rows at once instead of when the
                // answer arrives.
                adapter.notifyDataSetChanged();
                // The new call replaces seriesCall, so any answer still pending from an earlier
                // request is ignored.
                loadSeries();
            }
        });

        tryAgainGoogleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same reset as pull-to-refresh: back to the header alone and page 0.
                adCounter = 0;
                pageNumber = 0;
                canLoadMore = true;
                posters.clear();
                posters.add(new Poster().setTypeView(2));
                adapter.notifyDataSetChanged();
                loadSeries();
            }
        });

        faqButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the FAQ page through an implicit view intent; startActivity throws
                // ActivityNotFoundException if nothing on the device handles it.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://site.example/faq"));
                startActivity(intent);
            }
        });


        tryAgainNoGoogleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adCounter = 0;
                pageNumber = 0;
                canLoadMore = true;
                posters.clear();
                posters.add(new Poster().setTypeView(2));
                adapter.notifyDataSetChanged();
                loadSeries();
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls can reach the end, so upward ones skip the check.
                if (dy > 0) {
                    visibleItemCount = layoutManager.getChildCount();
                    totalItemCount = layoutManager.getItemCount();
                    firstVisibleItem = layoutManager.findFirstVisibleItemPosition();

                    if (canLoadMore) {
                        // Loads when the last visible position reaches the end, e.g. first visible
                        // 20 plus 4 children against 24 items.
                        if ((firstVisibleItem + visibleItemCount) >= totalItemCount) {
                            // Cleared before the request so later scroll events in the same
                            // gesture start no duplicate load.
                            canLoadMore = false;
                            loadSeries();
                        }
                    }
                }
            }
        });


    }

    /**
     * Builds the request from filterId, sortOrder and pageNumber, keeps it in seriesCall and
     * enqueues it; the callbacks update the list and the loading, error and empty views.
     */
    private void loadSeries() {

        if (pageNumber == 0) {
            loadingLayout.setVisibility(View.VISIBLE);
        } else {
            loadMoreLayout.setVisibility(View.VISIBLE);
        }

        // Progress shows through the loading views, so the pull-to-refresh spinner is stopped
        // right away.
        swipeRefresh.setRefreshing(false);

        (seriesCall = ApiClient.getClient().create(apiRest.class).getSeriesByFiltres(filterId, sortOrder, pageNumber)).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                // A refresh or retry issued since this call was made has replaced seriesCall, so
                // this answer would mix old rows into the new list.
                if (call != seriesCall) {
                    return;
                }
                if (response.isSuccessful()) {
                    if(response.body() != null){
                        // An empty page leaves pageNumber as is and canLoadMore false, which ends
                        // scroll loading.
                        if (((List) response.body()).size() > 0) {

                            for (int i = 0; i < ((List) response.body()).size(); i++) {
                                posters.add((Poster) ((List) response.body()).get(i));
                                if(adsEnabled) {
                                    // With adInterval 6 and adCounter 0, a page of 14 posters gets
                                    // ads after the 6th and 12th and leaves adCounter at 2 for the
                                    // next page.
                                    adCounter++;
                                    if (adCounter.equals(adInterval)) {
                                        //AJOUT PUB
                                        adCounter = 0;
                                        posters.add(new Poster().setTypeView(5));
                                    }
                                }
                            }

                            errorLayout.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                            emptyImage.setVisibility(View.GONE);
                            adapter.notifyDataSetChanged();
                            // The page advances only after a non-empty page, so a failed page is
                            // asked for again on refresh.
                            pageNumber++;
                            canLoadMore = true;

                        } else {
                            // An empty later page leaves the grid as it is; only an empty first
                            // page shows the empty image.
                            if (pageNumber == 0) {
                                errorLayout.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.GONE);
                                emptyImage.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                } else {
                    // A non-success status hides the grid but keeps the loaded rows.
                    errorLayout.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                    emptyImage.setVisibility(View.GONE);
                }
                // These steps run for every success, empty, null-body or error-status answer.
                loadMoreLayout.setVisibility(View.GONE);
                swipeRefresh.setRefreshing(false);
                // A failure hid the refresh view: an answer brings it back with the grid.
                swipeRefresh.setVisibility(View.VISIBLE);
                loadingLayout.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                if (call != seriesCall) {
                    return;
                }
                errorLayout.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                emptyImage.setVisibility(View.GONE);
                loadMoreLayout.setVisibility(View.GONE);
                // Hiding the refresh layout also removes the pull-to-refresh gesture until a later
                // answer shows it again.
                swipeRefresh.setVisibility(View.GONE);
                loadingLayout.setVisibility(View.GONE);
            }
        });
    }

}
