/*
 * Shows one video feed as a grid with pull-to-refresh at the top and a pull-up load at the bottom.
 * The feed address and title come from string resources, and the overrides below supply grid
 * shape, spacing, adapter and bindings to YouTubeActivityBase. onCreate wires both swipe
 * containers, onRefreshStarted turns the top spinner on, and onLoadComplete turns it off and,
 * after a bottom pull, clears the bottom spinner and scrolls. The binding helper and reachability
 * checker are static and shared by every instance.
 */
package com.mivorio.dev385961.app785079;

import android.os.Bundle;
import android.support.v4.widget.BottomSwipeRefreshLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;

public class Youtube169258 extends YouTubeActivityBase {

    /**
     * Created by the first getItemBindingUtils call on any instance and reused from then on.
     */
    private static VideoItemBindings itemBindingUtils;

    /**
     * Built once at class load; isParentReachable queries it with this activity and the key
     * "material".
     */
    private static MivorioActivity.ReachabilityChecker reachabilityChecker = new MivorioActivity.ReachabilityChecker();

    /**
     * Assigned in onCreate from R.id.swipe_container and null when the layout lacks that view, so
     * each use checks it first.
     */
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Its isRefreshing state is how onLoadComplete tells that a bottom pull is still showing its
     * spinner.
     */
    private BottomSwipeRefreshLayout bottomSwipeRefreshLayout;


    @Override
    protected final String getFeedUrl() {
        return getString(R.string.Youtube169258_youtube_feed_url);
    }

    /**
     * The top spinner is cleared at once, but the bottom one only through the delayed task, so a
     * plain top refresh never scrolls the list.
     */
    @Override
    protected final void onLoadComplete() {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
        // Bottom cleanup is scheduled only when both the layout and the list exist and the
        // layout is refreshing; otherwise only the top indicator is cleared.
        if (bottomSwipeRefreshLayout != null && bottomSwipeRefreshLayout.isRefreshing() && recyclerView != null) {
            // After 350ms hide the bottom refresh indicator and scroll down by 64dp
            recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Runs on the list's queue 350ms after posting and reads both fields at that
                    // moment.
                    bottomSwipeRefreshLayout.setRefreshing(false);
                    // The distance is given in dp and converted, so the nudge covers the same
                    // physical distance on any screen density.
                    recyclerView.smoothScrollBy(0, DensityUtils.dpToPx(Youtube169258.this, 64.0f));
                }
            }, 350);
        }
    }

    /**
     * Pairs with onLoadComplete: the top spinner goes on here and off there; both do nothing if
     * the top container is missing.
     */
    @Override
    protected final void onRefreshStarted() {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(true);
        }
    }

    /**
     * Each call builds a new adapter with this activity as context and the aspect string "16:9".
     */
    @Override
    protected RecyclerView.Adapter createAdapter() {
        return new VideoListAdapter(this, "16:9");
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Youtube169258_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "YouTube";
    }

    @Override
    protected float getDecorationSize() {
        return 4.0f;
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

    /**
     * Landscape allows 5 spans against 4 in portrait; getLayoutMinSpans is also 4, so portrait
     * minimum and maximum coincide.
     */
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
        return reachabilityChecker.isReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs before any findViewById, so the base setup comes first; lookups below return null
        // if no matching view exists.
        super.onCreate(savedInstanceState);
        setToolbarTitle(R.string.Youtube169258_activity_title);

        swipeRefreshLayout = findViewById(R.id.swipe_container);
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    refreshFeed();
                }
            });
        }

        bottomSwipeRefreshLayout = findViewById(R.id.bottom_swipe_container);
        if (bottomSwipeRefreshLayout != null) {
            bottomSwipeRefreshLayout.setOnBottomRefreshListener(new BottomSwipeRefreshLayout.OnBottomRefreshListener() {
                @Override
                public void onBottomRefresh() {
                    // A bottom pull calls loadFeed with both flags true rather than refreshFeed;
                    // if onLoadComplete then finds this layout still refreshing, it schedules the
                    // cleanup and scroll.
                    loadFeed(true, true);
                }
            });
        }


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Items are inflated before super runs, and super's return value decides whether the menu
        // is shown.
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

    /**
     * Gives R.layout.youtube_main as the screen content; onCreate looks up the swipe containers by
     * id but tolerates their absence.
     */
    @Override
    protected void setContentView() {
        setContentView(R.layout.youtube_main);
    }
}
