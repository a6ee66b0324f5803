/*
 * Caches knowledge items. addCache maps eight KnowledgeModel fields, from ID through Intime, onto
 * the K-prefixed SQLHelper columns of the knowledge table and stores them through
 * SQLCacheDao.insert, which reports false when SQLite returns -1. Queries, updates and deletes are
 * inherited unchanged.
 */
package com.bradatro.eforp.dao;

import android.content.ContentValues;
import android.content.Context;

import com.bradatro.eforp.db.SQLHelper;
import com.bradatro.eforp.models.KnowledgeModel;

/**
 * 知识表(knowlege)的缓存
 */
public class KnowlegeDao extends SQLCacheDao implements KnowlegeDaoInface {

	public KnowlegeDao(Context context) {
		super(context, SQLHelper.TABLE_KNOWLEGE);
	}

	@Override
	public boolean addCache(KnowledgeModel item) {
		ContentValues values = new ContentValues();
		values.put(SQLHelper.KID, item.getID());
		values.put(SQLHelper.KCATEGORYID, item.getCategoryID());
		values.put(SQLHelper.KTITLE, item.getTitle());
		values.put(SQLHelper.KCONTENT, item.getContent());
		values.put(SQLHelper.KCONTENTPIC, item.getContentPic());
		values.put(SQLHelper.KPICNUM, item.getPicNum());
		values.put(SQLHelper.KCONTENTLINK, item.getContentLink());
		values.put(SQLHelper.KINTIME, item.getIntime());
		return insert(values);
	}
}
