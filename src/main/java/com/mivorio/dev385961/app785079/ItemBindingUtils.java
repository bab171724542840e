package com.mivorio.dev385961.app785079;

import android.database.Cursor;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Shows one row of the items table in a list item's views.
 */
public interface ItemBindingUtils {
	void bind(Cursor row, ImageView thumbnail, TextView title, TextView date);
}
