/*
 * Holds a logged-in user's fields with getter and setter pairs. Every field is a String, including
 * the coded Sex and FromType values, so codes compare as text such as "1", not as numbers.
 */
package com.bradatro.eforp.models;

/**
 * 登录用户
 */
public class UserModel {
	private String ID;
	private String Name;
	private String Acount;
	private String Photo;
	/** 1 男 0 女 */
	private String Sex;
	/** 来源：1 QQ, 2 新浪, 3 腾讯微博 */
	private String FromType;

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

	public String getAcount() {
		return Acount;
	}

	public void setAcount(String acount) {
		Acount = acount;
	}

	public String getPhoto() {
		return Photo;
	}

	public void setPhoto(String photo) {
		Photo = photo;
	}

	public String getSex() {
		return Sex;
	}

	public void setSex(String sex) {
		Sex = sex;
	}

	public String getFromType() {
		return FromType;
	}

	public void setFromType(String fromType) {
		FromType = fromType;
	}
}
