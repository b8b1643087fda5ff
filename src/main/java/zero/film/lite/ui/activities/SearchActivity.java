/*
 * Runs a single search for the query passed in the launching Intent and shows the results as a
 * poster grid, with optional native ad items mixed in. onCreate seeds the shared posters list with
 * one type-8 item, then initViews builds the views, adapter and grid, bindListeners wires the
 * reset actions, and loadResults sends the request. Each response appends to the same list the
 * adapter reads and then redraws it, while failures switch to an error layout. Refresh and
 * try-again clear the list back to its single seed item and reload, cancelling any request still
 * in flight.
 */
package zero.film.lite.ui.activities;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ironsource.mediationsdk.IronSource;

import storage.Prefs;
import utils.DeviceUtils;
import ads.AdsHelper;

import java.util.ArrayList;

import app.adapter.PosterAdapter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import zero.film.lite.R;
import zero.film.lite.api.ApiClient;
import zero.film.lite.api.apiRest;
import zero.film.lite.entity.Data;
import zero.film.lite.entity.Poster;

public class SearchActivity extends AppCompatActivity  {


    /**
     * Search text from the launching Intent, with every straight apostrophe swapped for ’. It is
     * used as the toolbar title, as the no-result text and as the request argument.
     */
    private String query;

    private SwipeRefreshLayout refreshLayout;
    private Button tryAgainGoogleButton;
    private Button tryAgainNoGoogleButton;
    private Button tryAgainFaqButton;
    private LinearLayout tryAgainGoogleLayout;
    private LinearLayout tryAgainNoGoogleLayout;
    private LinearLayout errorLayout;
    private RecyclerView recyclerView;
    private GridLayoutManager layoutManager;
    private PosterAdapter adapter;
    private LinearLayout loadingLayout;
    private RelativeLayout noResultLayout;
    private TextView emptyText;
    private TextView requestText;
    private TextView channelSearchText;
    private Prefs prefs;
    /**
     * The adapter reads this same list. Index 0 holds a type-8 item, followed by result posters
     * and, when native ads are on, type-5 ad items. Every reset clears the list and puts a type-8
     * item back first.
     */
    ArrayList posters = new ArrayList<>();
    private boolean firstLoad = true;
    private Integer pageIndex = 0;
    private Integer lastPage = 0;
    /**
     * Counts posters appended since the last ad item. When it reaches adsInterval, an ad item is
     * added and the count returns to zero. Resets also zero it, so the count restarts with the
     * list.
     */
    private Integer itemCounter = 0;
    /**
     * Number of posters between ad items. When native ads are on, initViews sets it to
     * ADMIN_NATIVE_LINES times 3, or times 6 on a tablet.
     */
    private Integer adsInterval = 2;
    private Boolean nativeAdsEnabled = false;
    private int offset = 0;
    /**
     * The latest request, kept so loadResults can cancel it before starting another.
     */
    private Call<Data> searchCall;



    /**
     * Must run after initViews, which assigns every view and the adapter used here.
     * Pull-to-refresh and both try-again buttons perform the same reset: zero the counters, reduce
     * the list to one new type-8 item, redraw, then call loadResults.
     */
    private void bindListeners() {
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                itemCounter = 0;
                pageIndex = 0;
                firstLoad = true;
                posters.clear();
                posters.add(new Poster().setTypeView(8));
                adapter.notifyDataSetChanged();
                loadResults();

            }
        });

        tryAgainGoogleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                itemCounter = 0;
                pageIndex = 0;
                firstLoad = true;
                posters.clear();
                posters.add(new Poster().setTypeView(8));
                adapter.notifyDataSetChanged();
                loadResults();
            }
        });

        tryAgainNoGoogleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                itemCounter = 0;
                pageIndex = 0;
                firstLoad = true;
                posters.clear();
                posters.add(new Poster().setTypeView(8));
                adapter.notifyDataSetChanged();
                loadResults();
            }
        });

        // This button opens the FAQ page instead of retrying.
        tryAgainFaqButton.setOnClickListener(v -> openFaq(v));
    }



    private void initViews() {

        // The launching Intent must carry extras with a "query" string, because the contains call
        // below needs a non-null value.
        query = getIntent().getExtras().getString("query");
        if(query.contains("'")){
            query=query.replace("'","’");

        }



        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(query);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);




        // Any ADMIN_NATIVE_TYPE value other than "FALSE" turns native ads on. ADMIN_NATIVE_LINES
        // must then parse as an integer or parseInt throws. Example: 2 lines on a phone gives
        // adsInterval 6, so one ad follows every six posters.
        if (!prefs.getString("ADMIN_NATIVE_TYPE").equals("FALSE")) {

            nativeAdsEnabled = true;
            if (DeviceUtils.isTablet()) {

                adsInterval = (Integer.parseInt(prefs.getString("ADMIN_NATIVE_LINES")) * 6);

            } else {

                adsInterval = Integer.parseInt(prefs.getString("ADMIN_NATIVE_LINES")) * 3;

            }
        }



        loadingLayout = findViewById(R.id.linear_layout_load_search_activity);
        emptyText = findViewById(R.id.text_view_empty_list);
        requestText = findViewById(R.id.text_view_demande);
        channelSearchText = findViewById(R.id.channel_search);

        // When IS_GOOGLE is "TRUE", the request link and channel search text are hidden. The same
        // flag chooses which try-again layout is shown below.
        if(prefs.getString("IS_GOOGLE").equals("TRUE")){

            requestText.setVisibility(View.GONE);
            channelSearchText.setVisibility(View.GONE);

        }

        requestText.setOnClickListener(v -> openTelegram(v));

        emptyText.setText(query);
        noResultLayout = findViewById(R.id.relative_layout_no_found);
        refreshLayout = findViewById(R.id.swipe_refresh_layout_list_search_search);
        tryAgainGoogleButton = findViewById(R.id.button_try_again_google);
        tryAgainNoGoogleButton = findViewById(R.id.button_try_again_no_google);
        tryAgainFaqButton = findViewById(R.id.button_try_again_faq);

        tryAgainGoogleLayout = findViewById(R.id.linear_layout_try_again_google);
        tryAgainNoGoogleLayout = findViewById(R.id.linear_layout_try_again_no_google);

        if (prefs.getString("IS_GOOGLE").equals("TRUE")) {

            tryAgainGoogleLayout.setVisibility(View.VISIBLE);
            tryAgainNoGoogleLayout.setVisibility(View.GONE);
        } else {

            tryAgainNoGoogleLayout.setVisibility(View.VISIBLE);
            tryAgainGoogleLayout.setVisibility(View.GONE);
        }

        errorLayout = findViewById(R.id.linear_layout_layout_error);
        recyclerView = findViewById(R.id.recycler_view_activity_search);
        // The adapter wraps the posters field itself, so appends in loadResults appear after
        // notifyDataSetChanged.
        adapter = new PosterAdapter(posters, this);

        // LAYOUT MANAGER
        if (nativeAdsEnabled) {

            // With ads on, a position that is a multiple of adsInterval + 1 spans the whole row.
            // Example on a phone with adsInterval 3: position 0 (type-8) is full width, 1 to 3 are
            // posters, and 4 is the ad item loadResults inserts after the third poster, so 4 % 4
            // == 0 makes it full width. The same holds for 8, 12 and so on. Tablets in landscape
            // use 6 columns, all other cases 3.
            if (DeviceUtils.isTablet() && DeviceUtils.isLandscape()) {

                layoutManager = new GridLayoutManager(this, 6, GridLayoutManager.VERTICAL, false);
                layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        return (position % (adsInterval + 1) == 0 || position == 0 ? 6 : 1);
                    }
                });
            } else {

                layoutManager = new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);

                layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        return (position % (adsInterval + 1) == 0 || position == 0 ? 3 : 1);
                    }
                });
            }
        } else {

            if (DeviceUtils.isTablet() && DeviceUtils.isLandscape()) {

                layoutManager = new GridLayoutManager(this, 6, GridLayoutManager.VERTICAL, false);

                layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        // Without ads, only position 0 takes the full row and every poster takes
                        // one column.
                        return (position == 0 ? 6 : 1);
                    }
                });
            } else {

                layoutManager = new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);

                layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        return (position == 0 ? 3 : 1);
                    }
                });
            }
        }

        // Declares that the RecyclerView's own size does not change with adapter contents. This
        // lets notifyDataSetChanged skip re-measuring the container.
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);
    }


    private void openTelegram(View v) {



        Intent telegram = null;
        try {
            this.getPackageManager().getPackageInfo("org.telegram.messenger", 0);
             telegram = new Intent(Intent.ACTION_VIEW, Uri.parse("tg://resolve?domain=Example_Group"));
        } catch (PackageManager.NameNotFoundException e) {
            try {
                this.getPackageManager().getPackageInfo("org.thunderdog.challegram", 0);
                telegram = new Intent(Intent.ACTION_VIEW, Uri.parse("tg://resolve?domain=Example_Group"));
            } catch (PackageManager.NameNotFoundException ex) {
                // no Telegram client installed: open the web link instead
                telegram = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.telegram.me/Example_Group"));
            }
        }
        this.startActivity(telegram);
    }




    /**
     * Shows the loading layout, replaces any earlier request and appends the response's posters to
     * the current list. Callers that want a fresh list must clear it first, as every reset in
     * bindListeners does.
     */
    private void loadResults() {



        if(pageIndex == 0) {


            loadingLayout.setVisibility(View.VISIBLE);

        } else {


            loadingLayout.setVisibility(View.VISIBLE);

        }

        // Stops the pull-to-refresh spinner at once, since the loading layout now shows progress
        // instead.
        refreshLayout.setRefreshing(false);

        apiRest apiService = ApiClient.getClient().create(apiRest.class);
        Call<Data> call = apiService.searchData(query);
        // A request still in flight belongs to the list just reset: its answer must not append.
        if (searchCall != null) searchCall.cancel();
        searchCall = call;

        call.enqueue(new Callback<Data>() {
            @Override
            public void onResponse(Call<Data> call, Response<Data> response) {

                if (response.isSuccessful()) {

                    if (response.body() != null) {

                        if(response.body().getPosters() != null) {

                            // Each poster is appended in response order. With ads on, an ad item
                            // is added each time itemCounter reaches adsInterval. Example: with
                            // adsInterval 3 and 7 results, the list becomes header, P1 P2 P3, ad,
                            // P4 P5 P6, ad, P7, and itemCounter is left at 1.
                            for (int i = 0; i < response.body().getPosters().size(); i++) {

                                posters.add(response.body().getPosters().get(i));

                                // insert a native ad slot after every adsInterval posters
                                if (nativeAdsEnabled) {

                                    itemCounter++;

                                    if (itemCounter.equals(adsInterval)) {

                                        itemCounter = 0;
                                        posters.add(new Poster().setTypeView(5));
                                    }
                                }
                            }
                        }
                    }

                    // only the header item left: nothing was found
                    if (posters.size() == 1) {

                        errorLayout.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.GONE);
                        noResultLayout.setVisibility(View.VISIBLE);

                    } else {

                        errorLayout.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        noResultLayout.setVisibility(View.GONE);
                    }

                } else {

                    errorLayout.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                    noResultLayout.setVisibility(View.GONE);

                }

                refreshLayout.setRefreshing(false);
                // A failure hid the refresh view: an answer brings it back with the grid.
                refreshLayout.setVisibility(View.VISIBLE);
                loadingLayout.setVisibility(View.GONE);

                // Runs on both success and HTTP error, so the grid reflects the list even when
                // nothing was appended.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<Data> call, Throwable t) {

                // A call cancelled for a newer one is no failure.
                if (call.isCanceled()) return;
                // Connection or conversion failures end here. Besides showing the error layout,
                // this also hides the refresh container itself until the next answer.
                errorLayout.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                noResultLayout.setVisibility(View.GONE);
                refreshLayout.setVisibility(View.GONE);
                loadingLayout.setVisibility(View.GONE);

            }
        });
    }




    /**
     * Order matters here. prefs must exist before initViews reads it. The type-8 item must be in
     * posters before the adapter is built. bindListeners needs the views from initViews, and
     * loadResults comes last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);


        prefs = new Prefs(getApplicationContext());
        posters.add(new Poster().setTypeView(8));
        AdsHelper.showBanner(this, findViewById(R.id.linear_layout_ads));

        initViews();
        bindListeners();

        loadResults();
    }




    /**
     * The toolbar's up arrow is handled as a back press, so this screen closes instead of
     * navigating up.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            super.onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Forwards pause and resume to the IronSource SDK so its ad state follows this activity's
     * lifecycle.
     */
    @Override
    protected void onPause() {
        super.onPause();
        IronSource.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        IronSource.onResume(this);
    }
    /**
     * Opens the FAQ page through a plain ACTION_VIEW Intent, letting the system choose the
     * browser.
     */
    private void openFaq(View v) {

        startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://streaming-app.example/faq")));
    }


}
