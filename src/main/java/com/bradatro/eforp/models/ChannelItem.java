/*
 * Serializable data holder for one category node, stored in and read back from the local channel
 * cache. Every field is a String, flags and counts included. Datas holds further ChannelItem
 * objects, so a node can carry a tree of child categories.
 */
package com.bradatro.eforp.models;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 知识分类实体类
 */
public class ChannelItem implements Serializable{

	/**
	 * Fixed serialization version; keep it unchanged only while serialized forms stay compatible.
	 */
	private static final long serialVersionUID = -6465237897027410019L;
	/** * 栏目对应ID */
	private String ID;
	/** * 栏目对应NAME */
	private String Name;
	/** * 栏目ParentID */
	private String ParentID;
	/** * 栏目Intime */
	private String Intime;
	/** * 栏目HaveChild */
	private String HaveChild;
	/** * 栏目Icon */
	private String Icon;
	/** * 栏目Count */
	private String Count;
	/** * 栏目在整个频道列表中的排序*/
	public String OrderID;
	/** * 栏目是否选中*/
	public String Selected;
	
	/** 子目录 **/
	public ArrayList<ChannelItem> Datas;

	/**
	 * Leaves every field null; ChannelManage builds items this way and fills them through the
	 * setters.
	 */
	public ChannelItem() {}

	/**
	 * Intime, HaveChild, Icon and Count are not set here and stay null; Datas keeps the very list
	 * passed in.
	 */
	public ChannelItem(String id, String name, String orderId,
			String selected,String ParentID,ArrayList<ChannelItem> Datas) {
		this.ID = id;
		this.Name = name;
		this.OrderID = orderId;
		this.Selected = selected;
		this.ParentID=ParentID;
		this.Datas=Datas;
	}
	
	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		ID = iD;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getParentID() {
		return ParentID;
	}

	public void setParentID(String parentID) {
		ParentID = parentID;
	}

	public String getIntime() {
		return Intime;
	}

	public void setIntime(String intime) {
		Intime = intime;
	}


	public String getOrderID() {
		return OrderID;
	}

	public void setOrderID(String orderID) {
		OrderID = orderID;
	}

	/**
	 * ChannelManage treats "1" as selected and "0" as not selected.
	 */
	public String getSelected() {
		return Selected;
	}

	public void setSelected(String selected) {
		Selected = selected;
	}

	public ArrayList<ChannelItem> getDatas() {
		return Datas;
	}

	public void setDatas(ArrayList<ChannelItem> datas) {
		Datas = datas;
	}

	public String getHaveChild() {
		return HaveChild;
	}

	public void setHaveChild(String haveChild) {
		HaveChild = haveChild;
	}

	public String getIcon() {
		return Icon;
	}

	public void setIcon(String icon) {
		Icon = icon;
	}

	public String getCount() {
		return Count;
	}

	public void setCount(String count) {
		Count = count;
	}

	@Override
	public String toString() {
		// Icon and Count are left out; Datas prints each child through its own toString, so deep
		// trees give long text.
		return "ChannelItem [ID=" + ID + ", Name=" + Name + ", ParentID="
				+ ParentID + ", Intime=" + Intime + ", HaveChild=" + HaveChild
				+ ", OrderID=" + OrderID + ", Selected=" + Selected
				+ ", Datas=" + Datas + "]";
	}

	
	

}
