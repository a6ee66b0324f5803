/*
 * Gives ChannelDao and KnowlegeDao one set of table operations bound to a table name fixed at
 * construction, and each instance opens the database through its own SQLHelper. Writes report
 * success as booleans, and reads turn every cursor row into a map from column name to string.
 */
package com.bradatro.eforp.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.bradatro.eforp.db.SQLHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * ChannelDao和KnowlegeDao共用的表操作；查询结果的每一行是列名到值的Map
 */
abstract class SQLCacheDao {
	private final SQLHelper helper;
	private final String table;

	SQLCacheDao(Context context, String table) {
		helper = new SQLHelper(context);
		this.table = table;
	}

	protected boolean insert(ContentValues values) {
		// SQLite's insert returns -1 on failure instead of throwing, so that value maps to false.
		return helper.getWritableDatabase().insert(table, null, values) != -1;
	}

	public boolean deleteCache(String where, String[] whereValue) {
		// True only if at least one row was removed; a where clause that matches nothing gives
		// false, not an error.
		return helper.getWritableDatabase().delete(table, where, whereValue) > 0;
	}

	public boolean updateCache(ContentValues update, String where, String[] whereValue) {
		return helper.getWritableDatabase().update(table, update, where, whereValue) > 0;
	}

	public Map<String, String> viewCache(String sql, String[] selectionArgs) {
		List<Map<String, String>> list = listCache(sql, selectionArgs);
		// Returns the first row, or a new empty map when nothing matches, so callers never get
		// null.
		return list.isEmpty() ? new HashMap<String, String>() : list.get(0);
	}

	/**
	 * sql为where子句，可以带"limit 10"这样的结尾
	 */
	public List<Map<String, String>> listCache(String sql, String[] selectionArgs) {
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		SQLiteDatabase db = helper.getReadableDatabase();
		// Null columns select every column; each value is read with getString, so numbers arrive
		// as text and SQL NULLs as null map values.
		Cursor cursor = db.query(table, null, sql, selectionArgs, null, null, null);
		try {
			while (cursor.moveToNext()) {
				Map<String, String> map = new HashMap<String, String>();
				for (int i = 0; i < cursor.getColumnCount(); i++) {
					map.put(cursor.getColumnName(i), cursor.getString(i));
				}
				list.add(map);
			}
		} finally {
			// Closed in finally so the cursor is released even if reading a row throws.
			cursor.close();
		}
		return list;
	}

	public void clearFeedTable() {
		helper.getWritableDatabase().delete(table, null, null);
	}
}
