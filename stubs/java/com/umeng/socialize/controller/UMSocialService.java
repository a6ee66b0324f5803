// Stand-in for the Umeng social SDK's service (not served by any registry): records shares and signs in from a preset account, with no UI or network.
package com.umeng.socialize.controller;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.BaseShareContent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UMSocialService {
    /** Status passed to UMDataListener.onComplete when no account is set. */
    public static final int STATUS_NO_ACCOUNT = -1;

    /**
     * The account every sign-in returns ("uid", "screen_name", "profile_image_url", "gender").
     * Null means sign-in yields no uid and getPlatformInfo fails.
     */
    public static volatile Map<String, Object> account;

    private final SocializeConfig config = new SocializeConfig();
    private final List<BaseShareContent> pending = new ArrayList<BaseShareContent>();
    private List<BaseShareContent> lastShare = Collections.emptyList();
    private int shareCount;

    public SocializeConfig getConfig() {
        return config;
    }

    /** Queues content for the next openShare. */
    public synchronized void setShareMedia(BaseShareContent content) {
        pending.add(content);
    }

    /** Records the queued contents as the last share and clears the queue; shows nothing. */
    public synchronized void openShare(Activity activity, boolean forceLogin) {
        lastShare = Collections.unmodifiableList(new ArrayList<BaseShareContent>(pending));
        pending.clear();
        shareCount++;
    }

    /** The contents passed to setShareMedia before the most recent openShare, in order. */
    public synchronized List<BaseShareContent> getSharedMedia() {
        return lastShare;
    }

    /** How many times openShare has been called on this service. */
    public synchronized int getShareCount() {
        return shareCount;
    }

    /** No share ever finishes here, so a share listener is never called. */
    public void registerListener(SocializeListeners.SnsPostListener listener) {
    }

    public void unregisterListener(SocializeListeners.SnsPostListener listener) {
    }

    /** Calls onStart, then onComplete with a Bundle holding "uid" from {@link #account} (absent when none). */
    public void doOauthVerify(Context context, SHARE_MEDIA platform,
            SocializeListeners.UMAuthListener listener) {
        if (listener == null) {
            return;
        }
        listener.onStart(platform);
        Bundle bundle = new Bundle();
        Map<String, Object> current = account;
        if (current != null && current.get("uid") != null) {
            bundle.putString("uid", String.valueOf(current.get("uid")));
        }
        listener.onComplete(bundle, platform);
    }

    /** Calls onStart, then onComplete(200, copy of account), or onComplete(STATUS_NO_ACCOUNT, null). */
    public void getPlatformInfo(Context context, SHARE_MEDIA platform,
            SocializeListeners.UMDataListener listener) {
        if (listener == null) {
            return;
        }
        listener.onStart();
        Map<String, Object> current = account;
        if (current != null) {
            listener.onComplete(200, new HashMap<String, Object>(current));
        } else {
            listener.onComplete(STATUS_NO_ACCOUNT, null);
        }
    }
}
