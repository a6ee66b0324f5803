/*
 * Keeps the local store of channels, read and written through a ChannelDao built from the
 * SQLHelper's context. Callers get the shared instance from getManage, then save lists and read
 * them back under one parent. Reads are split by the Selected column: "1" for chosen channels and
 * "0" for the rest. Rows come back as maps keyed by column name and are copied into new
 * ChannelItem objects.
 */
package com.bradatro.eforp.models;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.database.SQLException;

import com.bradatro.eforp.dao.ChannelDao;
import com.bradatro.eforp.db.SQLHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 频道管理类 
 */
public class ChannelManage {

	/**
	 * Shared instance; the dbHelper given on the first getManage call decides the DAO's context.
	 */
	public  static ChannelManage channelManage = null;
	private  ProgressDialog progressDia;
	private ChannelDao channelDao;
	private boolean userExist = false;


	
	/** 单例模式 中 获取instance的方法*/
	public static ChannelManage getManage(SQLHelper dbHelper) throws SQLException {
		// Built on the first call only; dbHelper arguments on later calls are not used.
		if (channelManage == null) {
			channelManage = new ChannelManage(dbHelper);
		}
		return channelManage;
	}
	
	/** 获取指定父栏目下已选中的频道 **/
	public ArrayList<ChannelItem> getUserChannel(String parentID) {
		// 获取本地我的登录人员频道
		List<Map<String, String>> cacheList = channelDao
				.listCache("Selected= ? and ParentId= ?",new String[] { "1",parentID });
		ArrayList<ChannelItem> list = new ArrayList<ChannelItem>();
		// No matching rows gives an empty list, never null.
		if (cacheList == null || cacheList.isEmpty())
			return list;
		int count = cacheList.size();
		for (int i = 0; i < count; i++) {
			ChannelItem navigate = new ChannelItem();
			navigate.setID(cacheList.get(i).get("ID"));
			navigate.setName(cacheList.get(i).get("Name"));
			// Keys follow the returned column names ParentId and OrderId, not the field spelling;
			// Intime, Icon and Count are not read and stay null.
			navigate.setParentID(cacheList.get(i).get("ParentId"));
			navigate.setOrderID(cacheList.get(i).get("OrderId"));
			navigate.setSelected(cacheList.get(i).get("Selected"));
			navigate.setHaveChild(cacheList.get(i).get("HaveChild"));
			list.add(navigate);
		}
		return list;
	}

	/** 获取指定父栏目下未选中的频道 **/
	public ArrayList<ChannelItem> getOtherChannel(String parentID) {
		// 获取本地非公共频道
		List<Map<String, String>> cacheList = channelDao
				.listCache("Selected= ? and ParentId= ?", new String[] { "0",parentID });
		ArrayList<ChannelItem> list = new ArrayList<ChannelItem>();
		if (cacheList == null || cacheList.isEmpty()) {
			if (!userExist) {
				list = new ArrayList<ChannelItem>();
			}
			return list;
		}
		int count = cacheList.size();
		for (int i = 0; i < count; i++) {
			ChannelItem navigate = new ChannelItem();
			navigate.setID(cacheList.get(i).get("ID"));
			navigate.setName(cacheList.get(i).get("Name"));
			navigate.setParentID(cacheList.get(i).get("ParentId"));
			navigate.setOrderID(cacheList.get(i).get("OrderId"));
			navigate.setSelected(cacheList.get(i).get("Selected"));
			navigate.setHaveChild(cacheList.get(i).get("HaveChild"));
			list.add(navigate);
		}
		return list;
	}

	//通过SQLHelper初始化频道DAO
	private ChannelManage(SQLHelper dbHelper) throws SQLException {
		if (channelDao == null) {
			channelDao = new ChannelDao(dbHelper.getContext());
		}
	}

	private void initDefaultChannel() {
	}

	/** 初始化数据库表 删除原来的数据*/
	public void deleteAllChannel() {
		// Deletes every stored channel row through the DAO.
		channelDao.clearFeedTable();
	}
	
	/**更新栏目状态在本地
	 * @param paramChannelItem
	 * @param selected 
	 */
	public void updateChannelStatus(ChannelItem paramChannelItem,String selected) {
		ContentValues values = new ContentValues();
        // Only the selected column of rows whose ID equals the item's ID changes; the item's other
        // fields are not written.
        values.put("selected", selected);
		channelDao.updateCache(values, "ID= ?",new String[] { paramChannelItem.getID() });
	}
	
	/**
	 * 保存我的登录用户频道到本地。
	 * @param paramList
	 */
	public void saveUserChannel(List<ChannelItem> paramList) {
		// Items passed in are changed in place and each is added with one addCache call.
		for (int i = 0; i < paramList.size(); i++) {
			ChannelItem channelItem = paramList.get(i);
			// These setter calls write back the same values, so only Selected and OrderID change.
			channelItem.setID(channelItem.getID());
			channelItem.setName(channelItem.getName());
			channelItem.setParentID(channelItem.getParentID());
			channelItem.setHaveChild(channelItem.getHaveChild());
			channelItem.setSelected("1");
			// The list position becomes the order, e.g. the third item gets "2".
			channelItem.setOrderID(i+"");
			channelDao.addCache(channelItem);
		}
	}
	
	/**
	 * 保存所有频道数据在本地。
	 * @param paramList
	 */
	public void saveAllChannel(List<ChannelItem> paramList) {
		for (int i = 0; i < paramList.size(); i++) {
			ChannelItem channelItem = paramList.get(i);
			// Unlike saveUserChannel, the item's own Selected and OrderID are kept, so each item
			// is stored unchanged.
			channelItem.setID(channelItem.getID());
			channelItem.setName(channelItem.getName());
			channelItem.setParentID(channelItem.getParentID());
			channelItem.setSelected(channelItem.getSelected());
			channelItem.setOrderID(channelItem.getOrderID());
			channelItem.setHaveChild(channelItem.getHaveChild());
			channelDao.addCache(channelItem);
		}
	}
	
	/**
	 * 保存非登陆用户频道到本地。
	 * @param paramList
	 */
	public void saveOtherChannel(List<ChannelItem> paramList) {
		for (int i = 0; i < paramList.size(); i++) {
			ChannelItem channelItem = paramList.get(i);
			// Each item is marked "0" and given its index as OrderID, so the stored order follows
			// the list order.
			channelItem.setOrderID(i + "");
			channelItem.setSelected("0");
			channelDao.addCache(channelItem);
		}
	}
	
	
}
