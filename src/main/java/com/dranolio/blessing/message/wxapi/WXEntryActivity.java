/*
 * Provides a WeChat callback activity whose behavior is entirely inherited from Umeng's
 * WXCallbackActivity.
 */
package com.dranolio.blessing.message.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
