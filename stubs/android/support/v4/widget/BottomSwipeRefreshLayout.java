package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Stand-in for the load-more layout: a pull up while its child is at the bottom sets the
 * refreshing flag b and calls the listener's a().
 */
public class BottomSwipeRefreshLayout extends FrameLayout {
	/** The listener called on a pull at the bottom. */
	public interface a {
		void a();
	}

	/** True while the bottom indicator shows. */
	public boolean b;

	private a listener;
	private float startY;

	public BottomSwipeRefreshLayout(Context context) {
		this(context, null);
	}

	public BottomSwipeRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnBottomRefreshListener(a listener) {
		this.listener = listener;
	}

	public void setRefreshing(boolean refreshing) {
		b = refreshing;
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
		return ev.getActionMasked() == MotionEvent.ACTION_MOVE && startY - ev.getY() > ViewConfiguration.get(getContext()).getScaledTouchSlop() && !canScrollVertically(1);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			startY = ev.getY();
		} else if (ev.getActionMasked() == MotionEvent.ACTION_UP && startY - ev.getY() >= 64 * getResources().getDisplayMetrics().density
				&& !b && !canScrollVertically(1)) {
			setRefreshing(true);
			if (listener != null) {
				listener.a();
			}
		}
		return true;
	}
}
