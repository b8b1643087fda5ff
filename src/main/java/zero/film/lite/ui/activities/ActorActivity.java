/*
 * Shows the films of one actor, taken from the "actor" intent extra, in a grid that loads page by
 * page. onCreate wires the views and picks a grid of 3 or 6 columns. It then attaches the tab,
 * refresh and scroll listeners and calls loadActorFilms for the first page. loadActorFilms turns
 * the actor name into a slug and queues a request for the page in pageCursor, handing the reply to
 * an ActorFilmsCallback built on this activity. The state those helpers can reach sits in public
 * fields, with filmList as the list the PosterAdapter displays.
 */
package zero.film.lite.ui.activities;

import ads.AdsHelper;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.appcompat.app.AppCompatActivity;

import app.adapter.PosterAdapter;

import com.airbnb.lottie.LottieAnimationView;

import data.ContentRepository;

import handlers.ActorClickListener;
import handlers.ActorFilmsCallback;
import handlers.ActorSpanLookup;

import java.util.ArrayList;

import listeners.PageScrollListener;
import listeners.RefreshListener;

import network.CallbackWrapper;

import config.DeviceConfig;
import util.UserSession;

import zero.film.lite.R;
import zero.film.lite.entity.Actor;
import zero.film.lite.entity.Poster;

/**
 * Fields are public so the listener and callback objects, each constructed with this activity, can
 * read and change them.
 */
public class ActorActivity extends AppCompatActivity {
    public Integer adCounter = 0;
    public final Poster emptyItem = new Poster();
    /**
     * Defaults to 2 and is replaced in onCreate only when the session is active.
     */
    public Integer spanCount = 2;
    public String fromSource;
    public int totalPages, currentPage;
    public Boolean adRowsEnabled = false;
    public UserSession userSession;
    public ContentRepository repository;
    public PosterAdapter filmAdapter;
    public GridLayoutManager gridLayoutManager;
    /**
     * Raw list shared with filmAdapter, which onCreate builds over this same instance, so items
     * added here reach the grid once the adapter is notified.
     */
    public final ArrayList filmList = new ArrayList();
    public boolean hasMoreFlag = true;
    /**
     * Page number sent to getActorItems. It starts at 1, and page 1 is the only page that shows
     * loadingContainer.
     */
    public Integer pageCursor = 1;
    public SwipeRefreshLayout refreshLayout;
    public RecyclerView filmRecycler;
    public TextView firstTabText, secondTabText, thirdTabText;
    public LottieAnimationView loadingAnimation;
    public LinearLayout loadingContainer, emptyStateContainer, loggedInContainer, noDataContainer;
    public RelativeLayout errorContainer;
    public Actor currentActor;
    public static final int UNSET_INDEX = 0;

    /**
     * When the screen was opened with a "from" extra, back opens HomeActivity rather than
     * returning to the previous screen, and finish is not called. Without that extra, normal back
     * handling applies.
     */
    @Override
    public final void onBackPressed() {

        if (fromSource != null) {
            startActivity(new Intent(getApplicationContext(), HomeActivity.class));
        } else {
            super.onBackPressed();
        }
    }


    /**
     * Queues a fetch for page pageCursor. The first page shows loadingContainer and later pages
     * show errorContainer, and any swipe-refresh spinner is stopped before the request goes out.
     */
    public final void loadActorFilms() {
        if (pageCursor == 1) loadingContainer.setVisibility(View.VISIBLE);
        else errorContainer.setVisibility(View.VISIBLE);
        refreshLayout.setRefreshing(false);
        // Each single space becomes a hyphen and the result is lower-cased with the default
        // locale, so "Foo Bar" gives "foo-bar" and "Foo  Bar" with two spaces gives "foo--bar".
        String slug = currentActor.getName().replaceAll(" ", "-").toLowerCase();
        int page = pageCursor;
        ActorFilmsCallback fn = new ActorFilmsCallback(this, 5);
        // The reply is not handled here: it goes through a CallbackWrapper, which also holds the
        // repository, to fn.
        repository.api.getActorItems(slug, page).enqueue(new CallbackWrapper(8, repository, fn));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_actor);
        userSession = new UserSession(this);
        SharedPreferences sharedPref = getApplicationContext().getSharedPreferences("status_app", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();

        repository = new ContentRepository();
        AdsHelper.getInstance().attach(this);
        // The "actor" extra is required, because the toolbar title and loadActorFilms both call
        // getName on it; a missing extra fails with a NullPointerException.
        currentActor = getIntent().getParcelableExtra("actor");
        fromSource = getIntent().getStringExtra("from");

        // An active session turns on adRowsEnabled and takes spanCount from the session, using 6
        // on tablets and 3 otherwise.
        if (userSession.isActive()) {
            adRowsEnabled = true;
            if (DeviceConfig.isTablet()) {
                spanCount = NativeAdSpacing.posters(this, 6);
            } else {
                spanCount = NativeAdSpacing.posters(this, 3);
            }
        }
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(currentActor.getName());
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        loadingContainer = findViewById(R.id.loading_container);
        errorContainer = findViewById(R.id.error_container);
        refreshLayout = findViewById(R.id.refresh_layout);
        firstTabText = findViewById(R.id.tab_first);
        secondTabText = findViewById(R.id.tab_second);
        thirdTabText = findViewById(R.id.tab_third);
        emptyStateContainer = findViewById(R.id.empty_state_container);
        loggedInContainer = findViewById(R.id.logged_in_container);
        loadingAnimation = findViewById(R.id.loading_animation);
        noDataContainer = findViewById(R.id.linear_layout_loading);
        filmRecycler = findViewById(R.id.actor_items_recycler);

        if (userSession.isActive()) {
            emptyStateContainer.setVisibility(View.VISIBLE);
            loggedInContainer.setVisibility(View.GONE);
        } else {
            loggedInContainer.setVisibility(View.VISIBLE);
            emptyStateContainer.setVisibility(View.GONE);
        }
        // The adapter is built over filmList and never replaced, so the list instance must stay
        // the same for the grid to follow it.
        filmAdapter = new PosterAdapter(filmList, this, false);
        // Columns are always 6 on tablets and 3 elsewhere; a span lookup is attached only when
        // adRowsEnabled.
        if (adRowsEnabled) {

            if (DeviceConfig.isTablet()) {
                gridLayoutManager = new GridLayoutManager(getApplicationContext(), 6);
                gridLayoutManager.setSpanSizeLookup(new ActorSpanLookup(this, 0));
            } else {
                gridLayoutManager = new GridLayoutManager(getApplicationContext(), 3);
                gridLayoutManager.setSpanSizeLookup(new ActorSpanLookup(this, 1));
            }

        } else if (!DeviceConfig.isTablet()) {
            gridLayoutManager = new GridLayoutManager(getApplicationContext(), 3);
        } else {
            gridLayoutManager = new GridLayoutManager(getApplicationContext(), 6);
        }
        filmRecycler.setAdapter(filmAdapter);
        filmRecycler.setLayoutManager(gridLayoutManager);

        // The tab, refresh and scroll listeners all receive this activity, and the first page is
        // requested only after they are all attached.
        thirdTabText.setOnClickListener(new ActorClickListener(this, 0));
        refreshLayout.setOnRefreshListener(new RefreshListener(this, 27));
        secondTabText.setOnClickListener(new ActorClickListener(this, 1));
        firstTabText.setOnClickListener(new ActorClickListener(this, 2));
        filmRecycler.addOnScrollListener(new PageScrollListener(this, 4));
        loadActorFilms();
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_actor, menu);
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow follows the same "from" rule as onBackPressed but calls the
        // superclass back directly. Returning true marks the item as handled.
        if (item.getItemId() == android.R.id.home) {
            if (fromSource != null) {
                startActivity(new Intent(getApplicationContext(), HomeActivity.class));
            } else {
                super.onBackPressed();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
