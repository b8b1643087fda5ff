/*
 * Search results screen. It reads the "query" extra, shows it in the toolbar, swaps spaces for
 * hyphens, and pages MovieRepository.search results into a grid. onCreate only builds views, the
 * adapter and the grid. The first load happens in onResume, which resets the paging fields once,
 * seeds the list with a placeholder row and calls loadResults. ResultCallback and the scroll,
 * refresh and filter listeners are all bound to this activity and work through its public fields.
 */
package zero.film.lite.ui.activities;

import ads.AdsHelper;

import android.content.Context;
import android.os.Bundle;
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

import adapters.ItemAdapter;

import java.util.ArrayList;

import repositories.MovieRepository;

import listeners.ColumnSpanLookup;
import listeners.FilterClickListener;
import listeners.HeaderSpanLookup;
import listeners.PageScrollListener;
import listeners.RefreshListener;
import listeners.ResultCallback;

import config.AppPrefs;
import config.DeviceConfig;

import zero.film.lite.R;
import zero.film.lite.two.models.Items;

public class Searching extends AppCompatActivity {
	public String query;
	/**
	 * The list shared with ItemAdapter; final so clearing and refilling it keeps the adapter on
	 * the same list.
	 */
	public final ArrayList items = new ArrayList();
	public ItemAdapter adapter;
	public GridLayoutManager gridManager;
	public RecyclerView recyclerResults;
	public SwipeRefreshLayout swipeRefresh;
	public LinearLayout layoutHeader, layoutLoading, layoutFilterA, layoutFilterB;
	public TextView textTab1, textTab2, textTab3, textHint, textAction, textQuery;
	public RelativeLayout layoutError, layoutEmpty;
	/**
	 * isResumed makes the reset-and-load in onResume run only on the first resume.
	 */
	public boolean isFirstPage = true, isResumed = false;
	public int pageCount;
	public AppPrefs prefs;
	/**
	 * page starts at 1, and loadResults treats page 1 as the first page. columns stays 3 unless
	 * the user is premium.
	 */
	public Integer page = 1, offset = 0, columns = 3;
	public int spanSize;
	public Boolean isAdultMode = false;
	public final static int defaultFlag = 0;
	/**
	 * One Items instance reused as the head row, given view type 2 on first resume.
	 */
	public final Items placeholderItem = new Items();

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_results);
		prefs = new AppPrefs(this);
		getSharedPreferences("status_app", Context.MODE_PRIVATE).edit();

		AdsHelper.getInstance().attach(this);
		// getExtras() and its "query" value are used without null checks, so the caller must
		// always pass a query.
		query = getIntent().getExtras().getString("query");
		Toolbar toolbar = findViewById(R.id.toolbar);
		toolbar.setTitle(query);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		// The toolbar keeps the text as typed; the stored query, textQuery and every search use
		// the hyphenated form, e.g. "star wars" becomes "star-wars".
		query = query.replaceAll(" ", "-");
		// Only premium users switch to isAdultMode and take their column count from NativeAdSpacing.posters. Others
		// keep columns at 3.
		if (prefs.isPremium()) {
			isAdultMode = true;
			if (DeviceConfig.isTablet()) {
				columns = NativeAdSpacing.posters(this, 6);
			} else {
				columns = NativeAdSpacing.posters(this, 3);
			}
		}
		layoutHeader = findViewById(R.id.linear_header_results);
		textQuery = findViewById(R.id.text_search_query);
		textAction = findViewById(R.id.button_guide);
		textHint = findViewById(R.id.text_view_guide_hint);
		if (prefs.isPremium()) {
			textAction.setVisibility(View.GONE);
			textHint.setVisibility(View.GONE);
		}
		textAction.setOnClickListener(new FilterClickListener(this, 3));
		textQuery.setText(query);
		layoutError = findViewById(R.id.network_error);
		layoutEmpty = findViewById(R.id.layout_empty_results);
		swipeRefresh = findViewById(R.id.swipe_refresh_results);
		textTab1 = findViewById(R.id.toolbars_button_1);
		textTab2 = findViewById(R.id.toolbars_button_2);
		textTab3 = findViewById(R.id.toolbars_button_3);
		layoutFilterA = findViewById(R.id.layout_filter_1);
		layoutFilterB = findViewById(R.id.layout_filter_2);
		// Exactly one filter row is visible: A for premium users, B for others.
		if (prefs.isPremium()) {
			layoutFilterA.setVisibility(View.VISIBLE);
			layoutFilterB.setVisibility(View.GONE);
		} else {
			layoutFilterB.setVisibility(View.VISIBLE);
			layoutFilterA.setVisibility(View.GONE);
		}
		layoutLoading = findViewById(R.id.linear_layout_loading);
		recyclerResults = findViewById(R.id.main_recycler_results);
		adapter = new ItemAdapter(items, this, false);
		// In both modes a tablet in landscape gets a 6-span grid and anything else 3 spans.
		// Premium mode sizes spans with ColumnSpanLookup bound to this activity, the others with
		// HeaderSpanLookup given a code.
		if (isAdultMode) {
			if (DeviceConfig.isTablet() && DeviceConfig.isLandscape()) {
				gridManager = new GridLayoutManager(this, 6);
				gridManager.setSpanSizeLookup(new ColumnSpanLookup(this, 0));
			} else {
				gridManager = new GridLayoutManager(this, 3);
				gridManager.setSpanSizeLookup(new ColumnSpanLookup(this, 1));
			}
		} else {
			if (DeviceConfig.isTablet() && DeviceConfig.isLandscape()) {
				gridManager = new GridLayoutManager(this, 6);
				gridManager.setSpanSizeLookup(new HeaderSpanLookup(3));
			} else {
				gridManager = new GridLayoutManager(this, 3);
				gridManager.setSpanSizeLookup(new HeaderSpanLookup(4));
			}
		}
		recyclerResults.setAdapter(adapter);
		recyclerResults.setLayoutManager(gridManager);
		swipeRefresh.setOnRefreshListener(new RefreshListener(this,3));
		textTab3.setOnClickListener(new FilterClickListener(this, 0));
		textTab2.setOnClickListener(new FilterClickListener(this, 1));
		textTab1.setOnClickListener(new FilterClickListener(this, 2));
		// PageScrollListener is bound to this activity, so it can reach the paging fields and
		// loadResults.
		recyclerResults.addOnScrollListener(new PageScrollListener(this, 2));
	}



	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// The toolbar's up arrow acts as Back.
		if (id == android.R.id.home) {
			super.onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public final void onPause() {
		super.onPause();
		AdsHelper.getInstance().detach();
	}



	@Override
	public final void onResume() {
		super.onResume();
		// Runs once: resets offset to 0, page to 1 and isFirstPage, then replaces the list with
		// the placeholder row. It notifies the adapter before starting the first load. Later
		// resumes only reattach the ads helper.
		if (!isResumed) {
			isResumed = true;
			offset = 0;
			page = 1;
			isFirstPage = true;
			items.clear();
			placeholderItem.setTypeView(2);
			items.add(placeholderItem);
			adapter.notifyDataSetChanged();
			loadResults();
			swipeRefresh.setRefreshing(false);
		}
		// Pairs with detach in onPause.
		AdsHelper.getInstance().attach(this);
	}

	/**
	 * On page 1 the header is shown; on any later page layoutError is made visible instead. A new
	 * MovieRepository is made per call, and ResultCallback code 4 receives results for the
	 * hyphenated query at the current page.
	 */
	public final void loadResults() {
		if (page == 1) {
			layoutHeader.setVisibility(View.VISIBLE);
		} else {
			layoutError.setVisibility(View.VISIBLE);
		}
		swipeRefresh.setRefreshing(false);
		MovieRepository repository = new MovieRepository();
		repository.search(query, page, new ResultCallback(this,4));
		try {
			Thread.sleep(200);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
}
