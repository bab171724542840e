/*
 * A RecyclerView adapter over a Cursor of items-table rows that builds each item view in code and
 * leaves binding to the hosting YouTubeActivityBase's ItemBindingUtils. The adapter owns its
 * cursor: swapCursor closes the one before, and the item count stays 0 until a cursor is given.
 */
package com.mivorio.dev385961.app785079;

import android.content.Context;
import android.database.Cursor;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One item view per row of the items table: a thumbnail at the given width:height ratio, the
 * title and the date, bound through the screen's ItemBindingUtils.
 */
public class VideoListAdapter extends RecyclerView.Adapter<VideoListAdapter.ViewHolder> {
	static final class ViewHolder extends RecyclerView.ViewHolder {
		final ImageView thumbnail;
		final TextView title;
		final TextView date;

		ViewHolder(LinearLayout itemView, ImageView thumbnail, TextView title, TextView date) {
			super(itemView);
			this.thumbnail = thumbnail;
			this.title = title;
			this.date = date;
		}
	}

	private final Context context;
	/**
	 * Thumbnail height divided by its width, from a "width:height" string; "16:9" gives 9 / 16 =
	 * 0.5625.
	 */
	private final float heightPerWidth;
	private Cursor cursor;

	public VideoListAdapter(Context context, String aspectRatio) {
		this.context = context;
		String[] parts = aspectRatio.split(":");
		this.heightPerWidth = Float.parseFloat(parts[1]) / Float.parseFloat(parts[0]);
	}

	/** Shows these rows instead of the ones before, which are closed. */
	public void swapCursor(Cursor cursor) {
		// Swapping in the same cursor doesn't close it; passing null closes the current cursor and
		// empties the list.
		if (this.cursor != null && this.cursor != cursor) {
			this.cursor.close();
		}
		this.cursor = cursor;
		notifyDataSetChanged();
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		LinearLayout item = new LinearLayout(context);
		item.setOrientation(LinearLayout.VERTICAL);
		// The thumbnail takes the full width it is offered and sets its height from the ratio; 320
		// px wide at 16:9 gives round(320 × 0.5625) = 180 px high.
		ImageView thumbnail = new ImageView(context) {
			@Override
			protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
				int width = MeasureSpec.getSize(widthMeasureSpec);
				setMeasuredDimension(width, Math.round(width * heightPerWidth));
			}
		};
		thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
		TextView title = new TextView(context);
		title.setMaxLines(2);
		TextView date = new TextView(context);
		item.addView(thumbnail);
		item.addView(title);
		item.addView(date);
		return new ViewHolder(item, thumbnail, title, date);
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		// Positions match cursor rows one to one; the context must be a YouTubeActivityBase, whose
		// binding fills the views.
		cursor.moveToPosition(position);
		((YouTubeActivityBase) context).getItemBindingUtils().bind(cursor, holder.thumbnail, holder.title, holder.date);
	}

	@Override
	public int getItemCount() {
		return cursor == null ? 0 : cursor.getCount();
	}
}
