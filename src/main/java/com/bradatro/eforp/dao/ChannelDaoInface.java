/*
 * Declares cache operations for ChannelItem rows: add one item, delete or update rows by a where
 * clause with bound values, read one row or many rows as column-to-value maps from SQL, and clear
 * the table.
 */
package com.bradatro.eforp.dao;

import android.content.ContentValues;

import com.bradatro.eforp.models.ChannelItem;

import java.util.List;
import java.util.Map;

public interface ChannelDaoInface {
	public boolean addCache(ChannelItem cache);

	public boolean deleteCache(String where, String[] whereValue);

	public boolean updateCache(ContentValues update, String where,
			String[] whereValue);

	public Map<String, String> viewCache(String sql, String[] selectionArgs);

	public List<Map<String, String>> listCache(String sql,
			String[] selectionArgs);

	public void clearFeedTable();

}
