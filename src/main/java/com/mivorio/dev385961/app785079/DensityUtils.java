package com.mivorio.dev385961.app785079;

import android.content.Context;

public final class DensityUtils {
	/**
	 * Converts density-independent pixels to whole pixels on the context's screen.
	 */
	public static int dpToPx(Context context, float dp) {
		// Rounded to the nearest pixel: 1.5 dp at density 3.0 is 4.5, giving 5 px.
		return Math.round(dp * context.getResources().getDisplayMetrics().density);
	}
}
