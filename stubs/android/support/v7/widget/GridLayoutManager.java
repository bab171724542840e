package android.support.v7.widget;

import android.content.Context;

/**
 * Stand-in for the support library's grid layout manager: it holds the span count that the
 * RecyclerView stand-in lays its items out by.
 */
public class GridLayoutManager extends RecyclerView.LayoutManager {
	private int spanCount;

	public GridLayoutManager(Context context, int spanCount) {
		this.spanCount = spanCount;
	}

	public int getSpanCount() {
		return spanCount;
	}
}
