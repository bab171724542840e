/*
 * Base for a screen that shows one feed's videos in a grid. onCreate sets up the grid and
 * registers a receiver for YouTubeService's starting and processed broadcasts. It then shows the
 * rows already stored for the feed and asks for a first load when the feed has no refresh date.
 * Each processed broadcast for this feed's URL queries the rows again; onDestroy unregisters the
 * receiver and closes the cursor. Rows and the refresh date are keyed by getChannelId, which is
 * derived from the feed URL.
 */
package com.mivorio.dev385961.app785079;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;

import com.mivorio.dev385961.app785079.YouTubeContract.ItemsTable;

/**
 * A screen that shows one feed's videos in a grid, loads the feed through YouTubeService and
 * shows the rows again each time the service has processed it.
 */
public abstract class YouTubeActivityBase extends MivorioActivity {
	static final String ACTION_FEED_STARTING = "com.mivorio.dev385961.app785079.intent.action.FEED_STARTING";
	static final String ACTION_FEED_PROCESSED = "com.mivorio.dev385961.app785079.intent.action.FEED_PROCESSED";
	/**
	 * SharedPreferences file keyed by the channel ids of feeds that have a refresh date; only
	 * whether a key is present is read here.
	 */
	static final String REFRESH_DATES = "com.mivorio.dev385961.app785079.YouTubeRefreshDates";

	protected RecyclerView recyclerView;

	private final BroadcastReceiver feedReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Broadcasts name their feed by URL, and this screen ignores those for any other feed,
			// since other screens can be registered at the same time.
			if (!getFeedUrl().equals(intent.getStringExtra("URL"))) {
				return;
			}
			if (ACTION_FEED_STARTING.equals(intent.getAction())) {
				onRefreshStarted();
			} else {
				// Any other action the filter lets through is FEED_PROCESSED: query again so new
				// rows show, then let the subclass end its refresh state.
				showItems();
				onLoadComplete();
			}
		}
	};

	protected abstract String getFeedUrl();

	protected abstract void onRefreshStarted();

	protected abstract void onLoadComplete();

	protected abstract RecyclerView.Adapter createAdapter();

	public abstract ItemBindingUtils getItemBindingUtils();

	protected abstract float getDecorationSize();

	protected abstract int getDecorationType();

	protected abstract int getLayoutColumns();

	protected abstract boolean getLayoutMatchNaturalSpanSize();

	protected abstract float getLayoutMaxSpanSize();

	protected abstract int getLayoutMaxSpansLandscape();

	protected abstract int getLayoutMaxSpansPortrait();

	protected abstract float getLayoutMinSpanSize();

	protected abstract int getLayoutMinSpans();

	protected abstract int getLayoutStyle();

	/** One stable number per feed URL, under which the feed's rows and refresh date are kept. */
	long getChannelId() {
		// String.hashCode is fixed by the language, so the same URL gives the same id on every
		// run, matching the CHANNEL_ID that the feed's rows are stored with.
		return getFeedUrl().hashCode();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		recyclerView = findViewById(R.id.recycler_view);
		Configuration configuration = getResources().getConfiguration();
		int maxSpans = configuration.orientation == Configuration.ORIENTATION_LANDSCAPE ? getLayoutMaxSpansLandscape() : getLayoutMaxSpansPortrait();
		int spans = (int) (configuration.screenWidthDp / getLayoutMinSpanSize());
		// Columns are the screen width in dp divided by the minimum span size, capped by the
		// orientation's maximum and raised to the minimum; 600 dp with a minimum span of 160 gives
		// 3, a maximum of 2 makes it 2, and a minimum of 1 leaves 2.
		recyclerView.setLayoutManager(new GridLayoutManager(this, Math.max(getLayoutMinSpans(), Math.min(maxSpans, spans))));
		// Each item gets half the gap on every side, so two neighbours end up one full gap apart;
		// 8 dp at density 2 is 16 px, which is 8 px per side.
		final int half = DensityUtils.dpToPx(this, getDecorationSize()) / 2;
		recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
			@Override
			public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
				outRect.set(half, half, half, half);
			}
		});
		// The adapter is set before showItems runs, and showItems only swaps a cursor into a
		// VideoListAdapter; any other adapter gets no rows from here.
		recyclerView.setAdapter(createAdapter());

		IntentFilter filter = new IntentFilter(ACTION_FEED_STARTING);
		filter.addAction(ACTION_FEED_PROCESSED);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		// RECEIVER_NOT_EXPORTED lets only this app's broadcasts reach the receiver.
		registerReceiver(feedReceiver, filter, Context.RECEIVER_NOT_EXPORTED);

		// Stored rows appear at once, before any network load.
		showItems();
		// A feed with no refresh date under its channel id is loaded right away; any other waits
		// for a refresh from the menu or from the subclass.
		if (!getSharedPreferences(REFRESH_DATES, Context.MODE_PRIVATE).contains(String.valueOf(getChannelId()))) {
			refreshFeed();
		}
	}

	@Override
	public void onDestroy() {
		// Unregistering before the cursor is closed keeps a late broadcast from swapping a new
		// cursor in afterwards.
		unregisterReceiver(feedReceiver);
		if (recyclerView.getAdapter() instanceof VideoListAdapter) {
			((VideoListAdapter) recyclerView.getAdapter()).swapCursor(null);
		}
		super.onDestroy();
	}

	private void showItems() {
		// Newest first by PUBLISHED; swapCursor closes the cursor that was shown before.
		if (recyclerView.getAdapter() instanceof VideoListAdapter) {
			((VideoListAdapter) recyclerView.getAdapter()).swapCursor(getContentResolver().query(ItemsTable.contentUri, null,
					ItemsTable.CHANNEL_ID + " = ?", new String[] { String.valueOf(getChannelId()) }, ItemsTable.PUBLISHED + " DESC"));
		}
	}

	/** Asks YouTubeService for the feed's first page, or for its next one. */
	protected void loadFeed(boolean nextPage, boolean removeItemsNotInFeed) {
		// The extras are all the service gets: CHANNEL_ID keys the rows and page tokens, and
		// NEXT_PAGE picks the saved token over the first page.
		Intent intent = new Intent(this, YouTubeService.class);
		intent.putExtra("CHANNEL_ID", getChannelId());
		intent.putExtra("URL", getFeedUrl());
		intent.putExtra("NEXT_PAGE", nextPage);
		intent.putExtra("REMOVE_ITEMS_NOT_IN_FEED", removeItemsNotInFeed);
		startService(intent);
	}

	protected void refreshFeed() {
		// A refresh always starts from the first page and asks for rows no longer in the feed to
		// be removed.
		loadFeed(false, true);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// R.id.refresh reloads the feed; every other item, Up included, goes on to
		// MivorioActivity.
		if (item.getItemId() == R.id.refresh) {
			refreshFeed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
