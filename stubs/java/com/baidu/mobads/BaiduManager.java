// Stand-in for the Baidu ads SDK's start-up entry point (not served by any registry): init does nothing.
package com.baidu.mobads;

import android.content.Context;

public final class BaiduManager {
    private BaiduManager() {
    }

    public static void init(Context context) {
    }
}
