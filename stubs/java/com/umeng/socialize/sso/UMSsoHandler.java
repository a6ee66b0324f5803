// Stand-in for the Umeng social SDK's sign-in handler base (not served by any registry): adding it to the SDK does nothing.
package com.umeng.socialize.sso;

public abstract class UMSsoHandler {
    public void addToSocialSDK() {
    }
}
