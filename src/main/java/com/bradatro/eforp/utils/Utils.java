/*
 * Collects static helpers used across the app: network and device checks, sharing and clipboard
 * intents, Baidu banner placement driven by stored preferences, MD5-named GIF files in the cache
 * folder, and percent-encoding of URLs. The methods keep no state of their own; device lookups go
 * through the application instance or the given context.
 */
package com.bradatro.eforp.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.baidu.mobads.AdView;
import com.bradatro.eforp.service.Config;
import com.bradatro.eforp.system.EforpApplication;
import com.tencent.weibo.sdk.android.component.sso.tools.MD5Tools;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

public class Utils {

    /**
     * 是否有可用的网络
     */
    public static boolean haveInternet(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // When there is no active network the info is null, which gives false.
        return info != null && info.isConnected();
    }

    public static boolean isEmpty(String str) {
        // Whitespace counts as content: " " is not empty.
        return str == null || str.length() == 0;
    }

    public static void print(String msg) {
        Log.i("eforp", msg);
    }

    /**
     * 设备号，读不到时为""
     */
    public static String getIME() {
        try {
            TelephonyManager manager = (TelephonyManager) EforpApplication.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
            String deviceId = manager.getDeviceId();
            return deviceId == null ? "" : deviceId;
        } catch (SecurityException e) {
            return "";
        }
    }

    /**
     * 状态栏颜色
     */
    public static void changTitleColor(Activity activity, int colorRes) {
        // setStatusBarColor needs API level 21 or later, and the flag lets the window paint the
        // status bar background.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().setStatusBarColor(activity.getResources().getColor(colorRes));
    }

    /**
     * 加入百度广告条；type "1" 首页, "2" 列表, "3" 动图。关闭广告时返回null
     */
    public static AdView addAdv(RelativeLayout container, Activity activity, String type) {
        // Ads are off only when the stored flag is the exact text "true".
        if ("true".equals(PreferenceUtils.getIsColseAdv())) {
            return null;
        }
        String adPlaceId;
        if ("1".equals(type)) {
            adPlaceId = PreferenceUtils.getBannerIDHome();
        } else if ("2".equals(type)) {
            adPlaceId = PreferenceUtils.getBannerIDetail();
        } else {
            adPlaceId = PreferenceUtils.getBannerGif();
        }
        AdView adView = new AdView(activity, adPlaceId);
        // Full width and content height inside the caller's container; the view is returned so the
        // caller can manage it.
        container.addView(adView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT));
        return adView;
    }

    public static void goShare(Activity activity, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        // The chooser lets the user pick the target app each time.
        activity.startActivity(Intent.createChooser(intent, "分享"));
    }

    public static void goShareGif(Activity activity, File file) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/gif");
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        activity.startActivity(Intent.createChooser(intent, "分享"));
    }

    public static void copy(String content, Context context) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("text", content));
    }

    public static String MD5(String str) {
        return MD5Tools.toMD5(str);
    }

    /**
     * 把字节存到缓存目录gif下，文件名为 MD5(name) + name的后缀，返回其路径
     */
    public static String copyByteToSD(Context context, byte[] bytes, String name) throws IOException {
        // Example: name "a.gif" gives the cache folder + "/gif/" + MD5("a.gif") + ".gif". The same
        // name always maps to the same file, which is overwritten. A name without a dot throws,
        // because substring(-1) is out of range.
        File file = new File(Config.PATH_SYSTEM_CACHE + "/gif/" + MD5(name) + name.substring(name.lastIndexOf(".")));
        // Creates the gif folder on first use.
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        try {
            out.write(bytes);
        } finally {
            // Closed in finally so a failed write does not leave the file open.
            out.close();
        }
        return file.getPath();
    }

    public static String getVersionCodeStr(Activity activity) {
        try {
            // Returns the version name, not the numeric code; it returns "" if the package lookup
            // fails.
            return activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * 把URL中不能直接出现的字符（空格、中文等）转成%XX，其余不变
     */
    public static String converUrl(String url) throws UnsupportedEncodingException {
        StringBuilder builder = new StringBuilder();
        for (byte b : url.getBytes("UTF-8")) {
            // Bytes are signed, so every UTF-8 byte of a non-ASCII character is negative and gets
            // escaped, as do space and control bytes. Printable ASCII, including % ? and &, passes
            // through unchanged.
            if (b > 0x20 && b < 0x7f) {
                builder.append((char) b);
            } else {
                // b & 0xff turns a negative byte into 0..255, e.g. -61 becomes 195 and prints as
                // %C3; "a b" becomes "a%20b".
                builder.append(String.format("%%%02X", b & 0xff));
            }
        }
        return builder.toString();
    }
}
