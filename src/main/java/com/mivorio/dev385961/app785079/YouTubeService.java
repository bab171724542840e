/*
 * Runs feed loads one intent at a time on the IntentService worker thread. It reads a channel id,
 * a feed URL and flags from the intent extras and sends a FEED_STARTING broadcast. For first-page
 * requests it stores a refresh date, then checks connectivity and hands the URL to the FeedLoader
 * method picked by the URL's last path segment. Failures become toasts posted through a Handler
 * made in onCreate. Stale rows may then be deleted, and a FEED_PROCESSED broadcast goes out once
 * the static counter of active requests is back at zero.
 */
package com.mivorio.dev385961.app785079;

import android.app.IntentService;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

public class YouTubeService extends IntentService {
	/**
	 * Starts at -1 and is overwritten by each intent that has extras; getLong gives 0 when the
	 * CHANNEL_ID extra is missing.
	 */
	private long channelId = -1;
	
	private String feedUrl = "";
	/**
	 * Static, so the count is kept across service instances; it rises after the start broadcast
	 * and falls after the load, and only a zero count sends the finish broadcast.
	 */
	private static int activeRequests = 0;

	/**
	 * Null until onCreate runs, and showToast drops messages while it is null.
	 */
	private Handler handler = null;
	
	/**
	 * Keeps the application context rather than the service, so a runnable still queued on the
	 * handler does not hold the service itself.
	 */
	final static class ToastRunnable implements Runnable {
		private final String message;
		private final Context appContext;

		public ToastRunnable(String message, Context appContext) {
			this.message = message;
			this.appContext = appContext.getApplicationContext();
		}

		@Override
		public final void run() {
			if (this.appContext != null) {
				Toast.makeText(this.appContext, this.message, Toast.LENGTH_SHORT)
						.show();
			}
		}
	}

	/**
	 * Posts rather than showing the toast directly, because onHandleIntent runs on a worker thread
	 * while the handler was created in onCreate on the main thread.
	 */
	private void showToast(String message) {
		if (handler != null) {
			handler.post(new ToastRunnable(message, getApplicationContext()));
		}
	}

	public YouTubeService() {
		super("YouTubeService");
	}

	@Override
	public void onCreate() {
		super.onCreate();
		handler = new Handler();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		// A null bundle returns before the start broadcast and before the counter is raised, so
		// that intent gets no FEED_PROCESSED broadcast either.
		Bundle bundle = intent.getExtras();
		feedUrl = "";
		if (bundle == null)
			return;

		channelId = bundle.getLong("CHANNEL_ID");
		feedUrl = bundle.getString("URL");
		
		// broadcast information about feed processing being started
		{
			Intent broadcastIntent = new Intent();
			broadcastIntent.setAction("com.mivorio.dev385961.app785079.intent.action.FEED_STARTING");
			broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
			broadcastIntent.putExtra("URL", feedUrl);
			broadcastIntent.putExtra("STARTING", true);
			sendBroadcast(broadcastIntent);
		}
		activeRequests++;
		
		boolean nextPage = bundle.getBoolean("NEXT_PAGE", false);
		
		// The same string is stored in preferences and used as the cutoff for last_update in the
		// stale-row delete, so both steps use one refresh date.
		String currentRefreshDateString = RefreshDates.current();
		if (!nextPage) {
			// The key is the channel id as text, e.g. channel 42 is stored under "42"; commit
			// blocks, which is acceptable on this worker thread.
			String refreshKey = String.valueOf(channelId);

			SharedPreferences sp = getSharedPreferences("com.mivorio.dev385961.app785079.YouTubeRefreshDates", Context.MODE_PRIVATE);
			if (sp != null) {
				SharedPreferences.Editor edit = sp.edit();
				if (edit != null) {
					edit.putString(refreshKey, currentRefreshDateString);
					edit.commit();
				}
			}
		}
		final ContentResolver contentResolver = getContentResolver();
		final String url = feedUrl;

		// If the probe fails, the system's active network decides; the permission lookup runs once
		// and is cached in NetworkChecker's static fields.
		boolean networkReachable = NetworkChecker.isReachable("http://www.youtube.com/");
		
		if (!networkReachable) {
			// Fall back to the connectivity state reported by the system
			if (!NetworkChecker.permissionChecked) {
				NetworkChecker.permissionGranted = (getApplicationContext()
						.checkCallingOrSelfPermission(android.Manifest.permission.ACCESS_NETWORK_STATE) == PackageManager.PERMISSION_GRANTED);
				NetworkChecker.permissionChecked = true;
			}

			boolean connected = false;

			if (NetworkChecker.permissionGranted) {
				ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
				// Without the permission, connected stays false and the request is treated as
				// offline.
				NetworkInfo ni = cm.getActiveNetworkInfo();
				if (ni != null) {
					connected = ni.isConnected();
				}
			}
			networkReachable = connected;
		}			

		boolean success = false;
		if (networkReachable)
		{
			FeedLoader loader = new FeedLoader(this);

			// A null or empty URL, or a loader without an apiClient, skips loading and leaves
			// success false, so loader.errorMessage is shown.
			if (url != null && !url.equals("") && loader.apiClient != null) {
				Uri uri = Uri.parse(url);
				if (uri != null) {
					// 0: channels, 1: playlist items, 2: search, -1: unsupported
					int feedType = -1;
					// A path ending in /playlistItems gives feedType 1 and runs loadPlaylistItems;
					// any other last segment reaches the default case, which calls setError(51).
					String lastPathSegment = uri.getLastPathSegment();
					if (lastPathSegment != null && !lastPathSegment.equals("")) {
						if (lastPathSegment.equals("channels")) {
							feedType = 0;
						} else if (lastPathSegment.equals("playlistItems")) {
							feedType = 1;
						} else if (lastPathSegment.equals("search")) {
							feedType = 2;
						}
					}
					switch (feedType) {
						case 0:
							success = loader.loadChannels(uri, channelId, contentResolver, nextPage);
							break;
						case 1:
							success = loader.loadPlaylistItems(uri, channelId, contentResolver, nextPage);
							break;
						case 2:
							success = loader.loadSearch(uri, channelId, contentResolver, nextPage);
							break;
						default:
							loader.setError(51);
							success = false;
							break;
					}
				}
			}

			if (!success) {
				// Report error to user
				showToast(loader.errorMessage);
			}
		}
		else {
			String message = getString(R.string.no_data_connection);
			showToast(message);
		}
		
		// Lowered on every path after the raise, including the offline and failed-load paths, so
		// the counter returns to its earlier value.
		activeRequests--;
		
		boolean removeNotInFeed = bundle.getBoolean("REMOVE_ITEMS_NOT_IN_FEED", false);
		if (removeNotInFeed) {
			// Stale rows are deleted only on a first-page refresh that loaded; a next page holds
			// just part of the feed, and deleting against it would drop rows from earlier pages.
			if (!nextPage && success) {
				String selection = "channel_id= ? AND last_update < ?";
				String[] selectionArgs = new String[] { String.valueOf(channelId), currentRefreshDateString };
				contentResolver.delete(YouTubeContract.ItemsTable.contentUri, selection, selectionArgs);
			}
		}

		// broadcast information about feed processing being finished
		if (activeRequests == 0) {
			// Sent only when no other request is still counted, so overlapping requests produce a
			// single finish broadcast.
			Intent broadcastIntent = new Intent();
			broadcastIntent.setAction("com.mivorio.dev385961.app785079.intent.action.FEED_PROCESSED");
			broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
			broadcastIntent.putExtra("URL", feedUrl);
			broadcastIntent.putExtra("STARTING", false);
			sendBroadcast(broadcastIntent);
		}
	}
}
