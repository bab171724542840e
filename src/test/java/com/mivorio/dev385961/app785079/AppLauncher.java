package com.mivorio.dev385961.app785079;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivorio.dev385961.app785079.standin.YouTubeApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The start: Robolectric hosts the app. This starts the YouTube API stand-in on a free loopback
 * port, opens the launcher screen, runs the YouTubeService requests it starts, and prints the
 * screen's title and the video titles its list shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {
	/** Runs each YouTubeService request started so far, then delivers its broadcasts. */
	static void runStartedServices() {
		// Loops until no request is left, so requests queued while one is handled also run.
		Intent intent;
		while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
			YouTubeService service = Robolectric.buildIntentService(YouTubeService.class, intent).create().get();
			// Called directly on the test thread so the request finishes before the next is taken.
			service.onHandleIntent(intent);
			// Delivers what the service posted to the main looper, such as its broadcasts, before
			// the next request.
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** The titles that the screen's list shows, in order. */
	static List<String> shownTitles(RecyclerView list) {
		List<String> titles = new ArrayList<>();
		for (int i = 0; i < list.getChildCount(); i++) {
			// Child 1 of each row is taken as the title view. Only attached rows are counted, not
			// the whole adapter.
			View title = ((ViewGroup) list.getChildAt(i)).getChildAt(1);
			titles.add(((TextView) title).getText().toString());
		}
		return titles;
	}

	@Test
	public void start() throws Exception {
		YouTubeApiServer server = new YouTubeApiServer();
		System.setProperty("youtube.api.root", server.rootUrl());
		try {
			Youtube169254 screen = Robolectric.buildActivity(Youtube169254.class).setup().get();
			runStartedServices();
			System.out.println("Screen: " + screen.getTitle());
			for (String title : shownTitles(screen.recyclerView)) {
				System.out.println("  " + title);
			}
		} finally {
			System.clearProperty("youtube.api.root");
			server.stop();
		}
	}
}
