package com.mivorio.dev385961.app785079;

import android.net.Uri;

public final class IntentBuilder {
	/**
	 * Hands the link on as the intent carries it. The number is a value of the code's own that is
	 * not decoded here.
	 */
	public static Uri rewriteUri(Uri uri, int number) {
		return uri;
	}

	/** The link as another app opens it: its scheme normalized. */
	public static Uri toExternalUri(Uri uri) {
		return uri.normalizeScheme();
	}
}
