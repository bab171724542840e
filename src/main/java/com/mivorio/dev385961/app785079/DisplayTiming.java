package com.mivorio.dev385961.app785079;

/**
 * When an interstitial runs its pending action.
 */
public enum DisplayTiming {
	RUN_BEFORE_SHOWING,
	RUN_AFTER_SHOWING,
	RUN_ON_CLOSED,
	/**
	 * The only value that also covers an interstitial that failed to show.
	 */
	RUN_ON_CLOSED_OR_FAILED
}
