/*
 * Holds shared HTTP status constants and a page size, and hands out one lazily created
 * AsyncHttpClient that every caller of getClient reuses.
 */
package com.bradatro.eforp.service.http;

import com.loopj.android.http.AsyncHttpClient;

public class API {

    public static final int pagesize = 15;
    public static final int HTTP_REQUEST_SUCCESS = 1;
    public static final int SMS_HTTP_REQUEST_SUCCESS = 1000;
    public static final int HTTP_REQUEST_FAIL = 0;

    private static AsyncHttpClient mAsyncHttpClient;

    /**
     * Builds the client on the first call and returns that same instance afterwards.
     */
    public static AsyncHttpClient getClient() {
        if (mAsyncHttpClient == null) {
            mAsyncHttpClient = new AsyncHttpClient();
        }
        return mAsyncHttpClient;
    }

}
