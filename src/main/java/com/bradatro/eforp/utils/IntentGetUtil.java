package com.bradatro.eforp.utils;

import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.io.File;

/**
 * 按文件后缀打开文件的Intent
 */
public class IntentGetUtil {
    public static Intent getIntent(File file) {
        String name = file.getName();
        // The text after the last dot, lowercased, is the extension: "Photo.JPG" gives "jpg".
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(name.lastIndexOf('.') + 1).toLowerCase());
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), type == null ? "*/*" : type);
        return intent;
    }
}
