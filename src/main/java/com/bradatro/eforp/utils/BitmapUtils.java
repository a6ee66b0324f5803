/*
 * Defines the image cache folder, built once from the external storage root.
 */
package com.bradatro.eforp.utils;

import android.os.Environment;

public class BitmapUtils {
    /** 图片缓存根目录，以"/"结尾 */
    public static final String i8CHAT_IMAGE_CACHE_PATH = Environment.getExternalStorageDirectory().getPath() + "/eforp/";
}
