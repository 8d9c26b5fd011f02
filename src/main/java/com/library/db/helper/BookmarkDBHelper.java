/*
 * Keeps bookmarks in one SQLite table keyed by msid. Each is stored as a Serializer string, which
 * is what comes back as objects, and optionally as JSON, which getRawBookmarks prefers. An insert
 * replaces any row with the same msid and resets it to not updated with a fresh timestamp.
 * updateDB later rewrites rows from fetched objects and flags them, and getUnUpdatedMSID hands out
 * the oldest ids still waiting.
 */
package com.library.db.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;
import com.library.basemodels.BusinessObject;
import com.library.util.Serializer;

import java.util.ArrayList;

/**
 * BookmarkManager's store: one row per bookmarked object, keyed by its id (msid), holding the
 * serialized object, its JSON and BusinessObjectType ordinal when given, and whether updateDB has
 * rewritten it since it was added. Lists come newest first.
 */
public class BookmarkDBHelper extends SQLiteOpenHelper {
	private static final String DB_NAME = "bookmarks.db";
	/**
	 * Raising this drops every bookmark, since onUpgrade recreates the table empty.
	 */
	private static final int DB_VERSION = 1;
	private static final String TABLE = "bookmarks";

	public BookmarkDBHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + TABLE + " (msid TEXT PRIMARY KEY, serialized TEXT NOT NULL, json TEXT,"
				+ " object_type INTEGER, is_updated INTEGER DEFAULT 0, created_at INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS " + TABLE);
		onCreate(db);
	}

	public ArrayList<BusinessObject> getAllBookmarks() {
		return readObjects(null, null);
	}

	public ArrayList<BusinessObject> getAllBookmarks(int objectType) {
		// Rows inserted without a type have a null object_type, so they never match this filter.
		return readObjects("object_type = ?", new String[] { String.valueOf(objectType) });
	}

	private ArrayList<BusinessObject> readObjects(String selection, String[] args) {
		ArrayList<BusinessObject> list = new ArrayList<BusinessObject>();
		Cursor cursor = getReadableDatabase().query(TABLE, new String[] { "serialized" }, selection, args, null, null,
				"created_at DESC, rowid DESC");
		try {
			while (cursor.moveToNext()) {
				Object object = Serializer.deserialize(cursor.getString(0));
				// Rows whose value is not a BusinessObject, a null result included, are skipped
				// without failing the list.
				if (object instanceof BusinessObject) {
					list.add((BusinessObject) object);
				}
			}
		} finally {
			cursor.close();
		}
		return list;
	}

	public void insert(String serialized, String id) {
		// -1 means no type, so object_type is left null.
		insert(serialized, null, id, -1);
	}

	public void insert(String serialized, String json, String id, int objectType) {
		ContentValues values = new ContentValues();
		values.put("msid", id);
		values.put("serialized", serialized);
		values.put("json", json);
		if (objectType >= 0) {
			values.put("object_type", objectType);
		}
		values.put("is_updated", 0);
		values.put("created_at", System.currentTimeMillis());
		// Replace deletes any row with the same msid and inserts a new one, so re-bookmarking
		// moves it to the top and clears is_updated.
		getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	public boolean checkIfExist(BusinessObject businessObject) {
		Cursor cursor = getReadableDatabase().query(TABLE, new String[] { "msid" }, "msid = ?",
				new String[] { businessObject.getId() }, null, null, null);
		try {
			// Checks only whether the id is present; a stored row with different content still
			// counts.
			return cursor.moveToFirst();
		} finally {
			cursor.close();
		}
	}

	public void delete(String id) {
		getWritableDatabase().delete(TABLE, "msid = ?", new String[] { id });
	}

	public void clearData() {
		getWritableDatabase().delete(TABLE, null, null);
	}

	/** The stored JSON of each bookmark, or its serialized form where none was stored. */
	public ArrayList<String> getRawBookmarks() {
		return readStrings("SELECT COALESCE(json, serialized) FROM " + TABLE + " ORDER BY created_at DESC, rowid DESC",
				null);
	}

	public ArrayList<String> getUnUpdatedMSID(int limit) {
		// Oldest first, unlike the lists, so the bookmarks that have waited longest come first.
		return readStrings("SELECT msid FROM " + TABLE + " WHERE is_updated = 0 ORDER BY created_at, rowid LIMIT ?",
				new String[] { String.valueOf(limit) });
	}

	private ArrayList<String> readStrings(String sql, String[] args) {
		ArrayList<String> list = new ArrayList<String>();
		Cursor cursor = getReadableDatabase().rawQuery(sql, args);
		try {
			while (cursor.moveToNext()) {
				list.add(cursor.getString(0));
			}
		} finally {
			cursor.close();
		}
		return list;
	}

	/** Rewrites the rows of freshly fetched objects that are bookmarked and marks them updated. */
	public void updateDB(ArrayList<?> objects) {
		if (objects == null) {
			return;
		}
		SQLiteDatabase db = getWritableDatabase();
		Gson gson = new Gson();
		for (Object object : objects) {
			// Items that are not models or have no id are skipped; ids that are not bookmarked
			// match no row, so the update changes nothing for them.
			if (object instanceof BusinessObject && ((BusinessObject) object).getId() != null) {
				ContentValues values = new ContentValues();
				values.put("serialized", Serializer.serialize(object));
				values.put("json", gson.toJson(object));
				// created_at is left as it was, so a refreshed bookmark keeps its place in the
				// lists.
				values.put("is_updated", 1);
				db.update(TABLE, values, "msid = ?", new String[] { ((BusinessObject) object).getId() });
			}
		}
	}
}
