/*
 * Checks the web screen Facebook64905 under Robolectric by calling the client, chrome client and
 * download listener it installs on its WebView directly, then reading back what the shadows
 * record: the last URL loaded, the next activity started, the latest toast or dialog. Each test
 * opens its own screen through open, which runs the whole setup lifecycle first.
 */
package com.mivorio.dev385961.app785079;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.GeolocationPermissions;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class Facebook64905Test {
	/**
	 * A null intent carries no extras, so the screen falls back to its default page.
	 */
	private Facebook64905 open(Intent intent) {
		return Robolectric.buildActivity(Facebook64905.class, intent).setup().get();
	}

	private static ShadowWebView web(Facebook64905 screen) {
		return shadowOf(screen.webView);
	}

	@Test
	public void loadsItsPageOrTheNavigationPage() {
		assertEquals("file:///android_asset/Facebook64905/index.html", web(open(null)).getLastLoadedUrl());
		Intent intent = new Intent().putExtra("com.mivorio.dev385961.app785079.NAVIGATION_PAGE", "/about.html");
		assertEquals("file:///android_asset/Facebook64905/about.html", web(open(intent)).getLastLoadedUrl());
	}

	@Test
	public void linksAreRoutedByScheme() {
		Facebook64905 screen = open(null);
		WebViewClient client = web(screen).getWebViewClient();
		// Each row holds the link clicked, the action expected on the started intent and the data
		// expected on it; the tel row shows spaces and dashes being dropped, +1 555-0100 becoming
		// +15550100.
		String[][] cases = {
				{ "tel:+1 555-0100", Intent.ACTION_DIAL, "tel:+15550100" },
				{ "sms:5550100", Intent.ACTION_SENDTO, "sms:5550100" },
				{ "mailto:someone@example.com", Intent.ACTION_VIEW, "mailto:someone@example.com" },
				{ "geo:52.5,13.4", Intent.ACTION_VIEW, "geo:52.5,13.4" },
				{ "market://details?id=com.example", Intent.ACTION_VIEW, "market://details?id=com.example" },
				{ "vnd.youtube:abc123", Intent.ACTION_VIEW, "vnd.youtube:abc123" } };
		for (String[] c : cases) {
			// True means the screen handled the link instead of the WebView loading it; the link
			// is the assert message so a failing row names itself.
			assertTrue(c[0], client.shouldOverrideUrlLoading(screen.webView, c[0]));
			Intent started = shadowOf(screen).getNextStartedActivity();
			assertEquals(c[0], c[1], started.getAction());
			assertEquals(c[0], c[2], started.getDataString());
		}
		assertTrue(client.shouldOverrideUrlLoading(screen.webView, "mivorio://Youtube169255"));
		assertEquals(Youtube169255.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		assertFalse(client.shouldOverrideUrlLoading(screen.webView, "https://example.com/page"));

		// From here Robolectric only starts activities that some app resolves, and none is
		// registered, so each link below fails; mailto and sms each get their own toast, and an
		// unknown mivorio screen gets the formatted message quoting the link.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		client.shouldOverrideUrlLoading(screen.webView, "mailto:someone@example.com");
		assertEquals(screen.getString(R.string.no_email_clients_configured), ShadowToast.getTextOfLatestToast());
		client.shouldOverrideUrlLoading(screen.webView, "sms:5550100");
		assertEquals(screen.getString(R.string.no_app_found_to_open_url), ShadowToast.getTextOfLatestToast());
		client.shouldOverrideUrlLoading(screen.webView, "mivorio://NoSuchScreen");
		assertEquals(screen.getString(R.string.failed_to_open_url, "mivorio://NoSuchScreen"), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void connectionErrorShowsRetryDialog() {
		Facebook64905 screen = open(null);
		String page = "file:///android_asset/Facebook64905/index.html";
		// Reports a connection error for the index page the way the WebView would, start first and
		// then the error; the screen blanks the view and shows a dialog whose positive button,
		// once the main looper runs, loads the same page again.
		web(screen).getWebViewClient().onPageStarted(screen.webView, page, null);
		web(screen).getWebViewClient().onReceivedError(screen.webView, WebViewClient.ERROR_CONNECT, "failed", page);
		assertEquals("about:blank", web(screen).getLastLoadedUrl());
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(page, web(screen).getLastLoadedUrl());

		// Even with about:blank as the last URL loaded, the refresh item loads the screen's page
		// again.
		screen.webView.loadUrl("about:blank");
		shadowOf(screen).clickMenuItem(R.id.refresh);
		assertEquals(page, web(screen).getLastLoadedUrl());
	}

	@Test
	public void backGoesThroughHistoryAndGeolocationIsDenied() {
		Facebook64905 screen = open(null);
		// With history to go back to, the back key is consumed and turned into exactly one goBack
		// call.
		web(screen).setCanGoBack(true);
		assertTrue(screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals(1, web(screen).getGoBackInvocations());

		// A one-slot array lets the anonymous callback hand back its answer; it stays null until
		// invoke runs, so the check below also proves the prompt was answered before the call
		// returned.
		final Boolean[] allowed = { null };
		web(screen).getWebChromeClient().onGeolocationPermissionsShowPrompt("https://example.com", new GeolocationPermissions.Callback() {
			@Override
			public void invoke(String origin, boolean allow, boolean retain) {
				allowed[0] = allow;
			}
		});
		assertEquals(Boolean.FALSE, allowed[0]);
		// Returning true tells the WebView the lost renderer was dealt with; the screen drops its
		// WebView reference, and the back key pressed afterwards must still not throw.
		assertTrue(web(screen).getWebViewClient().onRenderProcessGone(screen.webView, null));
		assertNull(screen.webView);
		screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void downloadsAreHandedToAnotherApp() {
		Facebook64905 screen = open(null);
		// The download is handed to another app through ACTION_VIEW with the download's MIME type,
		// and no toast appears because the start succeeded.
		web(screen).getDownloadListener().onDownloadStart("https://example.com/a.pdf", "agent", "", "application/pdf", 10);
		Intent started = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, started.getAction());
		assertEquals("application/pdf", started.getType());
		assertNull(ShadowToast.getTextOfLatestToast());
	}
}
