// Stand-in for the Umeng online-config SDK's agent (not served by any registry): parameters come from a map a run fills.
package com.umeng.onlineconfig;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class OnlineConfigAgent {
    private static final OnlineConfigAgent INSTANCE = new OnlineConfigAgent();

    /** The "online" parameters; fill this (e.g. in a test) before the app reads them. */
    public final Map<String, String> params = new ConcurrentHashMap<String, String>();

    private OnlineConfigAgent() {
    }

    public static OnlineConfigAgent getInstance() {
        return INSTANCE;
    }

    public void updateOnlineConfig(Context context) {
    }

    /** Returns the value stored in {@link #params}, or "" when the key is absent. */
    public String getConfigParams(Context context, String key) {
        String value = key == null ? null : params.get(key);
        return value == null ? "" : value;
    }
}
