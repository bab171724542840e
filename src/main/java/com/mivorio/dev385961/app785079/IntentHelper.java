package com.mivorio.dev385961.app785079;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

public final class IntentHelper {
	public static final int MARKET_GOOGLE_PLAY = 0;
	public static final int MARKET_AMAZON = 1;
	public static final int MARKET_SAMSUNG = 2;

	/** Which store this build is for. */
	public static int market = MARKET_GOOGLE_PLAY;

	public static boolean isAmazonMarket() {
		return market == MARKET_AMAZON;
	}

	public static boolean isSamsungMarket() {
		return market == MARKET_SAMSUNG;
	}

	private static String detailsPackage(String link) {
		// Only "details?..." sub-links carry a package, e.g. "details?id=com.example.app".
		if (!link.startsWith("details?")) {
			return null;
		}
		String id = Uri.parse("market://" + link).getQueryParameter("id");
		// A missing or empty id counts as no package.
		return id == null || id.equals("") ? null : id;
	}

	/**
	 * The path that Amazon's appstore links take for a Google Play sub-link, or "" where the link
	 * can't be turned.
	 */
	public static String toAmazonPath(String link) {
		String id = detailsPackage(link);
		// "details?id=com.example.app" becomes "android?p=com.example.app".
		return id == null ? "" : "android?p=" + id;
	}

	/** The Samsung Apps link for a details sub-link, null for any other. */
	public static String getSamsungLink(Context context, String link) {
		String id = detailsPackage(link);
		return id == null ? null : "samsungapps://ProductDetail/" + id;
	}

	/** Views the market link, or the http link where no app takes the market link. */
	public static void openMarketLink(Context context, String marketLink, String httpLink) {
		try {
			openUrl(context, marketLink);
		} catch (ActivityNotFoundException e) {
			// Only a missing handler falls back; a failure to open the http link reaches the
			// caller.
			openUrl(context, httpLink);
		}
	}

	/** An intent for the link: sms and smsto send a message, others view. */
	public static Intent createIntent(Uri uri, String scheme) {
		// Decided by the scheme argument, not by the uri's own scheme.
		if ("sms".equals(scheme) || "smsto".equals(scheme)) {
			return new Intent(Intent.ACTION_SENDTO, uri);
		}
		return new Intent(Intent.ACTION_VIEW, uri);
	}

	/**
	 * Opens the app's screen that the link's host names, handing its path on as the page; false
	 * where the app has no such screen.
	 */
	public static boolean openAppLink(Activity activity, Uri uri) {
		String host = uri.getHost();
		if (host == null || host.equals("")) {
			return false;
		}
		ComponentName component = new ComponentName(activity, activity.getPackageName() + "." + host);
		// Checked first so an unknown host returns false instead of startActivity throwing.
		if (!hasActivity(activity, component)) {
			return false;
		}
		Intent intent = new Intent().setComponent(component);
		// The path keeps its leading slash, e.g. "/page".
		if (uri.getPath() != null && !uri.getPath().equals("")) {
			intent.putExtra("com.mivorio.dev385961.app785079.NAVIGATION_PAGE", uri.getPath());
		}
		activity.startActivity(intent);
		return true;
	}

	/** True where this app holds an activity of that name. */
	static boolean hasActivity(Context context, ComponentName component) {
		try {
			context.getPackageManager().getActivityInfo(component, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/** Views the link in another app; an ActivityNotFoundException is left to the caller. */
	public static void openUrl(Context context, String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		if (!(context instanceof Activity)) {
			// Starting an activity from a context that is not an activity requires a new task, or
			// startActivity throws.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}
}
