/*
 * Stores and reads app settings as flat keys in one SharedPreferences file: a download URL, a
 * first-open flag, an auth flag, the signed-in user's profile, several ad-placement IDs and flags,
 * and a timestamp. Each setter and getter pair shares a literal key string, so renaming a key on
 * one side alone makes the getter fall back to its default. Getters never fail on a missing key;
 * each returns its hard-coded default instead. Several yes/no settings are stored as the strings
 * "true" and "false" rather than as booleans.
 */
package com.bradatro.eforp.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.bradatro.eforp.models.UserModel;
import com.bradatro.eforp.system.EforpApplication;

import java.util.Date;

/**
 * All values live in the "msg_prefs" file in private mode; each setter writes synchronously
 * with commit, so it blocks until the write finishes. Getters need EforpApplication.application to
 * be set first.
 */
public class PreferenceUtils {
    public static void setDownUrl(String DownUrl) {
        // Every method looks the file up again by name; Android returns the same SharedPreferences
        // instance for the same name within a process, so the repeated lookups share state.
        SharedPreferences settings = EforpApplication.application.getSharedPreferences("msg_prefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("DownUrl", DownUrl);
        editor.commit();
    }

    public static String getDownUrl() {
        SharedPreferences settings = EforpApplication.application.getSharedPreferences("msg_prefs", Context.MODE_PRIVATE);
        // Returned until setDownUrl has been called at least once.
        return settings.getString("DownUrl", "http://dwz.cn/2A1M7f");
    }

    public static void setIsFirstOpen(boolean Isfirstread) {
        SharedPreferences settings = EforpApplication.application.getSharedPreferences("msg_prefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("IsFirstOpen", Isfirstread);
        editor.commit();
    }

    public static boolean getIsFirstOpen() {
        SharedPreferences settings = EforpApplication.application.getSharedPreferences("msg_prefs", Context.MODE_PRIVATE);
        // Defaults to true, so a fresh install reads true until setIsFirstOpen(false) is written.
        return settings.getBoolean("IsFirstOpen", true);
    }

    public static void setSinaAuth(boolean Sina) {
        SharedPreferences settings = EforpApplication.application.getSharedPreferences("msg_prefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("SinaAuth", Sina);
        editor.commit();
    }
    public static boolean getSinaAuth() {
        SharedPreferences settings = EforpApplication.application.getSharedPreferences("msg_prefs", Context.MODE_PRIVATE);
        // Reads false until setSinaAuth(true) has been stored.
        return settings.getBoolean("SinaAuth", false);
    }

    /**
     * All six user fields go through one editor and one commit, so they are written together. A
     * null field value given to putString removes that key, and getUser then returns its default.
     */
    public static void setUser(UserModel user) {
        SharedPreferences settings = EforpApplication.application.getSharedPreferences("msg_prefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("user_name", user.getName());
        editor.putString("user_ID", user.getID());
        editor.putString("acount", user.getAcount());
        editor.putString("userphotourl", user.getPhoto());
        editor.putString("userSex",user.getSex());
        editor.putString("fromtype",user.getFromType());
        editor.commit();
    }
    /**
     * Always returns a new non-null UserModel, even if setUser was never called. Text fields that
     * are absent become "", while fromtype and userSex become "0". The keys here must match the
     * ones setUser writes, including the spelling "acount".
     */
    public static UserModel getUser() {
        SharedPreferences sp = EforpApplication.application.getSharedPreferences("msg_prefs", Context.MODE_PRIVATE);
        UserModel user = new UserModel();
        user.setName(sp.getString("user_name", ""));
        user.setAcount(sp.getString("acount", ""));
        user.setID(sp.getString("user_ID", ""));
        user.setPhoto(sp.getString("userphotourl", ""));
        user.setFromType(sp.getString("fromtype","0"));
        user.setSex(sp.getString("userSex","0"));
        return user;
    }
    public static void setADVID(String advID) {
        SharedPreferences settings = EforpApplication.application.getSharedPreferences("msg_prefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("ADVID", advID);
        editor.commit();
    }
    /**
     * 获取广告ID
     */
    public static String getADVID() {
        SharedPreferences settings = EforpApplication.application.getSharedPreferences("msg_prefs", Context.MODE_PRIVATE);
        // Shares the same default string as getBannerIDHome.
        return settings.getString("ADVID", "2387510");
    }
    public static void setAdvState(int state) {
        SharedPreferences settings = EforpApplication.application.getSharedPreferences("msg_prefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("ADV_STATE", state);
        editor.commit();
    }
    /**
     * 获取广告状态
     */
    public static int getAdvState() {
        SharedPreferences settings = EforpApplication.application.getSharedPreferences("msg_prefs", Context.MODE_PRIVATE);
        // Returns 1 when no state has been stored.
        return settings.getInt("ADV_STATE", 1);
    }
    /**
     * Stores the current time as epoch milliseconds under "Times", replacing any earlier value.
     */
    public static void setUpdateHotWord() {
        SharedPreferences settings = EforpApplication.application.getSharedPreferences("msg_prefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putLong("Times", new Date().getTime());
        editor.commit();
    }
    /**
     * Returns 0 when never set, so now minus this value equals the whole epoch time; any
     * elapsed-time check against a threshold passes on first run. The primitive long is autoboxed
     * to Long.
     */
    public static Long getUpdateHotWord() {
        SharedPreferences settings = EforpApplication.application.getSharedPreferences("msg_prefs", Context.MODE_PRIVATE);
        return settings.getLong("Times", 0);
    }
    public static void setIsinsert(String Isinsert) {
        SharedPreferences settings = EforpApplication.application.getSharedPreferences("msg_prefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("Isinsert", Isinsert);
        editor.commit();
    }
    public static String getIsinsert() {
        SharedPreferences settings = EforpApplication.application.getSharedPreferences("msg_prefs", Context.MODE_PRIVATE);
        // Stored as a string; reads "false" until set.
        return settings.getString("Isinsert", "false");
    }
    public static void setIsSame(String IsSame) {
        SharedPreferences settings = EforpApplication.application.getSharedPreferences("msg_prefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("IsSame", IsSame);
        editor.commit();
    }
    public static String getIsSame() {
        SharedPreferences settings = EforpApplication.application.getSharedPreferences("msg_prefs", Context.MODE_PRIVATE);
        // Stored as a string; reads "false" until set.
        return settings.getString("IsSame", "false");
    }
    public static void setBannerIDHome(String bannerIDHomeID) {
        SharedPreferences settings = EforpApplication.application.getSharedPreferences("msg_prefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("BannerIDHomeID", bannerIDHomeID);
        editor.commit();
    }
    public static String getBannerIDHome() {
        SharedPreferences settings = EforpApplication.application.getSharedPreferences("msg_prefs", Context.MODE_PRIVATE);
        return settings.getString("BannerIDHomeID", "2387510");
    }
    public static void setBannerGif(String bannerIGif) {
        SharedPreferences settings = EforpApplication.application.getSharedPreferences("msg_prefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("BannerIGifID", bannerIGif);
        editor.commit();
    }
    public static String getBannerGif() {
        SharedPreferences settings = EforpApplication.application.getSharedPreferences("msg_prefs", Context.MODE_PRIVATE);
        return settings.getString("BannerIGifID", "2394185");
    }
    /**
     * Writes under BannerIDetailID, the key read by getBannerIDetail.
     */
    public static void setBannerIDetail(String bannerIGif) {
        SharedPreferences settings = EforpApplication.application.getSharedPreferences("msg_prefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("BannerIDetailID", bannerIGif);
        editor.commit();
    }
    public static String getBannerIDetail() {
        SharedPreferences settings = EforpApplication.application.getSharedPreferences("msg_prefs", Context.MODE_PRIVATE);
        return settings.getString("BannerIDetailID", "2394187");
    }

    public static void setInsertID(String InsertID) {
        SharedPreferences settings = EforpApplication.application.getSharedPreferences("msg_prefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("InsertID", InsertID);
        editor.commit();
    }
    public static String getInsertID() {
        SharedPreferences settings = EforpApplication.application.getSharedPreferences("msg_prefs", Context.MODE_PRIVATE);
        return settings.getString("InsertID", "2394170");
    }
    public static void setIsColseAdv(String IsColseAdv) {
        SharedPreferences settings = EforpApplication.application.getSharedPreferences("msg_prefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("IsColseAdv", IsColseAdv);
        editor.commit();
    }
    public static String getIsColseAdv() {
        SharedPreferences settings = EforpApplication.application.getSharedPreferences("msg_prefs", Context.MODE_PRIVATE);
        // Unlike the other string flags, this one defaults to "true".
        return settings.getString("IsColseAdv", "true");
    }

}
