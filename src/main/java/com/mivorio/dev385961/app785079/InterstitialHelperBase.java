/*
 * Base class for interstitial helpers that run a deferred action at the point set by the
 * subclass's DisplayTiming: before showing, after showing, when the ad closes, or on close or
 * failure. show stores the action, and subclasses report onAdClosed or onAdFailed from their ad
 * callbacks. runPendingAction clears the action after running it, so it runs at most once per
 * show. Static fields hold shared audio-player state updated by AudioServiceReceiver.
 */
package com.mivorio.dev385961.app785079;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

public abstract class InterstitialHelperBase {
	boolean showEnabled = true;
	static boolean awaitingAudio = false;
	static AudioItem currentAudio;

	static Context appContext;
	static LocalBroadcastManager broadcastManager;
	static AudioServiceReceiver audioReceiver;

	public static class AudioServiceReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null && "".equals(intent.getAction())) {
				String stateString = intent.getStringExtra("");
				PlayerEvents.PlayerState state = PlayerEvents.PlayerState.valueOf(stateString);

				switch (state) {
					case Paused:
						// A paused audio item is captured only when awaitingAudio was set, and the
						// flag is then cleared so the item is captured once.
						if (awaitingAudio) {
							currentAudio = intent.getParcelableExtra("");
							awaitingAudio = false;
						}
						break;
				}
			}
		}
	}

	/**
	 * Example: with RUN_ON_CLOSED and tryShow returning true, nothing runs here and the action
	 * waits for onAdClosed; if tryShow returns false, it runs immediately. RUN_AFTER_SHOWING runs
	 * after tryShow whatever its result.
	 */
	public final boolean show(Runnable pendingAction) {
		this.pendingAction = pendingAction;

		if (getDisplayTiming() == DisplayTiming.RUN_BEFORE_SHOWING) {
			runPendingAction();
			AdHelper.onInterstitialDone();
		}

		boolean shown = tryShow();

		// For RUN_BEFORE_SHOWING the action has already run and completion was reported above.
		if ((!shown && getDisplayTiming() != DisplayTiming.RUN_BEFORE_SHOWING) || getDisplayTiming() == DisplayTiming.RUN_AFTER_SHOWING) {
			runPendingAction();
			AdHelper.onInterstitialDone();
		}

		return shown;
	}

	private Runnable pendingAction;

	private void runPendingAction() {
		if (pendingAction != null) {
			pendingAction.run();
			pendingAction = null;
		}
	}

	protected void onShowStarted() {
	}

	protected final void onAdClosed() {
		if (getDisplayTiming() == DisplayTiming.RUN_ON_CLOSED || getDisplayTiming() == DisplayTiming.RUN_ON_CLOSED_OR_FAILED) {
			runPendingAction();
		}
		AdHelper.onInterstitialDone();
	}

	protected final void onAdFailed() {
		// Only RUN_ON_CLOSED_OR_FAILED runs the action on failure; completion is reported for
		// every timing.
		if (getDisplayTiming() == DisplayTiming.RUN_ON_CLOSED_OR_FAILED) {
			runPendingAction();
		}
		AdHelper.onInterstitialDone();
	}

	protected abstract DisplayTiming getDisplayTiming();

	protected abstract boolean isReady();

	protected abstract void loadAd();

	protected abstract boolean tryShow();

	protected abstract boolean isLoaded();

	protected abstract boolean canShowIn(Activity activity);
}
