/*
 * Caches channel rows in the table chosen by the constructor. addCache copies six ChannelItem
 * fields into ContentValues keyed by SQLHelper column names and passes them to the inherited
 * insert. It returns false only when SQLite rejects the row.
 */
package com.bradatro.eforp.dao;

import android.content.ContentValues;
import android.content.Context;

import com.bradatro.eforp.db.SQLHelper;
import com.bradatro.eforp.models.ChannelItem;

/**
 * 栏目表(category)的缓存
 */
public class ChannelDao extends SQLCacheDao implements ChannelDaoInface {

	public ChannelDao(Context context) {
		super(context, SQLHelper.TABLE_CHANNEL);
	}

	@Override
	public boolean addCache(ChannelItem item) {
		ContentValues values = new ContentValues();
		values.put(SQLHelper.ID, item.getID());
		values.put(SQLHelper.PARENTID, item.getParentID());
		values.put(SQLHelper.NAME, item.getName());
		values.put(SQLHelper.ORDERID, item.getOrderID());
		values.put(SQLHelper.HAVECHILD, item.getHaveChild());
		values.put(SQLHelper.SELECTED, item.getSelected());
		return insert(values);
	}
}
