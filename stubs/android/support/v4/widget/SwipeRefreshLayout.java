package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Stand-in for the support library's pull-to-refresh layout: a pull down while its child is at
 * the top sets the refreshing state and calls the listener.
 */
public class SwipeRefreshLayout extends PullLayout {
	public interface OnRefreshListener {
		void onRefresh();
	}

	private OnRefreshListener listener;
	private boolean refreshing;

	public SwipeRefreshLayout(Context context) {
		this(context, null);
	}

	public SwipeRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs, -1);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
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
			listener.onRefresh();
		}
	}
}
