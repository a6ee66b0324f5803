/*
 * Serializable data holder for one knowledge entry, each field a String with a getter and setter.
 * KnowlegelManage saves these objects and builds them from cached rows. Its readers copy only ID,
 * CategoryID, Title, Content, ContentLink, ContentPic and Intime. So ReadNum, PicNum, IsMy,
 * IsCollect and Icon stay null on objects built that way.
 */
package com.bradatro.eforp.models;

import java.io.Serializable;

/**
 * 知识大全实体对象
 * @ClassName KnowledgeModel
 */
public class KnowledgeModel implements Serializable {

	/**
	 * Fixed serialization version; keep it unchanged only while serialized forms stay compatible.
	 */
	private static final long serialVersionUID = 1L;
	
	/** KnowledgeID **/
	private String ID;
	
	/** 分类ID **/
	private String CategoryID;
	
	/**  知识标题 **/
	private String Title;
	
	/**  知识内容 **/
	private String Content;
	
	/**  内容图片 **/
	private String ContentPic;
	
	/**  内容链接 **/
	private String ContentLink;
	
	/**  阅读次数 **/
	private String ReadNum;
	
	/**  图片数量 **/
	private String PicNum;
	
	/**  InTime **/
	private String Intime;
	
	/** 是否我的 **/
	private String IsMy;
	
	/**  是否收藏 **/
	private String IsCollect;
	
	/**  ICON **/
	private String Icon;

	/**
	 * Held as text, but KnowlegelManage casts ID to an integer in SQL for paged reads, so it
	 * should hold digits.
	 */
	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		ID = iD;
	}

	public String getCategoryID() {
		return CategoryID;
	}

	public void setCategoryID(String categoryID) {
		CategoryID = categoryID;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public String getContent() {
		return Content;
	}

	public void setContent(String content) {
		Content = content;
	}

	public String getContentPic() {
		return ContentPic;
	}

	public void setContentPic(String contentPic) {
		ContentPic = contentPic;
	}

	public String getContentLink() {
		return ContentLink;
	}

	public void setContentLink(String contentLink) {
		ContentLink = contentLink;
	}

	public String getIntime() {
		return Intime;
	}

	public void setIntime(String intime) {
		Intime = intime;
	}

	/**
	 * ReadNum and PicNum are counts kept as text; callers must parse them before doing arithmetic.
	 */
	public String getReadNum() {
		return ReadNum;
	}

	public void setReadNum(String readNum) {
		ReadNum = readNum;
	}

	public String getPicNum() {
		return PicNum;
	}

	public void setPicNum(String picNum) {
		PicNum = picNum;
	}

	public String getIsMy() {
		return IsMy;
	}

	public void setIsMy(String isMy) {
		IsMy = isMy;
	}

	public String getIsCollect() {
		return IsCollect;
	}

	public void setIsCollect(String isCollect) {
		IsCollect = isCollect;
	}

	public String getIcon() {
		return Icon;
	}

	public void setIcon(String icon) {
		Icon = icon;
	}

	@Override
	public String toString() {
		// Prints every field, including the full Content, so the text can be long.
		return "KnowledgeModel [ID=" + ID + ", CategoryID=" + CategoryID
				+ ", Title=" + Title + ", Content=" + Content
				+ ", ContentPic=" + ContentPic + ", ContentLink="
				+ ContentLink + ", ReadNum=" + ReadNum + ", PicNum="
				+ PicNum + ", Intime=" + Intime + ", IsMy=" + IsMy
				+ ", IsCollect=" + IsCollect + ", Icon=" + Icon + "]";
	}
	
	
}
