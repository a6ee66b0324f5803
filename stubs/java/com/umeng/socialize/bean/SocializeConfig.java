// Stand-in for the Umeng social SDK's service configuration (not served by any registry): nothing it is given has an effect here.
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

public class SocializeConfig {
    public void setSsoHandler(UMSsoHandler handler) {
    }

    public void setSinaCallbackUrl(String url) {
    }

    public void setPlatforms(SHARE_MEDIA... media) {
    }
}
