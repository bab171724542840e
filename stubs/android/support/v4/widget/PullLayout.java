package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Part of the refresh layouts' stand-ins: it takes a pull of 64 dp in one direction, made while
 * its child can't scroll further that way, and hands it to onPulled().
 */
abstract class PullLayout extends FrameLayout {
	/** -1: a pull down at the top; 1: a pull up at the bottom. */
	private final int direction;
	private float startY;

	PullLayout(Context context, AttributeSet attrs, int direction) {
		super(context, attrs);
		this.direction = direction;
	}

	abstract boolean isPulled();

	abstract void onPulled();

	private float pulled(MotionEvent ev) {
		return (startY - ev.getY()) * direction;
	}

	@Override
	public boolean canScrollVertically(int direction) {
		View child = getChildAt(0);
		return child != null && child.canScrollVertically(direction);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			startY = ev.getY();
			return false;
		}
		return ev.getActionMasked() == MotionEvent.ACTION_MOVE && pulled(ev) > ViewConfiguration.get(getContext()).getScaledTouchSlop()
				&& !canScrollVertically(direction);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			startY = ev.getY();
		} else if (ev.getActionMasked() == MotionEvent.ACTION_UP && pulled(ev) >= 64 * getResources().getDisplayMetrics().density
				&& !isPulled() && !canScrollVertically(direction)) {
			onPulled();
		}
		return true;
	}
}
