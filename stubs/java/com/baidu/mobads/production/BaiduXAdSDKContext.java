// Stand-in for the Baidu ads SDK's global context (not served by any registry): exit does nothing.
package com.baidu.mobads.production;

public final class BaiduXAdSDKContext {
    private BaiduXAdSDKContext() {
    }

    public static void exit() {
    }
}
