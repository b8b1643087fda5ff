/*
 * Shows one genre's posters in a grid that pages in from the server as the user scrolls. onCreate
 * builds the grid and requests page 0. The scroll listener requests the next page when the end is
 * reached. Swipe-to-refresh and the try-again button go through reload, which first resets page,
 * canLoadMore and the list. Each response appends to the shared posters list and advances page, or
 * switches the screen between the grid, the empty text and the error layout.
 */
package zero.film.lite.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import app.adapter.PosterAdapter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import utils.DeviceUtils;

import zero.film.lite.R;
import zero.film.lite.api.ApiClient;
import zero.film.lite.api.apiRest;
import zero.film.lite.entity.Genre;
import zero.film.lite.entity.Poster;

/**
 * The posters of one genre (extra "genre", a Genre) in a paged grid. With the extra "from" (opened
 * from a notification), back leads to HomeActivity.
 */
public class GenreActivity extends AppCompatActivity {

    private Genre genre;
    private String from;
    /**
     * Passed to the PosterAdapter constructor and changed only in place (addAll, clear), with the
     * adapter notified after each change.
     */
    private final List posters = new ArrayList();
    private PosterAdapter adapter;
    private GridLayoutManager layoutManager;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private LinearLayout loadingLayout;
    private LinearLayout errorLayout;
    private RelativeLayout loadMoreLayout;
    private TextView emptyText;
    /**
     * The next page to request; it advances only after a non-empty page.
     */
    private Integer page = 0;
    /**
     * Gates the scroll trigger. It is cleared before each scroll-started request and set back only
     * after a non-empty page, so an empty last page or a failure stops scroll loading until
     * reload.
     */
    private boolean canLoadMore = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_genre);

        genre = getIntent().getParcelableExtra("genre");
        from = getIntent().getStringExtra("from");

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(genre.getTitle());
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        refreshLayout = findViewById(R.id.swipe_refresh_layout_genre_activity);
        recyclerView = findViewById(R.id.recycler_view_genre_activity);
        loadingLayout = findViewById(R.id.linear_layout_load_genre_activity);
        errorLayout = findViewById(R.id.linear_layout_page_error_genre_activity);
        loadMoreLayout = findViewById(R.id.relative_layout_load_more_genre_activity);
        emptyText = findViewById(R.id.text_view_empty_genre_activity);
        Button tryAgainButton = findViewById(R.id.button_try_again_genre_activity);

        adapter = new PosterAdapter(posters, this);
        // Six columns only on a tablet held in landscape, three otherwise.
        layoutManager = new GridLayoutManager(this, DeviceUtils.isTablet() && DeviceUtils.isLandscape() ? 6 : 3, GridLayoutManager.VERTICAL, false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);

        refreshLayout.setOnRefreshListener(this::reload);
        tryAgainButton.setOnClickListener(v -> reload());
        // For example, with 12 items, first visible position 6 and 6 child views, 6 + 6 >= 12
        // starts a load; dy > 0 keeps upward scrolls from triggering.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The next page is asked once the last poster shows; one request at a time.
                if (dy > 0 && canLoadMore && layoutManager.getChildCount() + layoutManager.findFirstVisibleItemPosition() >= layoutManager.getItemCount()) {
                    // Cleared before the request so that more scroll events while it runs cannot
                    // start a second one.
                    canLoadMore = false;
                    loadPosters();
                }
            }
        });

        loadPosters();
    }

    /**
     * Clears the list and notifies the adapter before the request, so the first page is not
     * appended to stale posters.
     */
    private void reload() {
        page = 0;
        canLoadMore = true;
        posters.clear();
        adapter.notifyDataSetChanged();
        loadPosters();
    }

    private void loadPosters() {
        // Page 0 means a first load or a reload, shown with the full loading layout; later pages
        // show only the load-more bar.
        if (page == 0) {
            loadingLayout.setVisibility(View.VISIBLE);
        } else {
            loadMoreLayout.setVisibility(View.VISIBLE);
        }
        refreshLayout.setRefreshing(false);

        apiRest api = ApiClient.getClient().create(apiRest.class);
        // page is read here and changes only when a non-empty reply arrives, so a failed page is
        // asked again with the same number.
        api.getPostersByFiltres(genre.getId(), "created", page).enqueue(new Callback<List<Poster>>() {
            @Override
            public void onResponse(Call<List<Poster>> call, Response<List<Poster>> response) {
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().size() > 0) {
                        posters.addAll(response.body());
                        errorLayout.setVisibility(View.GONE);
                        emptyText.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        adapter.notifyDataSetChanged();
                        page++;
                        canLoadMore = true;
                    } else if (page == 0) {
                        // An empty first page: the genre has no titles. An empty later page ends
                        // the paging.
                        errorLayout.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.GONE);
                        emptyText.setVisibility(View.VISIBLE);
                    }
                } else {
                    // An error response hides the grid even when earlier pages are loaded;
                    // try-again then reloads from page 0.
                    errorLayout.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                    emptyText.setVisibility(View.GONE);
                }
                loadingLayout.setVisibility(View.GONE);
                loadMoreLayout.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<List<Poster>> call, Throwable t) {
                // canLoadMore is not reset here, so after a failed scroll load only reload resumes
                // paging.
                errorLayout.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                emptyText.setVisibility(View.GONE);
                loadingLayout.setVisibility(View.GONE);
                loadMoreLayout.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow goes through onBackPressed, so it follows the same "from" rule.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Any "from" value, not only a particular one, makes back start HomeActivity and finish
        // this screen.
        if (from != null) {
            startActivity(new Intent(this, HomeActivity.class));
            finish();
        } else {
            super.onBackPressed();
        }
    }
}
