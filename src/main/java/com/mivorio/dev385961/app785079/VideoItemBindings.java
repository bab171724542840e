/*
 * Binds one items-table row to a list item: the title from TITLE, the date from PUBLISHED in the
 * device's date format, and a fixed placeholder image.
 */
package com.mivorio.dev385961.app785079;

import android.database.Cursor;
import android.text.format.DateFormat;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivorio.dev385961.app785079.YouTubeContract.ItemsTable;

import java.util.Date;

/**
 * Shows a video's title and published date; the thumbnail is a plain placeholder.
 */
public class VideoItemBindings implements ItemBindingUtils {
	@Override
	public void bind(Cursor row, ImageView thumbnail, TextView title, TextView date) {
		title.setText(row.getString(row.getColumnIndexOrThrow(ItemsTable.TITLE)));
		long published = row.getLong(row.getColumnIndexOrThrow(ItemsTable.PUBLISHED));
		// PUBLISHED holds epoch milliseconds, so a row stored with 0 shows the epoch's date in the
		// device's time zone.
		date.setText(DateFormat.getDateFormat(date.getContext()).format(new Date(published)));
		thumbnail.setImageResource(R.drawable.video_placeholder);
	}
}
