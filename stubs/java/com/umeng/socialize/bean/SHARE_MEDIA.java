// Stand-in for the Umeng social SDK's platform enum (not served by any registry): toString() is the lowercase name.
package com.umeng.socialize.bean;

import java.util.Locale;

public enum SHARE_MEDIA {
    QQ, QZONE, SINA, TENCENT, WEIXIN, WEIXIN_CIRCLE;

    @Override
    public String toString() {
        return name().toLowerCase(Locale.US);
    }
}
