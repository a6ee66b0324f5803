// Stand-in for the Umeng social SDK's WeChat share content (not served by any registry).
package com.umeng.socialize.weixin.media;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.BaseShareContent;
import com.umeng.socialize.media.UMEmoji;

public class WeiXinShareContent extends BaseShareContent {
    public WeiXinShareContent() {
        super(SHARE_MEDIA.WEIXIN);
    }

    /** Content whose share media is the given emoji. */
    public WeiXinShareContent(UMEmoji emoji) {
        this();
        setShareMedia(emoji);
    }
}
