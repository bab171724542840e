/*
 * Checks which link Market243367.runIntent opens for each value of IntentHelper.market, reading it
 * from the next activity Robolectric recorded as started. IntentHelper.market is static, so
 * resetStore puts MARKET_GOOGLE_PLAY back after each test and no store choice leaks into the next
 * one.
 */
package com.mivorio.dev385961.app785079;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.net.Uri;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class Market243367Test {
	private final Application app = RuntimeEnvironment.getApplication();

	@After
	public void resetStore() {
		IntentHelper.market = IntentHelper.MARKET_GOOGLE_PLAY;
	}

	/**
	 * Gives null when runIntent started nothing, which is how a link that could not be opened
	 * shows up.
	 */
	private String openedLink(Context context) {
		new Market243367().runIntent(context);
		Intent started = shadowOf(app).getNextStartedActivity();
		return started == null ? null : started.getDataString();
	}

	@Test
	public void googlePlayLinkIsOpenedAndLogged() {
		assertEquals("market://details?id=com.mivorio.dev385961.app785079", openedLink(app));
		String logged = ShadowLog.getLogsForTag(Analytics.TAG).toString();
		// The analytics log for the run must name the store and the Market category.
		assertTrue(logged, logged.contains("store=Google Play") && logged.contains("category Market"));
	}

	@Test
	public void amazonAndSamsungLinks() {
		IntentHelper.market = IntentHelper.MARKET_AMAZON;
		assertEquals("amzn://apps/android?p=com.mivorio.dev385961.app785079", openedLink(app));
		IntentHelper.market = IntentHelper.MARKET_SAMSUNG;
		assertEquals("samsungapps://ProductDetail/com.mivorio.dev385961.app785079", openedLink(app));
	}

	@Test
	public void amazonToastsForALinkItCantTurn() {
		IntentHelper.market = IntentHelper.MARKET_AMAZON;
		final Resources base = app.getResources();
		// Resources that answer a search sublink for Market243367_sublink and the app's own string
		// for every other id.
		final Resources resources = new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
			@Override
			public String getString(int id) {
				return id == R.string.Market243367_sublink ? "search?q=videos" : super.getString(id);
			}
		};
		// The wrapper also returns itself as application context, so code that switches to the
		// application context still reads the resources above.
		Context context = new ContextWrapper(app) {
			@Override
			public Context getApplicationContext() {
				return this;
			}

			@Override
			public Resources getResources() {
				return resources;
			}
		};
		assertNull(openedLink(context));
		// With MARKET_AMAZON that sublink gives no link to start, so nothing opens and a toast
		// says the market link could not be opened.
		assertEquals(app.getString(R.string.unable_to_open_market_link), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void httpLinkIsViewedWhereNoAppTakesTheMarketLink() {
		// With activities checked, nothing handles the market link but a browser is registered for
		// the http details URL, so that http link is the one started.
		shadowOf(app).checkActivities(true);
		String http = "http://play.google.com/store/apps/details?id=com.mivorio.dev385961.app785079";
		ResolveInfo browser = new ResolveInfo();
		browser.activityInfo = new ActivityInfo();
		browser.activityInfo.packageName = "com.example.browser";
		browser.activityInfo.name = "Browser";
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(http)), browser);
		assertEquals(http, openedLink(app));
	}
}
