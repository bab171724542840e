package com.mivorio.dev385961.app785079.standin;

import android.app.Activity;

import com.mivorio.dev385961.app785079.AdDisplay;
import com.mivorio.dev385961.app785079.AdHelper;
import com.mivorio.dev385961.app785079.DisplayTiming;
import com.mivorio.dev385961.app785079.InterstitialHelperBase;

/**
 * Stand-in for an ad network's interstitial, as no ad network is in this project: loadAd makes it
 * ready at once, a show takes a loaded ad and marks it showing, and close() or fail() report the
 * shown ad's end as the network would.
 */
public class StandInInterstitial extends InterstitialHelperBase {
	private final DisplayTiming timing;
	private boolean loaded;

	public StandInInterstitial(DisplayTiming timing) {
		this.timing = timing;
	}

	@Override
	protected DisplayTiming getDisplayTiming() {
		return timing;
	}

	@Override
	protected boolean isReady() {
		return loaded;
	}

	@Override
	public void loadAd() {
		loaded = true;
	}

	@Override
	protected boolean tryShow() {
		if (!loaded) {
			return false;
		}
		loaded = false;
		AdHelper.interstitialShowing = true;
		onShowStarted();
		return true;
	}

	@Override
	protected boolean isLoaded() {
		return loaded;
	}

	@Override
	protected boolean canShowIn(Activity activity) {
		return AdDisplay.ActivityChecks.isAlive(activity);
	}

	/** The shown ad is closed. */
	public void close() {
		onAdClosed();
	}

	/** The shown ad fails. */
	public void fail() {
		onAdFailed();
	}
}
