// Stand-in for the Umeng update SDK's agent (not served by any registry): update checks nothing.
package com.umeng.update;

import android.content.Context;

public final class UmengUpdateAgent {
    private UmengUpdateAgent() {
    }

    public static void update(Context context) {
    }
}
