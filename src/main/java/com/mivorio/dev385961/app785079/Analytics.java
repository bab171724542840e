package com.mivorio.dev385961.app785079;

import android.util.Log;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's own event record: parameters gather into a pending event, events and hits wait in a
 * queue, and dispatch writes the queue to the log. No analytics service is contacted.
 */
public final class Analytics {
	static final String TAG = "Analytics";

	/**
	 * Insertion-ordered, so a logged event lists its parameters in the order they were added.
	 */
	private static final Map<String, String> pendingEvent = new LinkedHashMap<>();
	private static final List<String> queue = new ArrayList<>();

	public static synchronized void addLinkParameter(String category, String link) {
		pendingEvent.put("category", category);
		pendingEvent.put("link", link);
	}

	/**
	 * Both add methods write "category", so when both run before sendEvent the later call's
	 * category wins.
	 */
	public static synchronized void addStoreParameter(String category, String store) {
		pendingEvent.put("category", category);
		pendingEvent.put("store", store);
	}

	public static synchronized void sendEvent() {
		// Queued even when nothing was added, as "event {}"; the next event then starts from an
		// empty map.
		queue.add("event " + pendingEvent);
		pendingEvent.clear();
	}

	public static synchronized void trackCategory(String category) {
		queue.add("category " + category);
	}

	public static synchronized void trackScreen(String title, String type) {
		queue.add("screen " + type + ": " + title);
	}

	public static synchronized void dispatch() {
		for (String hit : queue) {
			Log.i(TAG, hit);
		}
		// Cleared after logging, so each hit is written once; nothing is sent anywhere else.
		queue.clear();
	}
}
