/*
 * Runs the YouTube feed screens against a local YouTubeApiServer whose root URL goes into the
 * youtube.api.root system property before each test and is cleared after. Opening a screen starts
 * YouTubeService requests that Robolectric only records; runStartedServices or runService then
 * runs them on the test thread and idles the main looper, so the broadcasts, provider writes and
 * list changes they cause are in place before the asserts. Rows live in YouTubeProvider, and
 * teardown destroys every opened screen before shutting the provider's database.
 */
package com.mivorio.dev385961.app785079;

import static com.mivorio.dev385961.app785079.AppLauncher.runStartedServices;
import static com.mivorio.dev385961.app785079.AppLauncher.shownTitles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProviderClient;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.BottomSwipeRefreshLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;

import com.mivorio.dev385961.app785079.YouTubeContract.ItemsTable;
import com.mivorio.dev385961.app785079.standin.YouTubeApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FeedScreensTest {
	private YouTubeApiServer server;
	private Application app;
	/**
	 * Controllers of each screen opened in the current test, kept so stopServer can destroy them
	 * all.
	 */
	private final List<ActivityController<?>> opened = new ArrayList<>();

	private <T extends Activity> T open(Class<T> screen) {
		ActivityController<T> controller = Robolectric.buildActivity(screen).setup();
		opened.add(controller);
		return controller.get();
	}

	@Before
	public void startServer() throws Exception {
		app = RuntimeEnvironment.getApplication();
		server = new YouTubeApiServer();
		System.setProperty("youtube.api.root", server.rootUrl());
	}

	@After
	public void stopServer() {
		for (ActivityController<?> controller : opened) {
			controller.destroy();
		}
		System.clearProperty("youtube.api.root");
		server.stop();
		// Closes the provider's database after each test; getLocalContentProvider gives the
		// provider object itself because it runs in this process.
		ContentProviderClient client = app.getContentResolver().acquireContentProviderClient(YouTubeContract.AUTHORITY);
		client.getLocalContentProvider().shutdown();
		client.close();
	}

	/**
	 * Drags at x = 100 from fromY to toY in four events ten milliseconds apart: down, a move a
	 * quarter of the way, a move to the end, and up; for 300 to 50 the y values are 300, 237.5, 50
	 * and 50.
	 */
	private static void pull(View view, float fromY, float toY) {
		long t = SystemClock.uptimeMillis();
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		float[] ys = { fromY, fromY + (toY - fromY) / 4, toY, toY };
		for (int i = 0; i < actions.length; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, actions[i], 100, ys[i], 0));
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	private List<String> broadcastActions() {
		List<String> actions = new ArrayList<>();
		for (Intent intent : shadowOf(app).getBroadcastIntents()) {
			actions.add(intent.getAction());
		}
		return actions;
	}

	/**
	 * Runs one request for channel 7 without any screen; REMOVE_ITEMS_NOT_IN_FEED is set, so a
	 * load that succeeded would delete that channel's rows missing from the feed, which lets a
	 * caller see that a failed load kept them.
	 */
	private Intent runService(String url, boolean nextPage) {
		Intent intent = new Intent(app, YouTubeService.class).putExtra("CHANNEL_ID", 7L).putExtra("URL", url).putExtra("NEXT_PAGE", nextPage)
				.putExtra("REMOVE_ITEMS_NOT_IN_FEED", true);
		Robolectric.buildIntentService(YouTubeService.class, intent).create().get().onHandleIntent(intent);
		shadowOf(Looper.getMainLooper()).idle();
		return intent;
	}

	@Test
	public void everyScreenOpens() {
		// Each listed screen must get through setup without finishing itself.
		List<Class<? extends Activity>> screens = Arrays.asList(Youtube169254.class, Youtube169255.class, Youtube169256.class,
				Youtube169257.class, Youtube169258.class, Youtube169259.class, Youtube169260.class, Youtube169261.class,
				Youtube169262.class, Youtube169263.class, Youtube169264.class, Youtube169265.class, Facebook64905.class);
		for (Class<? extends Activity> screen : screens) {
			assertFalse(screen.getSimpleName(), open(screen).isFinishing());
		}
	}

	@Test
	public void screenLoadsPagesAndRefreshDropsStaleRows() {
		Youtube169254 screen = open(Youtube169254.class);
		runStartedServices();
		// The launcher feed's first page holds five videos, and loading it broadcasts exactly a
		// starting action then a processed action.
		assertEquals(Arrays.asList("Tutorial 1: Getting started", "Tutorial 2: Setting up the tools", "Tutorial 3: A first project",
				"Tutorial 4: Working with lists", "Tutorial 5: Styling screens"), shownTitles(screen.recyclerView));
		assertEquals(Arrays.asList(YouTubeActivityBase.ACTION_FEED_STARTING, YouTubeActivityBase.ACTION_FEED_PROCESSED), broadcastActions());
		assertEquals("Tutorials", screen.getTitle());

		SwipeRefreshLayout root = screen.findViewById(R.id.swipe_container);
		BottomSwipeRefreshLayout bottom = screen.findViewById(R.id.bottom_swipe_container);
		// An upward drag from 300 to 50 starts the bottom refresh, which asks for the next page.
		pull(root, 300, 50);
		assertTrue(bottom.isRefreshing());
		assertTrue(screen.recyclerView.getChildAt(4).getTop() > screen.recyclerView.getChildAt(3).getTop());
		runStartedServices();
		// The next page adds two videos for seven in all, and the bottom indicator only clears
		// after a further 400 ms of main looper time.
		assertEquals(7, shownTitles(screen.recyclerView).size());
		assertEquals("Tutorial 7: Publishing the app", shownTitles(screen.recyclerView).get(6));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
		assertFalse(bottom.isRefreshing());

		// An extra row for this channel with an old LAST_UPDATE that the feed never returns; the
		// downward pull reloads the first page with stale rows removed, so the row must be gone
		// from the table and the list back to the five first-page videos.
		ContentValues stale = new ContentValues();
		stale.put(ItemsTable.CHANNEL_ID, screen.getChannelId());
		stale.put(ItemsTable.VIDEO_ID, "gone");
		stale.put(ItemsTable.TITLE, "Stale video");
		stale.put(ItemsTable.PUBLISHED, Long.MAX_VALUE);
		stale.put(ItemsTable.LAST_UPDATE, "2000-01-01 00:00:00.000");
		app.getContentResolver().insert(ItemsTable.contentUri, stale);
		pull(root, 50, 300);
		assertTrue(root.isRefreshing());
		runStartedServices();
		assertFalse(root.isRefreshing());
		Cursor rows = app.getContentResolver().query(ItemsTable.contentUri, null, ItemsTable.VIDEO_ID + " = ?", new String[] { "gone" }, null);
		assertEquals(0, rows.getCount());
		rows.close();
		assertEquals(5, shownTitles(screen.recyclerView).size());
	}

	@Test
	public void playlistAndSearchFeedsLoadTheirVideos() {
		// Both screens open before any request runs, so one runStartedServices loop serves both
		// feeds; the playlist mixes tutorial and hike videos, while each search result title
		// starts with Tutorial.
		Youtube169256 playlist = open(Youtube169256.class);
		Youtube169262 search = open(Youtube169262.class);
		runStartedServices();
		assertEquals(Arrays.asList("Tutorial 1: Getting started", "Hike 2: Forest trail", "Tutorial 3: A first project",
				"Hike 4: Mountain view", "Tutorial 5: Styling screens"), shownTitles(playlist.recyclerView));
		assertEquals(5, shownTitles(search.recyclerView).size());
		for (String title : shownTitles(search.recyclerView)) {
			assertTrue(title, title.startsWith("Tutorial"));
		}
	}

	@Test
	@Config(qualifiers = "w960dp-h540dp-land")
	public void gridSpansFollowWidthAndOrientation() {
		Youtube169254 screen = open(Youtube169254.class);
		runStartedServices();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(screen.recyclerView.getChildAt(0).getTop(), screen.recyclerView.getChildAt(4).getTop());
		assertEquals(screen.recyclerView.getWidth() / 5, screen.recyclerView.getChildAt(0).getWidth() + DensityUtils.dpToPx(screen, 4));
	}

	@Test
	public void refreshItemReloadsTheFirstPage() {
		Youtube169255 screen = open(Youtube169255.class);
		runStartedServices();
		shadowOf(screen).clickMenuItem(R.id.refresh);
		// The refresh item asks again for the first page with stale rows removed, as its two
		// extras show.
		Intent request = shadowOf(app).getNextStartedService();
		assertFalse(request.getBooleanExtra("NEXT_PAGE", true));
		assertTrue(request.getBooleanExtra("REMOVE_ITEMS_NOT_IN_FEED", false));
	}

	@Test
	public void unsupportedFeedUnknownChannelAndNoConnectionAreToastedAndKeepTheRows() throws Exception {
		// A row for channel 7 that each failing request below must leave in place, although all
		// three run with REMOVE_ITEMS_NOT_IN_FEED set.
		ContentValues kept = new ContentValues();
		kept.put(ItemsTable.CHANNEL_ID, 7L);
		kept.put(ItemsTable.VIDEO_ID, "kept");
		kept.put(ItemsTable.LAST_UPDATE, "2000-01-01 00:00:00.000");
		app.getContentResolver().insert(ItemsTable.contentUri, kept);
		// A videos URL is not a feed the service takes, and the toast carries the error code the
		// service gives that case.
		runService("https://www.googleapis.com/youtube/v3/videos?id=abc", false);
		assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("(error 51)"));

		// A channel id the server does not know gives the not-found message.
		runService("https://www.googleapis.com/youtube/v3/channels?part=contentDetails&id=UCnobody", false);
		assertEquals("The channel was not found.", ShadowToast.getTextOfLatestToast());

		// Binding port 0 gets a free port and closing the socket leaves nothing listening there,
		// so the API root now refuses connections; with no active network as well, the service
		// toasts the no-connection message.
		int closedPort;
		try (ServerSocket socket = new ServerSocket(0)) {
			closedPort = socket.getLocalPort();
		}
		System.setProperty("youtube.api.root", "http://127.0.0.1:" + closedPort + "/");
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		runService(app.getString(R.string.Youtube169254_youtube_feed_url), false);
		assertEquals(app.getString(R.string.no_data_connection), ShadowToast.getTextOfLatestToast());
		// The row put in at the start has outlived all three failures.
		Cursor rows = app.getContentResolver().query(ItemsTable.contentUri, null, ItemsTable.VIDEO_ID + " = ?", new String[] { "kept" }, null);
		assertEquals(1, rows.getCount());
		rows.close();
	}

	@Test
	public void upGoesToTheLauncherScreen() {
		Youtube169255 child = open(Youtube169255.class);
		// A non-launcher screen shows the up arrow, and up opens the launcher screen
		// Youtube169254, which shows no up arrow itself.
		assertTrue((child.getActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
		shadowOf(child).clickMenuItem(android.R.id.home);
		assertEquals(Youtube169254.class.getName(), shadowOf(child).getNextStartedActivity().getComponent().getClassName());

		Youtube169254 launcher = open(Youtube169254.class);
		assertFalse((launcher.getActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
	}
}
