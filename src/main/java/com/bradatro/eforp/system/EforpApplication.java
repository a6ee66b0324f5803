/*
 * Application subclass that runs startup work and holds process-wide static state. onCreate
 * publishes the instance first, initialises HTTP and image loading, picks a cache root on external
 * or internal storage, then lets Config create its temp and data directories. Static helpers such
 * as getSQLHelper and createFileCatch depend on that instance, so they need onCreate to have run.
 */
package com.bradatro.eforp.system;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Environment;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.GeofenceClient;
import com.baidu.location.LocationClient;
import com.bradatro.eforp.db.SQLHelper;
import com.bradatro.eforp.service.Config;
import com.bradatro.eforp.service.http.HttpUtil;
import com.bradatro.eforp.utils.BitmapUtils;
import com.bradatro.eforp.utils.ImageLoaderTools;

import java.io.File;
import java.io.IOException;

public class EforpApplication extends Application {

    /**
     * Null until onCreate runs. getInstance, getSQLHelper and the Toast in createFileCatch all
     * read it.
     */
    public static EforpApplication application;

    public GeofenceClient mGeofenceClient;
    public TextView mLocationResult,logMsg;
    public TextView trigger,exit;
    public Vibrator mVibrator;
    public static int type= 0;
    public static int count=0;
    public static int theTime=0;
    private static String locationString = "";
    private static boolean flag=true;
    public static LocationClient mLocationClient;
    private static String activityName = "";
    /**
     * Written by createFileCatch to record whether external storage was mounted at the time.
     */
    private static boolean sdcrad = false;
    public static int screenHeight;// 分辨率高度
    public static int screenWidth;// 分辨率宽度
    public static String latitude;
    public static String longitude;
    public static Typeface mTypeface;
    public static SQLHelper sqlHelper;

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before anything else, so code started from onCreate can already call
        // getInstance.
        application = this;
        HttpUtil.init(this);

        Context context = getApplicationContext();
        new ImageLoaderTools(context);

        NotificationPrompt.create(context);

        // 初始化应用程序缓存目录
        if (isSDCardEnable())
            Config.PATH_SYSTEM_CACHE = context.getExternalFilesDir(null)
                    + "/eforp";
        else
            Config.PATH_SYSTEM_CACHE = context.getFilesDir() + "/eforp";
        // The cache root is either the external app files dir or the internal files dir, with
        // "/eforp" appended. It must be set here, before Config.init derives temp and data from
        // it.
        File path = new File(Config.PATH_SYSTEM_CACHE);
        path.mkdirs();
        // An IOException from Config.init is swallowed, so startup continues even if the directory
        // setup fails.
        try {
            Config.init(context);
        } catch (IOException e) {
        }
        // 创建缓存目录
        EforpApplication.createFileCatch();

        // 震动服务
        mVibrator = (Vibrator) getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
    }

    /**
     * Creates the helper on first use with the application instance, so calling it before onCreate
     * passes null.
     */
    public static SQLHelper getSQLHelper() {
        if (sqlHelper == null) {
            sqlHelper = new SQLHelper(EforpApplication.getInstance());
        }

        return sqlHelper;
    }

    /**
     * 创建缓存文件
     */
    public static void createFileCatch() {
        // 创建sd卡里的文件夹
        boolean sdCardExist = Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
        // When storage is mounted, the image directory under the BitmapUtils cache path is created
        // only if it is missing. Otherwise the flag is cleared and a Toast is shown.
        if (sdCardExist) {
            sdcrad = true;

            File file = new File(BitmapUtils.i8CHAT_IMAGE_CACHE_PATH + "image");
            if (!file.exists()) {
                file.mkdirs();
            }
        } else {
            sdcrad = false;
            Toast.makeText(application, "\u60a8\u624b\u673a\u6ca1\u5b89\u88c5SD\u5361,\u6b64\u529f\u80fd\u6682\u4e0d\u80fd\u4f7f\u7528", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * SD卡是否可用
     */
    private boolean isSDCardEnable() {
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }

    /**
     * 获取application
     */
    public static EforpApplication getInstance() {
        return application;
    }


    /**
     * 获取分辨率宽度
     */
    public static final int getWindowsWidth(Activity context) {

        // Reads the metrics of the activity's default display, so the result is that display's
        // current pixel width.
        DisplayMetrics dm = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }


}
