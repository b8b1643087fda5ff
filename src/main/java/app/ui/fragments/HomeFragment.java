/*
 * Builds the home screen as a one-column list from a single homeData request. The list holds a
 * header row (type 0), a slides row (1) and an actors row (2) when those are non-empty, and one
 * row per genre (3). When native ads are enabled, an ad row (4) follows every nativeAdInterval
 * genres. The load runs as soon as the view is created, and again on pull-to-refresh or either
 * retry button. Only a successful response rebuilds items; an error status or a failure switches
 * to the error layout.
 */
package app.ui.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapter.HomeAdapter;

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
import zero.film.lite.entity.Genre;

public class HomeFragment extends Fragment {

    private View rootView;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private LinearLayout loadingLayout;
    private LinearLayout errorLayout;
    private LinearLayout googleLayout;
    private LinearLayout noGoogleLayout;
    private RelativeLayout loadMoreLayout;
    private Button googleButton;
    private Button noGoogleButton;
    private Button faqButton;
    private HomeAdapter adapter;
    private GridLayoutManager layoutManager;
    private final int initialOffset = 0;

    /**
     * This is the same list object handed to HomeAdapter, so it is edited in place and then
     * announced with notifyDataSetChanged.
     */
    private final List items = new ArrayList();
    private Integer nativeAdInterval = 2;
    private Boolean nativeAdsEnabled = false;
    /**
     * Counts the genres added since the last ad row. It is compared with equals at the ad check
     * because == on two Integer objects compares identity, which matches only for cached small
     * values.
     */
    private Integer adCounter = 0;
    private List pendingItems = new ArrayList();
    private Prefs prefs;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_home, container, false);
        // prefs must be set before initViews, which reads it.
        prefs = new Prefs(getActivity());
        initViews();
        setListeners();
        loadHomeData();
        return rootView;
    }

    private void setListeners() {

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is hidden right after the request starts; showLoading displays
                // progress instead.
                loadHomeData();
                refreshLayout.setRefreshing(false);
            }
        });

        googleButton.setOnClickListener(this::onGoogleRetry);
        noGoogleButton.setOnClickListener(this::onNoGoogleRetry);

        faqButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://streaming.example/faq"));
                startActivity(browserIntent);
            }
        });
    }


    private void initViews() {
        // Any value other than "FALSE" enables ads. The tablet and phone branches assign the same
        // value because each genre row is a full line. For example, "2" places an ad after every
        // two genres, and a non-numeric value throws NumberFormatException.
        if (!prefs.getString("ADMIN_NATIVE_TYPE").equals("FALSE")) {
            nativeAdsEnabled = true;
            if (DeviceUtils.isTablet()) {
                nativeAdInterval = Integer.parseInt(prefs.getString("ADMIN_NATIVE_LINES"));
            } else {
                nativeAdInterval =  Integer.parseInt(prefs.getString("ADMIN_NATIVE_LINES"));
            }
        }

        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh_layout_home_fragment);
        loadingLayout = (LinearLayout) rootView.findViewById(R.id.linear_layout_load_home_fragment);
        errorLayout = (LinearLayout) rootView.findViewById(R.id.linear_layout_page_error_home_fragment);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view_home_fragment);
        loadMoreLayout = (RelativeLayout) rootView.findViewById(R.id.relative_layout_load_more_home_fragment);
        googleButton = (Button) rootView.findViewById(R.id.button_try_again_google);
        noGoogleButton = (Button) rootView.findViewById(R.id.button_try_again_no_google);
        faqButton = (Button) rootView.findViewById(R.id.button_try_again_faq);
        googleLayout = (LinearLayout) rootView.findViewById(R.id.linear_layout_try_again_google);
        noGoogleLayout = (LinearLayout) rootView.findViewById(R.id.linear_layout_try_again_no_google);
        // IS_GOOGLE chooses which of the two retry layouts is visible. Both retry buttons run
        // loadHomeData.
        if (prefs.getString("IS_GOOGLE").equals("TRUE")) {
            googleLayout.setVisibility(View.VISIBLE);
            noGoogleLayout.setVisibility(View.GONE);
        } else {
            noGoogleLayout.setVisibility(View.VISIBLE);
            googleLayout.setVisibility(View.GONE);
        }

        // With one span, every row is full width, so no span lookup is needed.
        layoutManager = new GridLayoutManager(requireActivity(), 1, RecyclerView.VERTICAL, false);
        adapter = new HomeAdapter(items, getActivity());

        // The content changes on every response, so the RecyclerView's own size is not treated as
        // fixed.
        recyclerView.setHasFixedSize(false);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);
    }


    private void loadHomeData() {
        showLoading();
        apiRest api = ApiClient.getRetrofit().create(apiRest.class);
        Call<Data> call = api.homeData();
        call.enqueue(new Callback<Data>() {
            @Override
            public void onResponse(Call<Data> call, Response<Data> response) {
                if (response.isSuccessful()) {
                    // Items are cleared only on success, so a failed refresh keeps the earlier
                    // rows behind the error layout. Resetting adCounter makes ad positions restart
                    // from the first genre.
                    items.clear();
                    adCounter = 0;
                    items.add(new Data().setViewType(0));
                    if (response.body() != null && response.body().getSlides().size() > 0) {
                        Data data = new Data();
                        data.setViewType(1);
                        data.setSlides(response.body().getSlides());
                        items.add(data);
                    }
                    if (response.body() != null && response.body().getActors().size() > 0) {
                        Data data = new Data();
                        data.setViewType(2);
                        data.setActors(response.body().getActors());
                        items.add(data);
                    }

                    if (response.body() != null && response.body().getGenres().size() > 0) {
                        for (int i = 0; i < response.body().getGenres().size(); i++) {
                            Data data = new Data();
                            data.setViewType(3);
                            data.setGenre((Genre) response.body().getGenres().get(i));
                            items.add(data);
                            // Insert a native ad row after every nativeAdInterval genres
                            if (nativeAdsEnabled){
                                adCounter++;
                                if (adCounter.equals(nativeAdInterval)) {
                                    adCounter = 0;
                                    // Trace with an interval of 2 and five genres: g1, g2, ad, g3,
                                    // g4, ad, g5.
                                    items.add(new Data().setViewType(4));
                                }
                            }
                        }
                    }
                    showContent();
                    adapter.notifyDataSetChanged();
                } else {
                    showError();
                }

            }

            @Override
            public void onFailure(Call<Data> call, Throwable t) {
                showError();
            }
        });
    }

    private void showError() {
        loadingLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }

    private void showContent() {
        loadingLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * The loading state hides both the list and the error layout until the callback picks content
     * or error.
     */
    private void showLoading() {
        loadingLayout.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
    }

    private void onGoogleRetry(View view) {
        loadHomeData();
    }

    private void onNoGoogleRetry(View view) {
        loadHomeData();
    }

}
