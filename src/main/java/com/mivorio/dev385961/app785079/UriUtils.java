package com.mivorio.dev385961.app785079;

import android.net.Uri;

public final class UriUtils {
	static final String APP_SCHEME = "mivorio";

	/** True for the app's own links, mivorio://Screen/page. */
	public static boolean isAppLink(Uri uri) {
		return APP_SCHEME.equals(uri.getScheme());
	}

	/** A tel: link with just the number: its digits and a leading plus. */
	public static Uri toDialUri(Uri uri) {
		String number = uri.getSchemeSpecificPart();
		// Parameters after ';' are dropped: "tel:+1 (555) 123-4567;ext=9" becomes
		// "tel:+15551234567".
		int end = number.indexOf(';');
		if (end >= 0) {
			number = number.substring(0, end);
		}
		// '*' and '#' are kept as well as digits and '+'.
		return Uri.parse("tel:" + number.replaceAll("[^0-9+*#]", ""));
	}

	/** The link as a person reads it: decoded, and without http:// or https://. */
	public static String getDisplayUrl(Uri uri) {
		// Decoded first so %20 shows as a space.
		String text = Uri.decode(uri.toString());
		if ("http".equals(uri.getScheme()) || "https".equals(uri.getScheme())) {
			text = text.substring(text.indexOf("//") + 2);
		}
		return text;
	}

	/** The text kept short enough for a toast. */
	public static String formatForDisplay(String text) {
		// 59 characters plus the ellipsis is 60, so the result never exceeds 60 characters.
		return text.length() <= 60 ? text : text.substring(0, 59) + "\u2026";
	}

	/** True for links that stay in the web view: the app's asset pages, about: and javascript:. */
	public static boolean isInternalUrl(Uri uri) {
		String scheme = uri.getScheme();
		return "about".equals(scheme) || "javascript".equals(scheme) || uri.toString().startsWith("file:///android_asset/");
	}
}
