/*
 * Stores feed videos in one SQLite table and serves it through the ContentProvider calls; every
 * call uses that same table whatever URI it is given. onCreate only builds the open helper, so
 * youtube.db is opened or created on the first read or write, and shutdown closes it. Each insert,
 * update and delete notifies observers of the URI it was given. query registers its cursor on its
 * URI, so a cursor opened on a URI is told to reload after any write through that same URI.
 */
package com.mivorio.dev385961.app785079;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import com.mivorio.dev385961.app785079.YouTubeContract.ItemsTable;

/**
 * The items table in SQLite, behind YouTubeContract.ItemsTable.contentUri.
 */
public class YouTubeProvider extends ContentProvider {
	/**
	 * Built in onCreate and used by every call below; getReadableDatabase and getWritableDatabase
	 * open youtube.db, creating it on first use.
	 */
	private SQLiteOpenHelper helper;

	@Override
	public boolean onCreate() {
		helper = new SQLiteOpenHelper(getContext(), "youtube.db", null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				// Runs only when youtube.db does not exist yet; AUTOINCREMENT keeps SQLite from
				// handing out the _id of a deleted row again.
				db.execSQL("CREATE TABLE " + ItemsTable.TABLE_NAME + " (" + ItemsTable.ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
						+ ItemsTable.CHANNEL_ID + " INTEGER NOT NULL, " + ItemsTable.VIDEO_ID + " TEXT NOT NULL, "
						+ ItemsTable.TITLE + " TEXT, " + ItemsTable.DESCRIPTION + " TEXT, " + ItemsTable.PUBLISHED + " INTEGER, "
						+ ItemsTable.THUMBNAIL_URL + " TEXT, " + ItemsTable.LAST_UPDATE + " TEXT)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
		return true;
	}

	private void notifyChange(Uri uri) {
		Context context = getContext();
		if (context != null) {
			context.getContentResolver().notifyChange(uri, null);
		}
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		Cursor cursor = helper.getReadableDatabase().query(ItemsTable.TABLE_NAME, projection, selection, selectionArgs, null, null, sortOrder);
		// Ties the cursor to the request URI, so a notifyChange on that URI after a write tells
		// the cursor's observers to requery.
		cursor.setNotificationUri(getContext().getContentResolver(), uri);
		return cursor;
	}

	@Override
	public String getType(Uri uri) {
		return "vnd.android.cursor.dir/vnd." + YouTubeContract.AUTHORITY + "." + ItemsTable.TABLE_NAME;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		long id = helper.getWritableDatabase().insert(ItemsTable.TABLE_NAME, null, values);
		notifyChange(uri);
		return id == -1 ? null : Uri.withAppendedPath(uri, String.valueOf(id));
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		int count = helper.getWritableDatabase().update(ItemsTable.TABLE_NAME, values, selection, selectionArgs);
		notifyChange(uri);
		return count;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int count = helper.getWritableDatabase().delete(ItemsTable.TABLE_NAME, selection, selectionArgs);
		notifyChange(uri);
		return count;
	}

	@Override
	public void shutdown() {
		helper.close();
	}
}
