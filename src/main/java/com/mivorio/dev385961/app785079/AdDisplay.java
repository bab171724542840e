package com.mivorio.dev385961.app785079;

import android.app.Activity;

/**
 * Holds the ad slot positions and the liveness check used before touching an activity.
 */
public final class AdDisplay {
	/** Where an ad or panel sits on the screen. */
	public enum AdPosition {
		NONE,
		UP,
		DOWN
	}

	public static final class ActivityChecks {
		/** True while the activity is neither finishing nor destroyed. */
		public static boolean isAlive(Activity activity) {
			// Both must hold: an activity that is finishing but not yet destroyed already counts
			// as gone.
			return !activity.isFinishing() && !activity.isDestroyed();
		}
	}
}
