/*
 * Keeps the local store of knowledge entries through a KnowlegeDao built once from the SQLHelper's
 * context and shared via getManage. Saving skips any entry whose ID and CategoryID pair is already
 * stored, so repeated saves add no duplicate rows. Each read returns at most 10 entries. One read
 * takes the entries in a category with a numerically larger ID, the other those whose Title
 * matches a LIKE pattern.
 */
package com.bradatro.eforp.models;

import android.content.ContentValues;
import android.database.SQLException;

import com.bradatro.eforp.dao.KnowlegeDao;
import com.bradatro.eforp.db.SQLHelper;
import com.bradatro.eforp.system.EforpApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 知识大全
 */
public class KnowlegelManage {

	/**
	 * Shared instance; the dbHelper given on the first getManage call decides the DAO's context.
	 */
	public  static KnowlegelManage knowlegeManage = null;
	private KnowlegeDao knowlegeDao;
	private boolean userExist = false;

	
	/** 单例模式 中 获取instance的方法*/
	public static KnowlegelManage getManage(SQLHelper dbHelper) throws SQLException {
		if (knowlegeManage == null) {
			knowlegeManage = new KnowlegelManage(dbHelper);
		}
		return knowlegeManage;
	}

	//通过SQLHelper初始化知识DAO
	private KnowlegelManage(SQLHelper dbHelper) throws SQLException {
		if (knowlegeDao == null) {
			knowlegeDao = new KnowlegeDao(dbHelper.getContext());
		}
	}

	/** 初始化数据库表 删除原来的数据*/
	public void deleteAllChannel() {
		// Deletes every stored knowledge row; the method name matches the one in ChannelManage.
		knowlegeDao.clearFeedTable();
	}
	
	//根据ID及类别获取知识列表
	public ArrayList<KnowledgeModel> getKnowlegeList(String ID, String CategoryID){
		// The cast makes the comparison numeric: with ID "9", row "10" qualifies, which a text
		// comparison would reject. The limit rides inside the selection text, and with no ORDER BY
		// here, which 10 rows return is left to SQLite.
		List<Map<String, String>> cacheList = knowlegeDao.listCache("cast(ID as Integer) > ? and CategoryID= ? limit 10",new String[] {ID, CategoryID});
		ArrayList<KnowledgeModel> list = new ArrayList<KnowledgeModel>();
		if (cacheList == null || cacheList.isEmpty())
			return list;
		int count = cacheList.size();
		for (int i = 0; i < count; i++) {
			KnowledgeModel navigate = new KnowledgeModel();
			// Only these seven columns are copied; the other fields stay null.
			navigate.setID(cacheList.get(i).get("ID"));
			navigate.setCategoryID(cacheList.get(i).get("CategoryID"));
			navigate.setContent(cacheList.get(i).get("Content"));
			navigate.setContentLink(cacheList.get(i).get("ContentLink"));
			navigate.setContentPic(cacheList.get(i).get("ContentPic"));
			navigate.setIntime(cacheList.get(i).get("Intime"));
			navigate.setTitle(cacheList.get(i).get("Title"));
			list.add(navigate);
		}
		return list;
	}
	
	//根据标题及类别模糊查询知识列表
	public ArrayList<Object> getKnowlegeListByLike(String Keyword, String CategoryID){
		// Keyword is bound as given, so the caller must add % wildcards for a partial match.
		// Without them the pattern must match the whole title, and SQLite's LIKE ignores case for
		// ASCII letters.
		List<Map<String, String>> cacheList = knowlegeDao.listCache("Title like ? and CategoryID= ? limit 10",new String[] {Keyword, CategoryID});
		// The elements are KnowledgeModel objects; callers must cast them.
		ArrayList<Object> list = new ArrayList<Object>();
		if (cacheList == null || cacheList.isEmpty())
			return list;
		int count = cacheList.size();
		for (int i = 0; i < count; i++) {
			KnowledgeModel navigate = new KnowledgeModel();
			navigate.setID(cacheList.get(i).get("ID"));
			navigate.setCategoryID(cacheList.get(i).get("CategoryID"));
			navigate.setContent(cacheList.get(i).get("Content"));
			navigate.setContentLink(cacheList.get(i).get("ContentLink"));
			navigate.setContentPic(cacheList.get(i).get("ContentPic"));
			navigate.setIntime(cacheList.get(i).get("Intime"));
			navigate.setTitle(cacheList.get(i).get("Title"));
			list.add(navigate);
		}
		return list;
	}
	
	//根据ID,类别判断数据库中是否还没有此对象（没有时返回true）
	public boolean isNotExistKnowlegeByID(String ID, String CategoryID){
		boolean isNotExist = false;
		List<Map<String, String>> cacheList = knowlegeDao.listCache("ID= ? and CategoryID= ?",new String[] {ID, CategoryID});
		// A null or empty result means no row; one match or several gives false.
		if (cacheList == null || cacheList.isEmpty())
			isNotExist = true;
		return isNotExist;
	}
	
	/**
	 * 保存知识列表到本地。
	 * @param paramList
	 */
	public void saveKnowlege(List<KnowledgeModel> paramList) {
		for (int i = 0; i < paramList.size(); i++) {
			KnowledgeModel knowlegeItem = paramList.get(i);
			// These setter calls write back the same values and leave the item unchanged.
			knowlegeItem.setID(knowlegeItem.getID());
			knowlegeItem.setCategoryID(knowlegeItem.getCategoryID());
			knowlegeItem.setTitle(knowlegeItem.getTitle());
			knowlegeItem.setContent(knowlegeItem.getContent());
			knowlegeItem.setContentLink(knowlegeItem.getContentLink());
			knowlegeItem.setContentPic(knowlegeItem.getContentPic());
			knowlegeItem.setIntime(knowlegeItem.getIntime());

			// The check goes through the shared instance, which is this object once getManage has
			// built it, and costs one query per entry before its insert.
			boolean isNotExist = KnowlegelManage.getManage(EforpApplication.getSQLHelper()).isNotExistKnowlegeByID(knowlegeItem.getID(), knowlegeItem.getCategoryID());
			if (isNotExist) {
				knowlegeDao.addCache(knowlegeItem);	
			}
		}
	}
		
	/**更新栏目状态在本地
	 * @param paramChannelItem
	 * @param selected 
	 */
	public void updateChannelStatus(ChannelItem paramChannelItem,String selected) {
		ContentValues values = new ContentValues();
        values.put("selected", selected);
		// Sets the selected column on knowledge rows whose ID equals the given item's ID.
		knowlegeDao.updateCache(values, "ID= ?",new String[] { paramChannelItem.getID() });
	}
	
	
}
