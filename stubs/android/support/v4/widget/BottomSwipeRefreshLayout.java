package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Stand-in for the load-more layout: a pull up while its child is at the bottom sets the
 * refreshing flag b and calls the listener's a().
 */
public class BottomSwipeRefreshLayout extends PullLayout {
	/** The listener called on a pull at the bottom. */
	public interface a {
		void a();
	}

	/** True while the bottom indicator shows. */
	public boolean b;

	private a listener;

	public BottomSwipeRefreshLayout(Context context) {
		this(context, null);
	}

	public BottomSwipeRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs, 1);
	}

	public void setOnBottomRefreshListener(a listener) {
		this.listener = listener;
	}

	public void setRefreshing(boolean refreshing) {
		b = refreshing;
	}

	@Override
	boolean isPulled() {
		return b;
	}

	@Override
	void onPulled() {
		setRefreshing(true);
		if (listener != null) {
			listener.a();
		}
	}
}
