/*
 * Configures a YouTube feed list on YouTubeActivityBase, supplying the feed URL and titles from
 * string resources, a VideoListAdapter, fixed grid settings and the youtube_main layout. onCreate
 * wires a top pull to refreshFeed and a bottom pull to loadFeed(true, true). onRefreshStarted
 * turns the top spinner on and onLoadComplete turns it off, clearing the bottom spinner after 350
 * ms and scrolling 64 dp. The item bindings and reachability checker are static, shared by every
 * instance.
 */
package com.mivorio.dev385961.app785079;

import android.os.Bundle;
import android.support.v4.widget.BottomSwipeRefreshLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;

public class Youtube169263 extends YouTubeActivityBase {

    /**
     * Created on the first getItemBindingUtils call and then kept for the life of the class,
     * shared by all its instances.
     */
    private static VideoItemBindings itemBindingUtils = null;
    /**
     * Built once at class load and shared; isParentReachable passes it this activity and
     * "material".
     */
    private static MivorioActivity.ReachabilityChecker parentChecker = new MivorioActivity.ReachabilityChecker();

    @Override
    protected final String getFeedUrl() {
        return getString(R.string.Youtube169263_youtube_feed_url);
    }

    /**
     * Either view stays null when the layout lacks its id; every use below checks for null first.
     */
    private SwipeRefreshLayout swipeRefresh;
    private BottomSwipeRefreshLayout bottomSwipeRefresh;

    @Override
    protected final void onLoadComplete() {
        if(swipeRefresh != null) {
            swipeRefresh.setRefreshing(false);
        }
        if(bottomSwipeRefresh != null) {
            // The bottom spinner is handled only while the bottom layout is refreshing.
            if(bottomSwipeRefresh.isRefreshing()) {
                // Hide the bottom spinner after a short delay, then scroll past where it was.
                if(recyclerView != null) {
                    // View.postDelayed runs the task on the UI thread 350 ms later, reading
                    // bottomSwipeRefresh and recyclerView at that time.
                    recyclerView.postDelayed(new Runnable() {
                        @Override
                        public final void run() {
                            bottomSwipeRefresh.setRefreshing(false);
                            // The 64 dp offset is converted to pixels for this activity's screen
                            // density before scrolling.
                            recyclerView.smoothScrollBy(0, DensityUtils.dpToPx(Youtube169263.this, 64.0f));
                        }
                    }, 350);
                }
            }
        }
    }

    @Override
    protected final void onRefreshStarted() {
        if(swipeRefresh != null) {
            swipeRefresh.setRefreshing(true);
        }
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        return new VideoListAdapter(this, "16:9");
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Youtube169263_activity_title);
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
        if(itemBindingUtils == null)
            itemBindingUtils = new VideoItemBindings();
        return itemBindingUtils;
    }

    /**
     * Fixed grid values follow: 4 columns, at least 4 spans, at most 4 in portrait and 5 in
     * landscape, and a minimum span size of 180.
     */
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
        return 0.0f;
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
        return 180.0f;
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
        // The views below are looked up only after super.onCreate has run; a missing id leaves the
        // field null and no listener is set.
        super.onCreate(savedInstanceState);
        setToolbarTitle(R.string.Youtube169263_activity_title);
        swipeRefresh = findViewById(R.id.swipe_container);
        if(swipeRefresh != null) {
            swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public final void onRefresh() {
                    refreshFeed();
                }
            });
        }
        bottomSwipeRefresh = findViewById(R.id.bottom_swipe_container);
        if(bottomSwipeRefresh != null) {
            bottomSwipeRefresh.setOnBottomRefreshListener(new BottomSwipeRefreshLayout.OnBottomRefreshListener() {
                @Override
                public final void onBottomRefresh() {
                    // A pull at the bottom calls loadFeed with both flags true rather than
                    // refreshFeed.
                    loadFeed(true, true);
                }
            });
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.youtube_list_options_menu, menu);
        // The menu is inflated before super runs, and the value super returns decides whether it
        // is shown.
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
        // Supplies youtube_main, the layout in which onCreate looks up both swipe containers by
        // id.
        setContentView(R.layout.youtube_main);
    }
}
