// Stand-in for the Umeng social SDK's per-platform share content (not served by any registry): a plain holder of what was set.
package com.umeng.socialize.media;

import com.umeng.socialize.bean.SHARE_MEDIA;

public abstract class BaseShareContent {
    private final SHARE_MEDIA platform;
    private String shareContent;
    private String title;
    private String targetUrl;
    private UMediaObject shareMedia;

    protected BaseShareContent(SHARE_MEDIA platform) {
        this.platform = platform;
    }

    /** The platform this content is for. */
    public SHARE_MEDIA getPlatform() {
        return platform;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public String getShareContent() {
        return shareContent;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public void setShareMedia(UMediaObject media) {
        this.shareMedia = media;
    }

    public UMediaObject getShareMedia() {
        return shareMedia;
    }

    /** Sina's name for setShareMedia. */
    public void setShareImage(UMImage image) {
        setShareMedia(image);
    }
}
