package com.library.db.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.library.util.Serializer;

import java.util.Map;

/**
 * FeedManager's persistent cache: per URL, the serialized model (or the raw response when no
 * model was asked for) and when it was fetched.
 */
public class FeedDBHelper extends SQLiteOpenHelper {
	private static final String DB_NAME = "feeds.db";
	private static final int DB_VERSION = 1;
	private static final String TABLE = "feeds";

	public FeedDBHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// One row per URL; timestamp is the fetch time in epoch milliseconds.
		db.execSQL("CREATE TABLE " + TABLE
				+ " (url TEXT PRIMARY KEY, data TEXT NOT NULL, timestamp INTEGER NOT NULL, flag INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// A version change discards the whole cache.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE);
		onCreate(db);
	}

	/**
	 * On a hit puts the model (isModel) or the raw string into cache[url] and the fetch time, in
	 * epoch milliseconds as a decimal string, into timestamps[url].
	 */
	public boolean getFeed(String url, Map<String, Object> cache, Map<String, String> timestamps, Boolean isModel) {
		Cursor cursor = getReadableDatabase().query(TABLE, new String[] { "data", "timestamp" }, "url = ?",
				new String[] { url }, null, null, null);
		try {
			if (!cursor.moveToFirst()) {
				return false;
			}
			String data = cursor.getString(0);
			// isModel is unboxed here, so it must not be null.
			Object value = isModel ? Serializer.deserialize(data) : data;
			// An unreadable model counts as a miss; the row itself stays in the table.
			if (value == null) {
				return false;
			}
			cache.put(url, value);
			timestamps.put(url, String.valueOf(cursor.getLong(1)));
			return true;
		} finally {
			cursor.close();
		}
	}

	public void insertFeed(String url, String data, boolean flag) {
		ContentValues values = new ContentValues();
		values.put("url", url);
		values.put("data", data);
		values.put("timestamp", System.currentTimeMillis());
		values.put("flag", flag ? 1 : 0);
		// Storing the same URL again replaces its row and resets its fetch time.
		getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	public void clearData() {
		getWritableDatabase().delete(TABLE, null, null);
	}
}
