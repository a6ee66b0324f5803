/*
 * Downloads a URL into a file over HttpURLConnection, streams it to disk in 4 KB chunks and
 * reports progress percentages to a callback. downloadAppendix runs that download on a background
 * thread into Config.PATH_DATA. It names the file from the given name plus the URL's extension,
 * rejects names that resolve outside that folder, and opens the file with an intent once progress
 * reaches 100. Results return to the calling thread through a Handler and appear as Toasts.
 */
package com.bradatro.eforp.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.bradatro.eforp.service.Config;
import com.bradatro.eforp.service.http.HttpUtil;
import com.bradatro.eforp.system.EforpApplication;
import com.bradatro.eforp.views.base.activity.BaseActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadUtil {

    /**
     * Receives progress as an int percentage after each chunk written, plus a final 100 when the
     * length is unknown.
     */
    public static interface HttpClientPostCallbackHandler {
        public void onPostData(int percent);
    }

    /**
     * Static and overwritten by each downloadAppendix call, so concurrent downloads share
     * whichever activity was stored last for the cookie.
     */
    private static Activity myActivity;

    /**
     * Canonical paths resolve ".." and symlinks before the prefix test. Example: base "/x/data"
     * with file "/x/data/../a.pdf" resolves to "/x/a.pdf" and fails.
     */
    private static boolean isInsideFolder(File folder, File file) throws IOException {
        String base = folder.getCanonicalPath();
        String target = file.getCanonicalPath();
        // The separator is appended so that a sibling such as "/x/data2/f" does not match base
        // "/x/data".
        return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
    }

    public static String downloadFile(String path, File file, HttpClientPostCallbackHandler callback)
            throws IOException {
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            URL url = new URL(Utils.converUrl(path));
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            // The cookie header is added only after downloadAppendix has stored an activity. A
            // direct call before that sends no cookie.
            if (myActivity != null)
                conn.setRequestProperty("Cookie", HttpUtil.getCookie(myActivity));
            conn.setConnectTimeout(5000);
            // This is -1 when the server sends no Content-Length, which the loop and the check
            // after it handle.
            int size = conn.getContentLength();
            System.out.println("size" + size);
            is = conn.getInputStream();
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            if (!file.exists()) {
                file.createNewFile();
            }
            fos = new FileOutputStream(file);
            byte[] buffer = new byte[4096];
            int len = 0;
            int readSize = 0;
            while ((len = is.read(buffer)) != -1) {
                fos.write(buffer, 0, len);
                fos.flush();
                readSize += len;
                if (callback != null) {
                    // Example: size 8192 after reads of 4096 and 4096 gives 50 and then 100. Reads
                    // may be shorter, so the values are not fixed steps. With size -1 these values
                    // come out negative.
                    callback.onPostData((int) ((float) readSize / size * 100));
                }
            }
            // Without a Content-Length (size -1) the end of the stream is the end of the download.
            if (callback != null && size < 0) {
                callback.onPostData(100);
            }
            fos.close();
            is.close();
            return file.getAbsolutePath();
        } catch (IOException e) {
            // IOExceptions reach the caller. Any other exception is logged and turns into a null
            // result, which downloadAppendix reports as the third Toast.
            throw e;
        } catch (Exception e) {
            Utils.print("download file an error" + e);
            return null;
        } finally {
            // The streams are also closed here so they get closed on the error paths. The explicit
            // closes above already ran on success.
            if (fos != null) {
                fos.close();
            }
            if (is != null) {
                is.close();
            }

        }
    }

    // download appendix file and open it
    @SuppressWarnings("deprecation")
    public static void downloadAppendix(final String url, Activity mActivity, final String name, final String fileName) {
        // The activity is stored for the cookie lookup in downloadFile before the thread starts.
        myActivity = mActivity;
        BaseActivity.showProgressDialog(mActivity, "\u6b63\u5728\u6253\u5f00\uff0c\u8bf7\u7a0d\u540e...");
        // The download and file I/O run off the calling thread, while the progress dialog is shown
        // right away.
        new Thread() {
            @SuppressLint("HandlerLeak")
            final Handler handler = new Handler() {
                @SuppressWarnings("deprecation")
                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        case 2:
                            // Download complete
                            Toast.makeText(EforpApplication.getInstance(), name + "\u5df2\u4fdd\u5b58\u5230:" + filePath, 1000).show();
                            break;
                        case 1:
                            // Download fails
                            Toast.makeText(EforpApplication.getInstance(), "\u6253\u5f00\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc", 200).show();
                            break;
                        case 0:
                            Toast.makeText(EforpApplication.getInstance(), "\u8bf7\u4e0b\u8f7d\u76f8\u5e94\u7684\u8f6f\u4ef6\u540e\u518d\u8bd5", 200).show();
                            break;
                    }
                }
            };
            // Written on the download thread before the success message is sent, and read in
            // handleMessage case 2.
            String filePath;

            @Override
            public void run() {
                Utils.print("\u4e0b\u8f7d\u5730\u5740=" + url);
                Utils.print("\u4e0b\u8f7dName=" + fileName);
                try {
                    // The extension is the URL text from its last '.', so ".../doc.pdf" with
                    // fileName "a" becomes "a.pdf" under PATH_DATA.
                    String type = url.substring(url.lastIndexOf('.'));
                    String nameWithType = fileName + type;
                    String myFilePath = Config.PATH_DATA + nameWithType;
                    File file = new File(myFilePath);
                    // A fileName such as "../x" would resolve outside PATH_DATA and is turned into
                    // an IOException, which leads to the failure message 1.
                    if (!isInsideFolder(new File(Config.PATH_DATA), file)) {
                        throw new IOException("Invalid file name: " + nameWithType);
                    }
                    // Any earlier copy is removed so the new download starts from an empty file.
                    if (file.exists()) {
                        file.delete();
                    }
                    filePath = downloadFile(url, file, new HttpClientPostCallbackHandler() {
                        @Override
                        public void onPostData(int percent) {
                            // Download finished: open the file
                            if (percent == 100) {
                                mActivity.startActivity(IntentGetUtil.getIntent(file));
                                BaseActivity.hideProgressDialog();
                            }
                        }
                    });
                    // A null path means downloadFile caught a non-IO exception, so the dialog is
                    // hidden and message 0 is sent. Otherwise message 2 reports the saved path.
                    if (filePath == null) {
                        BaseActivity.hideProgressDialog();
                        handler.sendEmptyMessage(0);
                    }else{
                        handler.sendEmptyMessage(2);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    BaseActivity.hideProgressDialog();
                    handler.sendEmptyMessage(1);
                }
            }
        }.start();
    }
}
