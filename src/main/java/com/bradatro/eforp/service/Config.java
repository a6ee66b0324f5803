/*
 * Static configuration for the app: server endpoint URLs, version strings, database and image
 * names, request codes, an HTML viewport tag and the cache directory paths. Most fields are public
 * and mutable, so any code can overwrite them at runtime. PATH_SYSTEM_CACHE must be assigned
 * before init is called, because init builds the temp and data directory paths by appending to it.
 * EforpApplication.onCreate does this in that order.
 */
package com.bradatro.eforp.service;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.util.Properties;

public class Config {
  /**
   * 服务器接口
   */
    public static  String URL_API_SERVER = "http://api.server.example/message/index.php";
    public static  String URL_API_FILE = "http://api.server.example/message/";

  //更多应用的接口
  public static String URL_API_MOREAPP = "http://apps.server.example/app/index.php";
  public static String URL_API_MOREAPP_FILE = "http://apps.server.example/app/";
  /**
   * Nothing in this class assigns these endpoint fields, so they stay null until other code sets
   * them.
   */
  public static  String URL_LOGIN;
  public static  String URL_GET_MESSAGE_INFO;
  public static  String URL_GET_LOGIN_BG;
  public static  String URL_GET_RELEASE;
  public static  String URL_GET_MENUS;
  public static  String URL_GET_MENU_BG;
  public static  String URL_UPDATA_PSD;
  public static  String URL_API_FILES = "http://files.server.example/";
  /** 应用程序版本号 */
  public static String APP_VERSION = "1.1.1";
  /**
   * Never assigned in this class, so it is null unless set elsewhere.
   */
  public static Properties props;
  /** 数据库名 */
  public static String DATABASE_NAME="eforp";
  public static int DATABASE_VERSION=1;
  
  public static String PATH_SYSTEM_CACHE;
  public static String PATH_TEMP;
  public static String PATH_DATA;


  public static final String DB_NAME = "bename";
  public static final String IMAGE_BG_MENU = "bg_menu";
  public static final String IMAGE_BG_LOGIN = "bg_login";
  public static final String IMAGE_ICON_MENU_NORMAL="icon_menu_normal";
  public static final String IMAGE_ICON_MENU_SELECTED="icon_menu_selected";


  public static String SHARE_URL = "Course/MobileVideoCourses/ShareVideoCourse";

  public static final int HTTP_REQUEST_FAIL = 0;
  public static final int HTTP_REQUEST_OK = 1;
  /** API接口版本号 */
  public static String API_VERSION;
  public static  final int TIME_OUT = 20000;

  /**
   * Request codes are offsets from the base, so REQUEST_CODE_LOGIN_CAPTURE is 0 + 1 = 1. New codes
   * should use further offsets so they stay distinct.
   */
  public static final int REQUEST_CODE_BASE = 0x0;
  public static final int RESULT_CODE_BASE = 0x0;
  public static final int REQUEST_CODE_LOGIN_CAPTURE = REQUEST_CODE_BASE + 0x1;

  /**
   * A meta tag for inserting into web page markup: initial scale 1 and zooming turned off.
   */
  public static final String WEB_VIEWPORT  = "<meta name=\"viewport\" content=\"initial-scale=1, user-scalable=0, minimal-ui\">";

  /**
   * If PATH_SYSTEM_CACHE is still null, string concatenation yields paths such as "null/temp/", so
   * the cache path must be set first. Both paths end with a separator, so callers can append a
   * file name directly.
   */
  public static void init(Context context) throws IOException {
    PATH_TEMP = PATH_SYSTEM_CACHE + "/temp/";
    File path = new File(PATH_TEMP);
    // The mkdirs result is ignored, so calling init again when the directories already exist does
    // no harm.
    path.mkdirs();

    PATH_DATA = PATH_SYSTEM_CACHE + "/data/";
    path = new File(PATH_DATA);
    path.mkdirs();
  }
}
