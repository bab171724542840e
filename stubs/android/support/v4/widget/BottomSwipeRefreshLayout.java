package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Stand-in for the load-more layout: a pull up while its child is at the bottom sets the
 * refreshing state and calls the listener's onBottomRefresh().
 */
public class BottomSwipeRefreshLayout extends PullLayout {
	/** The listener called on a pull at the bottom. */
	public interface OnBottomRefreshListener {
		void onBottomRefresh();
	}

	/** True while the bottom indicator shows. */
	private boolean refreshing;

	private OnBottomRefreshListener listener;

	public BottomSwipeRefreshLayout(Context context) {
		this(context, null);
	}

	public BottomSwipeRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs, 1);
	}

	public void setOnBottomRefreshListener(OnBottomRefreshListener listener) {
		this.listener = listener;
	}

	public void setRefreshing(boolean refreshing) {
		this.refreshing = refreshing;
	}

	public boolean isRefreshing() {
		return refreshing;
	}

	@Override
	boolean isPulled() {
		return refreshing;
	}

	@Override
	void onPulled() {
		setRefreshing(true);
		if (listener != null) {
			listener.onBottomRefresh();
		}
	}
}
