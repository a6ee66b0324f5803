// Stand-in for the Umeng social SDK's service configuration (not served by any registry): it only remembers what was set.
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class SocializeConfig {
    private final List<UMSsoHandler> ssoHandlers = new ArrayList<UMSsoHandler>();
    private final List<SHARE_MEDIA> platforms = new ArrayList<SHARE_MEDIA>();
    private String sinaCallbackUrl;

    public synchronized void setSsoHandler(UMSsoHandler handler) {
        ssoHandlers.add(handler);
    }

    public synchronized void setSinaCallbackUrl(String url) {
        sinaCallbackUrl = url;
    }

    public synchronized void setPlatforms(SHARE_MEDIA... media) {
        platforms.clear();
        if (media != null) {
            platforms.addAll(Arrays.asList(media));
        }
    }

    /** The platforms last passed to setPlatforms, in order. */
    public synchronized List<SHARE_MEDIA> getPlatforms() {
        return Collections.unmodifiableList(new ArrayList<SHARE_MEDIA>(platforms));
    }

    public synchronized String getSinaCallbackUrl() {
        return sinaCallbackUrl;
    }
}
