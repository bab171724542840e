package com.mivorio.dev385961.app785079;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * No ad network is in this app: a content ad slot stays empty.
 */
public final class AdHelper {
	/** True while an interstitial is on screen. */
	public static boolean interstitialShowing = false;

	/**
	 * Empties the slot so no earlier view is left in it; a null layout is left alone.
	 */
	public static void loadContentAd(Activity activity, ViewGroup layout, AdDisplay.AdPosition position) {
		if (layout != null) {
			layout.removeAllViews();
		}
	}

	public static void onInterstitialDone() {
		// Only clears the flag; whatever was waiting for the interstitial is not run from here.
		interstitialShowing = false;
	}
}
