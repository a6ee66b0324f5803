/*
 * Wraps the shared async HTTP client and the image loader. init attaches a persistent cookie store
 * and the configured timeout to the client, postZhoushou sends form posts and hands the body text
 * to a listener, and getCookie renders the stored cookies as one header-style string. init must
 * run before getCookie, because cookieStore stays null until then.
 */
package com.bradatro.eforp.service.http;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.bradatro.eforp.service.Config;
import com.bradatro.eforp.utils.PublicMethod;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

import org.apache.http.Header;
import org.apache.http.cookie.Cookie;

public class HttpUtil {

    /**
     * Success and failure both arrive here; since failure yields "", an empty reply and a failed
     * request look the same.
     */
    public interface ResponseListener {
        /** result为服务器返回的内容，请求失败时为"" */
        public void responseListener(String result);
    }

    /**
     * Keeps cookies across app restarts; the client sends cookies from this same store, which is
     * why getCookie can read them.
     */
    private static PersistentCookieStore cookieStore;

    public static void init(Context context) {
        cookieStore = new PersistentCookieStore(context);
        API.getClient().setCookieStore(cookieStore);
        API.getClient().setTimeout(Config.TIME_OUT);
    }

    /**
     * 以表单POST参数；isShowLoading为true时先显示加载框，由调用者关闭
     */
    public static void postZhoushou(Activity activity, String url, HashMap<String, String> params,
                                    final ResponseListener listener, boolean isShowLoading) {
        if (isShowLoading) {
            PublicMethod.showLoadingDialog(activity, "加载中...");
        }
        // The params map becomes the request's form fields.
        API.getClient().post(activity, url, new RequestParams(params), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    // The body is decoded as UTF-8; a null body or an unsupported encoding still
                    // calls the listener, with "".
                    listener.responseListener(responseBody == null ? "" : new String(responseBody, "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    listener.responseListener("");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                listener.responseListener("");
            }
        });
    }

    public static void cacheImageRequest(ImageView imageView, String url, int loadingRes, int failRes) {
        // Memory and disk caching let later calls with the same url skip the network; an empty url
        // shows failRes, just like a failed load.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(loadingRes)
                .showImageForEmptyUri(failRes)
                .showImageOnFail(failRes)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        ImageLoader.getInstance().displayImage(url, imageView, options);
    }

    public static String getCookie(Activity activity) {
        StringBuilder builder = new StringBuilder();
        // Joins name=value pairs with "; ", e.g. cookies a=1 and b=2 give "a=1; b=2"; an empty
        // store gives "".
        for (Cookie cookie : cookieStore.getCookies()) {
            if (builder.length() > 0) {
                builder.append("; ");
            }
            builder.append(cookie.getName()).append('=').append(cookie.getValue());
        }
        return builder.toString();
    }
}
