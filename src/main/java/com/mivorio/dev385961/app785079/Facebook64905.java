/*
 * Hosts a WebView inside a toolbar activity and decides, for each navigation, whether the page
 * loads inside it or is handed to another app. On create it loads one of three things: a bundled
 * asset page named by an intent extra, the saved WebView state, or a start URL from resources.
 * UrlViewClient routes dialer, mail, map, store, video, SMS and app links to intents and records
 * the last handled URL in lastUrl, so that a later about:blank navigation can replay it.
 * ChromeClient answers storage-quota and geolocation prompts, parking the geolocation callback in
 * geoCallback and geoOrigin until onRequestPermissionsResult answers for request code 1. The
 * fields loading, resumed and currentUrl connect the page callbacks to the refresh menu item, the
 * connection-error dialog and the refresh action.
 */
package com.mivorio.dev385961.app785079;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebSettings.PluginState;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class Facebook64905 extends MivorioActivity {
	MenuItem refreshItem;
	/**
	 * Both location permissions are requested together under request code 1, and
	 * onRequestPermissionsResult grants only if every returned result is granted.
	 */
	private static String[] locationPermissions = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

	/**
	 * Static, so one checker is shared by all instances; isParentReachable is its only caller
	 * here.
	 */
	private static MivorioActivity.ReachabilityChecker helper = new MivorioActivity.ReachabilityChecker();

	// Invokes a no-argument WebView method by name, ignoring any failure.
	private void invokeWebViewMethod(String methodName) {
		if (webView != null) {
			try {
				// Looks up a public no-argument method by name; any reflection failure is
				// swallowed, so the call simply does nothing.
				Method m = WebView.class.getMethod(methodName);
				m.invoke(webView);
			} catch (NoSuchMethodException e) {
			} catch (IllegalAccessException e) {
			} catch (InvocationTargetException e) {
			}
		}
	}

	final class UrlViewClient extends WebViewClient {
		/**
		 * Holds the most recently handled or handed-off URL; the about:blank branch of handleUrl
		 * replays it.
		 */
		String lastUrl = "";

		private void showConnectionError(final WebView view, String url) {
			// Only a failure of the page the user is on is reported; errors for other URLs, such
			// as subresources, are ignored. currentUrl is never set to about:blank, so Retry
			// reloads the page that failed.
			if (currentUrl != null && currentUrl.equals(url)) {
				view.loadUrl("about:blank");

				// The dialog is skipped while the activity is paused or finishing, but the blank
				// page still replaces the failed one.
				if (resumed && !isFinishing()) {
					AlertDialog.Builder builder = new AlertDialog.Builder(Facebook64905.this);
					builder.setTitle("No Internet connection");
					builder.setMessage("Please check your connection and try again.");
					builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
						@Override
						public final void onClick(DialogInterface dialog, int which) {
							if (currentUrl != null) {
								view.loadUrl(currentUrl);
							}
						}
					});
					builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
						@Override
						public final void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					builder.create().show();
				}
			}
		}

		/**
		 * Records the URI in lastUrl before trying. Returns true if an activity was started; on
		 * any exception it shows a toast and returns false.
		 */
		private boolean launchExternalUri(Uri u, String scheme) {
			lastUrl = u.toString();

			try {
				Intent i = IntentHelper.createIntent(u, scheme);
				startActivity(i);
				return true;
			} catch (Exception e) {
				Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
			}

			return false;
		}

		/**
		 * Returns true when the WebView must not load the URL itself, either because it was handed
		 * to another app or because it was suppressed, and false to let the WebView load it. The
		 * checks run in order: app links, then the per-scheme handoffs, then externalMode, then
		 * the asset and about:blank special cases.
		 */
		private boolean handleUrl(WebView view, Uri u) {
			String scheme = u.getScheme();
			String link = u.toString();

			if (UriUtils.isAppLink(u)) {
				if (!IntentHelper.openAppLink(Facebook64905.this, u)) {
					Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.getDisplayUrl(u)), Toast.LENGTH_SHORT).show();
				}
				lastUrl = u.toString();
				return true;
			}

			if ("tel".equals(scheme)) {
				// tel links go to the dialer whatever externalMode is set to; the failure toast
				// uses the dialer-specific message.
				launchIntent(Intent.ACTION_DIAL, IntentBuilder.rewriteUri(UriUtils.toDialUri(u), 5432), R.string.dialer_not_available);
				return true;
			}

			// In externalMode, sms and smsto skip this branch and go through the external-open
			// block below.
			if (!externalMode && ("sms".equals(scheme) || "smsto".equals(scheme))) {
				launchExternalUri(IntentBuilder.rewriteUri(u, 5432), scheme);
				return true;
			}

			if ("mailto".equals(scheme)) {
				launchIntent(Intent.ACTION_VIEW, IntentBuilder.rewriteUri(u, 5418), R.string.no_email_clients_configured);
				return true;
			}

			if ("geo".equals(scheme)) {
				launchIntent(Intent.ACTION_VIEW, IntentBuilder.rewriteUri(u, 5418), R.string.no_app_found_to_open_map_location);
				return true;
			}

			if ("market".equals(scheme)) {
				launchIntent(Intent.ACTION_VIEW, IntentBuilder.rewriteUri(u, 5432), R.string.no_app_found_to_open_market_link);
				return true;
			}

			if ("vnd.youtube".equals(scheme)) {
				launchIntent(Intent.ACTION_VIEW, IntentBuilder.rewriteUri(u, 5383), R.string.no_app_found_to_open_url);
				return true;
			}

			// In externalMode, internal URLs stay in the WebView and everything else is converted
			// and opened outside. ActivityNotFoundException is caught inside; any other exception
			// drops to the toast chain below.
			if (externalMode) {
				Uri toOpen = null;
				String openLink = null;
				try {
					if (UriUtils.isInternalUrl(u)) {
						lastUrl = link;
						return false;
					}

					// If toExternalUri throws, toOpen stays null and the final toast names the
					// original URI. If a later step throws, the converted URI is named and
					// recorded instead.
					toOpen = IntentBuilder.toExternalUri(u);
					openLink = toOpen.toString();
					try {
						IntentHelper.openUrl(view.getContext(), openLink);
					} catch (ActivityNotFoundException e) {
						Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
					}
					lastUrl = openLink;
					return true;
				} catch (Exception e) {
				}

				if (UriUtils.isInternalUrl(u)) {
					Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.formatForDisplay(UriUtils.getDisplayUrl(u))), Toast.LENGTH_SHORT).show();
				} else if (toOpen != null) {
					Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.getDisplayUrl(toOpen)), Toast.LENGTH_SHORT).show();
					lastUrl = openLink;
					return true;
				} else {
					Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.getDisplayUrl(u)), Toast.LENGTH_SHORT).show();
				}

				lastUrl = link;
				return true;
			}

			// The bundled webkit asset page loads in place without updating lastUrl.
			if ("file:///android_asset/webkit/".equals(link)) {
				return false;
			}

			if ("about:blank".equalsIgnoreCase(link)) {
				Uri lastUri = Uri.parse(lastUrl);
				boolean isExternal = false;
				if (lastUri != null) {
					String lastScheme = lastUri.getScheme();
					isExternal = "mivorio".equals(lastScheme) ||
							"tel".equals(lastScheme) ||
							"mailto".equals(lastScheme) ||
							"geo".equals(lastScheme) ||
							"market".equals(lastScheme) ||
							"vnd.youtube".equals(lastScheme) ||
							"sms".equals(lastScheme) ||
							"smsto".equals(lastScheme);
				}
				if (isExternal) {
					handleUrl(view, lastUri);
				} else {
					view.loadUrl(lastUrl);
				}
				return true;
			}

			// For an ordinary URL, lastUrl is recorded and the WebView loads it.
			lastUrl = link;
			return false;
		}

		/**
		 * lastUrl gets the already rewritten data URI. Passing 0 for failMessageId suppresses the
		 * failure toast.
		 */
		private boolean launchIntent(String action, Uri data, int failMessageId) {
			lastUrl = data.toString();

			try {
				Intent i = new Intent(action, data);
				startActivity(i);
				return true;
			} catch (Exception e) {
				if (failMessageId != 0) {
					Toast.makeText(getApplicationContext(), failMessageId, Toast.LENGTH_SHORT).show();
				}
			}

			return false;
		}

		@Override
		public void onLoadResource(WebView view, String url) {
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// Clears the busy state set in onPageStarted and flushes cookies to storage.
			loading = false;
			if (refreshItem != null) {
				MenuItemCompat.showIdle(refreshItem);
			}

			CookieSyncManager.getInstance().sync();

			if (url.equals("about:blank")) {
				// Dropping history at the blank error page means the back key, which checks
				// canGoBack, cannot land on it.
				view.clearHistory();
			}
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// about:blank never replaces currentUrl, so Refresh and Retry reach the real page.
			if (!url.equals("about:blank")) {
				currentUrl = url;
			}
			loading = true;
			// This has a visible effect only once the menu exists; onCreateOptionsMenu re-applies
			// the busy state from loading.
			updateRefreshItem();
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			// Both this overload and the request-based overload below funnel into
			// showConnectionError with the failing URL.
			showConnectionError(view, failingUrl);
		}

		@Override
		@TargetApi(Build.VERSION_CODES.N)
		public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
			showConnectionError(view, request.getUrl().toString());
		}

		@Override
		public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
			// Destroys and drops the WebView after its renderer dies. Returning true tells the
			// system the app handled the crash, so the app is not killed; methods that null-check
			// webView then skip their work.
			if (webView != null) {
				webView.destroy();
				webView = null;
			}
			return true;
		}

		@Override
		public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
			return super.shouldInterceptRequest(view, url);
		}

		@Override
		@TargetApi(Build.VERSION_CODES.N)
		public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
			return handleUrl(view, request.getUrl());
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// A null or empty URL is blocked and recorded; anything else goes through handleUrl,
			// the same path as the request-based overload.
			if (url == null || url.equals("")) {
				lastUrl = url;
				return true;
			}

			return handleUrl(view, Uri.parse(url));
		}
	}

	final class ChromeClient extends WebChromeClient {
		@Override
		public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
			// Grants double the estimated size; for example, an estimate of 5 MB yields a 10 MB
			// quota.
			quotaUpdater.updateQuota(estimatedSize * 2);
		}

		@Override
		public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
			// With geolocation disabled, every origin is denied immediately and nothing is
			// remembered.
			if (geolocationEnabled) {
				if (ContextCompat.checkSelfPermission(Facebook64905.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(Facebook64905.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
					// Both permissions are already held, so access is allowed at once without
					// being retained.
					callback.invoke(origin, true, false);
					return;
				}

				// Stored before any prompt so the dialog listeners and onRequestPermissionsResult
				// can answer the page later; a second prompt before the answer overwrites them.
				geoCallback = callback;
				geoOrigin = origin;

				// If a rationale is due for either permission, a dialog explains the request
				// first. OK then requests the permissions, while Cancel or dismissing the dialog
				// denies the origin.
				if (ActivityCompat.shouldShowRequestPermissionRationale(Facebook64905.this, Manifest.permission.ACCESS_FINE_LOCATION) || ActivityCompat.shouldShowRequestPermissionRationale(Facebook64905.this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
					String message = getString(R.string.location_permission_request);
					DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialogInterface, int result) {
							switch (result) {
								case DialogInterface.BUTTON_POSITIVE:
									ActivityCompat.requestPermissions(Facebook64905.this, locationPermissions, 1);
									break;
								case DialogInterface.BUTTON_NEGATIVE:
									geoCallback.invoke(geoOrigin, false, false);
									break;
							}
						}
					};
					DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							geoCallback.invoke(geoOrigin, false, false);
						}
					};

					AlertDialog.Builder alert = new AlertDialog.Builder(Facebook64905.this).setMessage(message);
					// OK and Cancel buttons share one listener.
					alert.setPositiveButton(android.R.string.ok, listener);
					alert.setNegativeButton(android.R.string.cancel, listener);
					alert.setOnCancelListener(cancelListener);
					alert.create().show();
				} else {
					ActivityCompat.requestPermissions(Facebook64905.this, locationPermissions, 1);
				}
			} else {
				callback.invoke(origin, false, false);
			}
		}
	}

	private GeolocationPermissions.Callback geoCallback = null;
	private String geoOrigin = null;

	WebView webView;

	protected final void updateRefreshItem() {
		if (refreshItem != null) {
			MenuItemCompat.showBusy(refreshItem);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		// Other request codes, or a result with no pending callback, go to the superclass. An
		// empty grantResults array, as from an interrupted request, counts as denied.
		if (requestCode == 1 && geoCallback != null && geoOrigin != null) {
			boolean permissionGranted = false;

			if (grantResults.length > 0) {
				permissionGranted = true;
				for (int result : grantResults) {
					if (result != PackageManager.PERMISSION_GRANTED) {
						permissionGranted = false;
						break;
					}
				}
			}

			geoCallback.invoke(geoOrigin, permissionGranted, false);
			// The callback is cleared after its single answer, so a repeated result cannot invoke
			// it twice.
			geoCallback = null;
			geoOrigin = null;
		} else {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	/**
	 * -1 means the color is not yet resolved; onCreate resolves it once.
	 */
	int themeColor = -1;

	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}

	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Facebook64905_activity_title);
	}

	@Override
	protected String getActivityTypeForAnalytics() {
		return "Website";
	}

	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}

	@Override
	protected boolean isDetailActivity() {
		return false;
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.webview_main);
	}

	@Override
	protected boolean isParentReachable() {
		return helper.isReachable(this, "material");
	}

	@Override
	public String[] getParentClassNamesArray() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	private String currentUrl;
	private boolean resumed;

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (themeColor == -1) {
			themeColor = ThemeResolver.resolveColor(this);
		}
		setToolbarTitle(R.string.Facebook64905_activity_title);

		// Must run before any CookieSyncManager.getInstance call, as made in onPageFinished,
		// onPause and onResume.
		CookieSyncManager.createInstance(this);

		webView = findViewById(R.id.webView1);
		webView.setWebChromeClient(new ChromeClient());
		if (geolocationEnabled) {
			webView.getSettings().setGeolocationEnabled(true);
		}
		webView.setWebViewClient(new UrlViewClient());
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setLightTouchEnabled(true);
		webView.getSettings().setDatabaseEnabled(true);
		// Keeps the WebView databases in the app's private data directory for its package name.
		webView.getSettings().setDatabasePath("/data/data/" + this.getPackageName() + "/databases/");
		webView.getSettings().setDomStorageEnabled(true);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// Mixed-content compatibility and third-party cookies are set only on Lollipop and
			// later, where these settings exist.
			webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
			CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
		}

		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
			webView.getSettings().setPluginState(PluginState.ON);
		}

		// zoomEnabled drives all five zoom and viewport settings together; the on-screen zoom
		// buttons stay hidden, so only pinch zoom is offered.
		webView.getSettings().setBuiltInZoomControls(zoomEnabled);
		webView.getSettings().setDisplayZoomControls(false);
		webView.getSettings().setSupportZoom(zoomEnabled);
		webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
		webView.getSettings().setUseWideViewPort(zoomEnabled);

		// A download is offered to any app that views its MIME type; if none exists, the URL is
		// opened through IntentHelper.openUrl.
		webView.setDownloadListener(new DownloadListener() {
			@Override
			public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setDataAndType(Uri.parse(url), mimetype);
				try {
					startActivity(i);
				} catch (ActivityNotFoundException e) {
					IntentHelper.openUrl(webView.getContext(), url);
				}
			}
		});

		String navPage = "";
		Intent intent = getIntent();
		if (intent != null) {
			navPage = intent.getStringExtra("com.mivorio.dev385961.app785079.NAVIGATION_PAGE");
		}
		if (navPage != null && !navPage.equals("")) {
			webView.loadUrl("file:///android_asset/Facebook64905" + navPage);
		} else if (savedInstanceState != null) {
			webView.restoreState(savedInstanceState);
		} else {
			webView.loadUrl(getString(R.string.Facebook64905_webview_content));
		}

		LinearLayout layout = findViewById(R.id.contentAdLayout);
		// The ad is loaded here and again in onDelayedAdLoad.
		AdHelper.loadContentAd(this, layout, AdDisplay.AdPosition.NONE);
	}

	@Override
	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();
		LinearLayout layout = findViewById(R.id.contentAdLayout);
		AdHelper.loadContentAd(this, layout, AdDisplay.AdPosition.NONE);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.webview_options_menu, menu);

		// A page can start loading before the menu exists, so the busy state is applied here if
		// loading is already set.
		refreshItem = menu.findItem(R.id.refresh);
		if (loading) {
			updateRefreshItem();
		}

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back walks the WebView history first and leaves the activity only when no history
		// remains.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView != null && webView.canGoBack()) {
			webView.goBack();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.refresh:
				if (webView != null) {
					// Reloading currentUrl instead of calling reload() requests the failed page
					// again after an error has swapped in about:blank.
					if (currentUrl != null) {
						webView.loadUrl(currentUrl);
					} else {
						webView.reload();
					}
				}
				return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPause() {
		super.onPause();

		// Pausing the WebView and cookie sync here mirrors onResume; resumed gates the
		// connection-error dialog.
		invokeWebViewMethod("onPause");
		CookieSyncManager.getInstance().stopSync();
		resumed = false;
	}

	@Override
	public void onResume() {
		super.onResume();

		invokeWebViewMethod("onResume");
		CookieSyncManager.getInstance().startSync();
		resumed = true;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (webView != null) {
			// The state saved here is what onCreate restores when no navigation extra is present.
			webView.saveState(outState);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	/**
	 * Set by onPageStarted and cleared by onPageFinished; onCreateOptionsMenu reads it.
	 */
	private boolean loading = false;
	private boolean geolocationEnabled = false;
	private boolean zoomEnabled = true;
	private int pendingCode = -1;
	/**
	 * When true, handleUrl sends every non-internal URL out of the WebView.
	 */
	private boolean externalMode = false;
}
