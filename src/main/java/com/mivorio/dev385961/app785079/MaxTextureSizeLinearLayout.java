/*
 * Records the canvas's maximum bitmap dimensions into TextureLimits the first time it draws on a
 * hardware-accelerated canvas, then turns its own drawing back off.
 */
package com.mivorio.dev385961.app785079;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class MaxTextureSizeLinearLayout extends LinearLayout {
	public MaxTextureSizeLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// A LinearLayout skips onDraw by default, so drawing is enabled to reach the measuring
		// code.
		setWillNotDraw(false);
	}

	public MaxTextureSizeLinearLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setWillNotDraw(false);
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && canvas.isHardwareAccelerated()) {
			TextureLimits.maxWidth = canvas.getMaximumBitmapWidth();
			TextureLimits.maxHeight = canvas.getMaximumBitmapHeight();
		}

		// After the first draw, onDraw is not called again; a software canvas records nothing and
		// is not retried.
		setWillNotDraw(true);
	}
}
