package com.mivorio.dev385961.app785079;

import android.content.Context;
import android.content.res.TypedArray;

public final class ThemeResolver {
	/**
	 * Returns the primary colour of the context's theme.
	 */
	public static int resolveColor(Context context) {
		TypedArray a = context.obtainStyledAttributes(new int[] { android.R.attr.colorPrimary });
		try {
			// 0, which is transparent, when the theme sets no colorPrimary.
			return a.getColor(0, 0);
		} finally {
			// Recycled in finally so the array is released even if getColor throws.
			a.recycle();
		}
	}
}
