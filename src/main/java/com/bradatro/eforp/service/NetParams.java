/*
 * String constants used to build server requests. Route strings take a module/action form, such as
 * knowledge/searchKnowledge. Field-name strings give the parameter keys each module sends. The
 * constants are grouped under the comment of the module they belong to.
 */
package com.bradatro.eforp.service;

/**
 * 请求参数
 */
public class NetParams {

	public static final String  ar = "r";
	public static final String  ap="Params";

	public static final String  adv_c="a9376f7e";
	public static final String  adv_f="d9285679";
	public static final String  adv_i="ecdf85d1";
	
	
	
	/**
	 *信息模块的参数
	 */
	public static final String CATEGORY_REQUESTCATEGORY ="category/requestCategory";
	/**
	 * Differs from CATEGORY_REQUESTCATEGORY only in the action after the slash. The knowledge
	 * routes below follow the same pattern.
	 */
	public static final String CATEGORY_REQUESTGCATEGORY="category/requestGCategory";
	public static  final String CATEGORY_PID="ParentID";
	public static  final String b="BookWord";

	
	/**
	 *知识模块的参数
	 */
	public static  final String  KNOWLEDGE_SEARCHKNOWLEDGE="knowledge/searchKnowledge";
	public static  final String  KNOWLEDGE_REQUESTKNOWLEDGE="knowledge/requestKnowledge";
	public static  final String  KNOWLEDGE_REQUESTGKNOWLEDGE="knowledge/requestGKnowledge";
	public static  final String  c="CategoryID";
	public static  final String  p="PageNum";
	public static  final String  k="KeyWord";
	/**
	 * These ids are decimal strings rather than ints, so compare them with equals, not ==.
	 */
	public static  final String chunjieid="42";//春节
	public static  final String shengriid="4";//生日
	public static  final String sinianid="34";
	
	
	/**
	 *用户信息
	 */
	public static final String UserName = "Name";
	public static final String UserAcount = "Acount";
	public static final String UserPsd = "Password";
	public static final String UserPhoto = "Photo";
	public static final String UserSex ="Sex";
	public static final String UserSource="FromType";
	/**
	 * Route for saving a user. The field names above supply its parameter keys.
	 */
	public static final String USER_SAVEUSER ="user/saveUser";
	public static final String s="State";
	public static final String u="UserID";
	
	/**
	 *收藏模块
	 */
	public static final String COLLECT_MESSAGE_HOTC="collectMessage/collectMessage";//收藏
	/**
	 * Shares the collectMessage module with COLLECT_MESSAGE_HOTC and uses a different action.
	 */
	public static final String COLLECT_MESSAGE_COC="collectMessage/collectMessageFind";
	public static  final String COLLECT_NAME_S="SourceID";
	public static  final String COLLECT_NAME_N="MsgID";


	
	public static final String w="bm";
}
