package com.mivorio.dev385961.app785079;

import android.net.Uri;

/**
 * Column and URI names shared by YouTubeProvider and every caller of the items table.
 */
public final class YouTubeContract {
	public static final String AUTHORITY = "com.mivorio.dev385961.app785079.youtube";

	/** The videos of every feed, one row per video and feed. */
	public static final class ItemsTable {
		public static final String TABLE_NAME = "items";
		/**
		 * YouTubeProvider never matches the URI against a table, so this single URI serves every
		 * query, insert, update and delete.
		 */
		public static final Uri contentUri = Uri.parse("content://" + AUTHORITY + "/" + TABLE_NAME);

		public static final String ID = "_id";
		public static final String CHANNEL_ID = "channel_id";
		public static final String VIDEO_ID = "video_id";
		public static final String TITLE = "title";
		public static final String DESCRIPTION = "description";
		/** Milliseconds since the epoch. */
		public static final String PUBLISHED = "published";
		public static final String THUMBNAIL_URL = "thumbnail_url";
		/** A RefreshDates string. */
		public static final String LAST_UPDATE = "last_update";
	}
}
