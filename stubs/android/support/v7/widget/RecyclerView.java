package android.support.v7.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the support library's list view: it makes and binds one view per adapter item,
 * lays them out in the grid that its GridLayoutManager gives (one column otherwise), spaced by its
 * item decorations, and scrolls vertically by drag or smoothScrollBy. It recycles nothing, and an
 * adapter is set once.
 */
public class RecyclerView extends ViewGroup {
	public abstract static class ViewHolder {
		public final View itemView;

		public ViewHolder(View itemView) {
			this.itemView = itemView;
		}
	}

	public abstract static class AdapterDataObserver {
		public void onChanged() {
		}
	}

	public abstract static class Adapter<VH extends ViewHolder> {
		private final List<AdapterDataObserver> observers = new ArrayList<>();

		public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

		public abstract void onBindViewHolder(VH holder, int position);

		public abstract int getItemCount();

		public int getItemViewType(int position) {
			return 0;
		}

		public void registerAdapterDataObserver(AdapterDataObserver observer) {
			observers.add(observer);
		}

		public final void notifyDataSetChanged() {
			for (AdapterDataObserver observer : new ArrayList<>(observers)) {
				observer.onChanged();
			}
		}
	}

	public abstract static class LayoutManager {
	}

	public static class State {
	}

	public abstract static class ItemDecoration {
		public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
		}
	}

	private final AdapterDataObserver observer = new AdapterDataObserver() {
		@Override
		public void onChanged() {
			populate();
		}
	};
	private final List<ItemDecoration> decorations = new ArrayList<>();
	private final State state = new State();
	private Adapter adapter;
	private LayoutManager layoutManager;
	private int contentHeight;
	private float lastY;

	public RecyclerView(Context context) {
		this(context, null);
	}

	public RecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setLayoutManager(LayoutManager layoutManager) {
		this.layoutManager = layoutManager;
		requestLayout();
	}

	public void addItemDecoration(ItemDecoration decoration) {
		decorations.add(decoration);
		requestLayout();
	}

	public void setAdapter(Adapter adapter) {
		this.adapter = adapter;
		if (adapter != null) {
			adapter.registerAdapterDataObserver(observer);
		}
		populate();
	}

	public Adapter getAdapter() {
		return adapter;
	}

	@SuppressWarnings("unchecked")
	private void populate() {
		removeAllViews();
		int count = adapter != null ? adapter.getItemCount() : 0;
		for (int i = 0; i < count; i++) {
			ViewHolder holder = adapter.onCreateViewHolder(this, adapter.getItemViewType(i));
			adapter.onBindViewHolder(holder, i);
			addView(holder.itemView);
		}
		requestLayout();
	}

	private int spanCount() {
		return layoutManager instanceof GridLayoutManager ? Math.max(1, ((GridLayoutManager) layoutManager).getSpanCount()) : 1;
	}

	private Rect offsets(View child) {
		Rect total = new Rect();
		for (ItemDecoration decoration : decorations) {
			Rect r = new Rect();
			decoration.getItemOffsets(r, child, this, state);
			total.left += r.left;
			total.top += r.top;
			total.right += r.right;
			total.bottom += r.bottom;
		}
		return total;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int columnWidth = (width - getPaddingLeft() - getPaddingRight()) / spanCount();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			Rect r = offsets(child);
			child.measure(MeasureSpec.makeMeasureSpec(Math.max(0, columnWidth - r.left - r.right), MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		}
		setMeasuredDimension(width, MeasureSpec.getSize(heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int spans = spanCount();
		int columnWidth = (getWidth() - getPaddingLeft() - getPaddingRight()) / spans;
		int top = getPaddingTop();
		int rowHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			if (i % spans == 0) {
				top += rowHeight;
				rowHeight = 0;
			}
			View child = getChildAt(i);
			Rect o = offsets(child);
			int left = getPaddingLeft() + (i % spans) * columnWidth + o.left;
			child.layout(left, top + o.top, left + child.getMeasuredWidth(), top + o.top + child.getMeasuredHeight());
			rowHeight = Math.max(rowHeight, o.top + child.getMeasuredHeight() + o.bottom);
		}
		contentHeight = top + rowHeight + getPaddingBottom();
	}

	@Override
	public boolean canScrollVertically(int direction) {
		return direction < 0 ? getScrollY() > 0 : getScrollY() < contentHeight - getHeight();
	}

	public void smoothScrollBy(int dx, int dy) {
		scrollTo(0, Math.max(0, Math.min(getScrollY() + dy, contentHeight - getHeight())));
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
			smoothScrollBy(0, Math.round(lastY - ev.getY()));
		}
		lastY = ev.getY();
		return true;
	}
}
