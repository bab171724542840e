/*
 * Shows one YouTube feed as a grid on top of YouTubeActivityBase. It supplies the feed URL and
 * title from string resources, a 16:9 VideoListAdapter and fixed layout and decoration values. In
 * onCreate it wires two swipe layouts: a top swipe calls refreshFeed and a bottom swipe calls
 * loadFeed(true, true). The onRefreshStarted and onLoadComplete overrides turn the matching
 * spinners on and off.
 */
package com.mivorio.dev385961.app785079;

import android.os.Bundle;
import android.support.v4.widget.BottomSwipeRefreshLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;

public class Youtube169256 extends YouTubeActivityBase {
	private SwipeRefreshLayout refreshLayout;
	private BottomSwipeRefreshLayout bottomRefreshLayout;

	@Override
	protected final String getFeedUrl() {
		return getString(R.string.Youtube169256_youtube_feed_url);
	}

	/**
	 * Static, so every instance of this activity shares one checker; isParentReachable passes it
	 * the "material" string.
	 */
	private static MivorioActivity.ReachabilityChecker parentChecker = new MivorioActivity.ReachabilityChecker();

	/**
	 * Created on the first getItemBindingUtils call and then shared by all instances, because the
	 * field is static.
	 */
	private static VideoItemBindings itemBindingUtils = null;

	@Override
	protected final void onLoadComplete() {
		if (this.refreshLayout != null) {
			this.refreshLayout.setRefreshing(false);
		}
		// Only acts while the bottom layout is refreshing; the delay lets the list settle before
		// the spinner is hidden.
		if (this.bottomRefreshLayout != null && this.bottomRefreshLayout.isRefreshing()) {
			// If recyclerView is null, no runnable is posted and the bottom spinner keeps
			// refreshing.
			if (this.recyclerView != null) {
				this.recyclerView.postDelayed(new Runnable() {
					@Override
					public final void run() {
						bottomRefreshLayout.setRefreshing(false);
						// Scrolls down by 64 dp, converted to pixels by DensityUtils, after the
						// spinner is hidden.
						recyclerView.smoothScrollBy(0, DensityUtils.dpToPx(Youtube169256.this, 64.0F));
					}
				}, 350L);
			}
		}
	}

	@Override
	protected final void onRefreshStarted() {
		if (this.refreshLayout != null) {
			this.refreshLayout.setRefreshing(true);
		}
	}

	@Override
	protected RecyclerView.Adapter createAdapter() {
		return new VideoListAdapter(this, "16:9");
	}

	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Youtube169256_activity_title);
	}

	@Override
	protected String getActivityTypeForAnalytics() {
		return "YouTube";
	}
	
	@Override
	protected float getDecorationSize() {
		return 4.0F;
	}
	
	@Override
	protected int getDecorationType() {
		return 1;
	}
	
	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}

	@Override
	public ItemBindingUtils getItemBindingUtils() {
		if (itemBindingUtils == null) {
			itemBindingUtils = new VideoItemBindings();
		}
		return itemBindingUtils;
	}

	@Override
	protected int getLayoutColumns() {
		return 4;
	}

	@Override
	protected boolean getLayoutMatchNaturalSpanSize() {
		return true;
	}

	@Override
	protected float getLayoutMaxSpanSize() {
		return 0f;
	}

	@Override
	protected int getLayoutMaxSpansLandscape() {
		return 5;
	}

	@Override
	protected int getLayoutMaxSpansPortrait() {
		return 4;
	}

	@Override
	protected float getLayoutMinSpanSize() {
		return 180f;
	}

	@Override
	protected int getLayoutMinSpans() {
		return 4;
	}

	@Override
	protected int getLayoutStyle() {
		return 0;
	}

	@Override
	public String[] getParentClassNamesArray() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected boolean isDetailActivity() {
		return false;
	}

	@Override
	protected boolean isParentReachable() {
		return parentChecker.isReachable(this, "material");
	}

	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setToolbarTitle(R.string.Youtube169256_activity_title);
		// Either swipe layout may be absent from the layout, which leaves its field null; every
		// later use checks for null first.
		this.refreshLayout = findViewById(R.id.swipe_container);
		if (this.refreshLayout != null) {
			this.refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
				@Override
				public final void onRefresh() {
					Youtube169256.this.refreshFeed();
				}
			});
		}
		this.bottomRefreshLayout = findViewById(R.id.bottom_swipe_container);
		if (this.bottomRefreshLayout != null) {
			this.bottomRefreshLayout.setOnBottomRefreshListener(new BottomSwipeRefreshLayout.OnBottomRefreshListener() {
				@Override
				public final void onBottomRefresh() {
					// The bottom swipe requests the feed with both flags true, unlike the top
					// swipe, which calls refreshFeed().
					Youtube169256.this.loadFeed(true, true);
				}
			});
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The list menu is inflated before the base class handles the same menu, and the base
		// class's return value decides whether the menu is shown.
		getMenuInflater().inflate(R.menu.youtube_list_options_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
	
	@Override
	protected void setContentView() {
		setContentView(R.layout.youtube_main);
	}
}
