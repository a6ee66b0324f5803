/*
 * Wires the Umeng social SDK for third-party login and sharing, keeping the caller's Context and
 * Handler in static fields that every static method reads. An instance must be constructed before
 * OauthLogin or any share call, and the Context must be an Activity because several steps cast it.
 * Login flows from OauthLogin through mMAuthListener to getUserInfo, which maps profile data into
 * a UserModel, then to saveUser, which posts it to the API server and, on success, stores the user
 * and signals the Handler with what 1. The share methods fill per-platform content on the shared
 * mController and then open its share panel.
 */
package com.bradatro.eforp.oauth;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import com.bradatro.eforp.models.UserModel;
import com.bradatro.eforp.service.Config;
import com.bradatro.eforp.service.http.HttpUtil;
import com.bradatro.eforp.utils.PreferenceUtils;
import com.bradatro.eforp.utils.PublicMethod;
import com.bradatro.eforp.utils.Utils;
import com.tencent.weibo.sdk.android.component.sso.tools.MD5Tools;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.UMEmoji;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;
import com.dranolio.blessing.message.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AuthPublicMethod {
	public static final String WeiXinID = "YOUR_WEIXIN_APP_ID";
	public static final String WeiXinKey = "YOUR_WEIXIN_APP_SECRET";
	public static final String QZoneID = "YOUR_QQ_APP_ID";
	public static final String QZoneKey = "YOUR_QQ_APP_KEY";
	public static final int CODE_CHECK = 999;
	public static final int CODE_TAKE = 1998;
	private static final String SINA_APP_KEY = "YOUR_SINA_APP_KEY";
	private static final String SINA_APP_SECRET = "YOUR_SINA_APP_SECRET";
	private static String defaultStr = null;
	/**
	 * Static so the static listeners can reach it; each new instance overwrites it, so every
	 * callback uses the Context of the most recently constructed instance.
	 */
	private static Context myActivity;
	/**
	 * Receives message what 1 from saveUser once the server accepts the user; like myActivity, the
	 * latest constructor call wins.
	 */
	private static Handler mhandler;
	private static HashMap<String, String> params;
	public static Uri takePhotoUri;
	private static boolean IsRequest = false;
	/**
	 * One controller for the whole process; content, config and listeners set on it stay in place
	 * between calls.
	 */
	public static final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");

	/**
	 * Registers SSO handlers right away, so the Context passed here must be an Activity or the
	 * casts in initShare and shareApp throw ClassCastException.
	 */
	public AuthPublicMethod(Context mActivity, Handler handler) {
		myActivity = mActivity;
		mhandler = handler;
		initShare();
		shareApp();
	}

	/**
	 * The SINA SSO handler and callback URL are set only when the stored preference allows it; the
	 * QQ and QZONE handlers are added every time.
	 */
	private void initShare() {
		if (PreferenceUtils.getSinaAuth()) {
			mController.getConfig().setSsoHandler(new SinaSsoHandler());
			mController.getConfig().setSinaCallbackUrl(Config.URL_API_SERVER);
		}
		UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler((Activity) myActivity, QZoneID, QZoneKey);
		qqSsoHandler.addToSocialSDK();

		QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler((Activity) myActivity, QZoneID, QZoneKey);
		qZoneSsoHandler.addToSocialSDK();

	}

	/**
	 * The result arrives in mMAuthListener, which uses the same stored Context, so the constructor
	 * must have run first or myActivity is null.
	 */
	public static void OauthLogin(SHARE_MEDIA share_MEDIA) {
		mController.doOauthVerify(myActivity, share_MEDIA, mMAuthListener);
	}

	/**
	 * Performs the same SINA, QQ and QZONE setup as initShare and also adds two WEIXIN handlers,
	 * the second switched to the WEIXIN_CIRCLE target by setToCircle(true).
	 */
	public void shareApp() {
		if (PreferenceUtils.getSinaAuth()) {
			mController.getConfig().setSsoHandler(new SinaSsoHandler());
			mController.getConfig().setSinaCallbackUrl(Config.URL_API_SERVER);
		}

		// 添加QQ支持（QQ、QZone）、
		UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler((Activity) myActivity,QZoneID,QZoneKey);
		qqSsoHandler.addToSocialSDK();

		// 添加QzoneSsohandler（QQ、QZone）
		QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler((Activity) myActivity,QZoneID,QZoneKey);
		qZoneSsoHandler.addToSocialSDK();
		
		// 添加微信平台
		UMWXHandler wxHandler = new UMWXHandler(myActivity, WeiXinID, WeiXinKey);
		wxHandler.addToSocialSDK();

		// 添加微信朋友圈
		UMWXHandler wxCircleHandler = new UMWXHandler(myActivity, WeiXinID, WeiXinKey);
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.addToSocialSDK();
	}

	/**
	 * Reads the content and title keys from parmas, and a missing key leaves that text null. The
	 * target link always comes from the stored download URL rather than from parmas.
	 */
	public final void setShareContent(HashMap<String, String> parmas, boolean bb) {
		params = parmas;
		String shareContent = parmas.get("content");
		String shareTitle = parmas.get("title");
		String shareTargetUrl = PreferenceUtils.getDownUrl();
		System.out.println(shareTargetUrl);
		// This single logo image is attached to the content for every platform.
		UMImage localImage = new UMImage(myActivity, R.drawable.logo);
		WeiXinShareContent weixinContent = new WeiXinShareContent();
		weixinContent.setShareContent(shareContent);
		weixinContent.setTitle(shareTitle);
		weixinContent.setShareMedia(localImage);
		weixinContent.setTargetUrl(shareTargetUrl);
		mController.setShareMedia(weixinContent);

		CircleShareContent circleMedia = new CircleShareContent();
		circleMedia.setShareContent(shareContent);
		circleMedia.setTitle(shareTitle);
		circleMedia.setShareMedia(localImage);
		circleMedia.setTargetUrl(shareTargetUrl);
		mController.setShareMedia(circleMedia);

		QZoneShareContent qzone = new QZoneShareContent();
		// QZONE, like SINA below, also appends the link to the text, so content "Hi" with URL u
		// becomes "Hi\nu".
		qzone.setShareContent(shareContent + "\n" + shareTargetUrl);
		qzone.setTargetUrl(shareTargetUrl);
		qzone.setTitle(shareTitle);
		qzone.setShareMedia(localImage);
		mController.setShareMedia(qzone);

		QQShareContent qqShareContent = new QQShareContent();
		qqShareContent.setShareContent(shareContent);
		qqShareContent.setTitle(shareTitle);
		qqShareContent.setShareMedia(localImage);
		qqShareContent.setTargetUrl(shareTargetUrl);
		mController.setShareMedia(qqShareContent);

		SinaShareContent sinaContent = new SinaShareContent();
		sinaContent.setShareContent(shareContent + "\n" + shareTargetUrl);
		sinaContent.setTitle(shareTitle);
		sinaContent.setTargetUrl(shareTargetUrl);
		sinaContent.setShareImage(localImage);
		mController.setShareMedia(sinaContent);

		// Limits the share panel to these five platforms, in this order.
		mController.getConfig().setPlatforms(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.SINA);
		mController.openShare((Activity) myActivity, false);
		// The listener removes itself after a successful post, so each share call registers it
		// again.
		mController.registerListener(mSnsPostListener);
	}

	/**
	 * Variant for animated images: WEIXIN gets an emoji built from the path key alone, while the
	 * other platforms get a still image loaded from localpath.
	 */
	public final void setShareGif(HashMap<String, String> parmas, boolean bb) {
		params = parmas;
		String shareContent = parmas.get("content");
		String shareTitle = parmas.get("title");
		String localpath = parmas.get("localpath");
		String shareTargetUrl = PreferenceUtils.getDownUrl();

		final UMEmoji emoji = new UMEmoji(myActivity, parmas.get("path"));
		WeiXinShareContent weixinContent = new WeiXinShareContent(emoji);
		mController.setShareMedia(weixinContent);

		UMImage localImage = new UMImage(myActivity, localpath);

		CircleShareContent circleMedia = new CircleShareContent();
		circleMedia.setShareContent(shareContent);
		circleMedia.setTitle(shareTitle);
		circleMedia.setShareMedia(localImage);
		circleMedia.setTargetUrl(shareTargetUrl);
		mController.setShareMedia(circleMedia);

		QZoneShareContent qzone = new QZoneShareContent();
		qzone.setShareContent(shareContent);
		qzone.setTargetUrl(shareTargetUrl);
		qzone.setTitle(shareTitle);
		qzone.setShareMedia(localImage);
		mController.setShareMedia(qzone);

		QQShareContent qqShareContent = new QQShareContent();
		// QQ receives only the image, with no text, title or link.
		qqShareContent.setShareMedia(localImage);
		mController.setShareMedia(qqShareContent);

		SinaShareContent sinaContent = new SinaShareContent();
		sinaContent.setShareContent(shareContent + "\n" + shareTargetUrl);
		sinaContent.setTitle(shareTitle);
		sinaContent.setTargetUrl(shareTargetUrl);
		sinaContent.setShareImage(localImage);
		mController.setShareMedia(sinaContent);
		
		mController.getConfig().setPlatforms(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.SINA);
		mController.openShare((Activity) myActivity, false);
		mController.registerListener(mSnsPostListener);
	}

	public static SocializeListeners.SnsPostListener mSnsPostListener = new SocializeListeners.SnsPostListener() {
		@Override
		public void onStart() {

		}

		@Override
		public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
			// Only status 200 is handled; any other code leaves the listener registered.
			if (eCode == 200) {
				// Maps the platform to a code by comparing its toString case-insensitively, e.g.
				// QQ gives "3" and SINA gives "2". WEIXIN and any unmatched platform stay "0".
				String fromType = "0";
				if (platform.toString().equalsIgnoreCase("qq")) {
					fromType = "3";
				} else if (platform.toString().equalsIgnoreCase("qzone")) {
					fromType = "4";
				} else if (platform.toString().equalsIgnoreCase("weixin_circle")) {
					fromType = "1";
				} else if (platform.toString().equalsIgnoreCase("sina")) {
					fromType = "2";
				}
				Utils.print(platform + "===" + fromType);
				// Unregisters after a successful post so that later shares do not stack duplicate
				// callbacks.
				mController.unregisterListener(mSnsPostListener);
			}
		}

	};

	public static SocializeListeners.UMAuthListener mMAuthListener = new SocializeListeners.UMAuthListener() {

		@Override
		public void onStart(SHARE_MEDIA platform) {

		}

		@Override
		public void onError(SocializeException e, SHARE_MEDIA platform) {

		}

		@Override
		public void onComplete(Bundle value, SHARE_MEDIA platform) {
			// An empty or missing uid counts as failed authorization, so a toast is shown instead
			// of fetching the profile.
			String uid = value.getString("uid");
			if (!TextUtils.isEmpty(uid)) {
				getUserInfo(platform, uid);
			} else {
				Toast.makeText(myActivity, "授权失败...", Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {

		}
	};

	/**
	 * account is the uid from authorization and becomes the user's account; the profile fields
	 * come from the platform's info map.
	 */
	private static void getUserInfo(final SHARE_MEDIA platform, final String account) {
		mController.getPlatformInfo(myActivity, platform, new SocializeListeners.UMDataListener() {

			@Override
			public void onStart() {
			}

			@Override
			public void onComplete(int status, Map<String, Object> info) {
				// Non-200 statuses are dropped without any toast.
				if (status == 200) {
					UserModel user = null;
					if (platform.toString().equalsIgnoreCase("qq")) {
						user = new UserModel();
						// These from-type codes differ from the share listener's mapping: QQ is
						// "1" here but "3" there.
						user.setFromType("1");
						// Each info value is dereferenced directly, so a missing screen_name,
						// profile_image_url or gender key throws NullPointerException inside the
						// callback.
						user.setName(info.get("screen_name").toString());
						user.setPhoto(info.get("profile_image_url").toString());
						user.setAcount(account);
						// QQ gender becomes "1" when it equals 男 and "0" otherwise, while TENCENT
						// and SINA store the raw string.
						user.setSex(info.get("gender").toString().equals("男") ? "1" : "0");
					} else if (platform.toString().equalsIgnoreCase("qzone")) {

					} else if (platform.toString().equalsIgnoreCase("tencent")) {
						user = new UserModel();
						user.setFromType("3");
						user.setName(info.get("screen_name").toString());
						user.setPhoto(info.get("profile_image_url").toString());
						user.setAcount(account);
						user.setSex(info.get("gender").toString());
					} else if (platform.toString().equalsIgnoreCase("sina")) {
						user = new UserModel();
						user.setFromType("2");
						user.setName(info.get("screen_name").toString());
						user.setPhoto(info.get("profile_image_url").toString());
						user.setAcount(account);
						user.setSex(info.get("gender").toString());
					}
					// A platform that matched no branch leaves user null and ends in the failure
					// toast.
					if (user != null) {
						saveUser(user);
					} else {
						Toast.makeText(myActivity, "授权失败...", Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
	}

	/**
	 * When offline it only shows the network toast and never posts.
	 */
	private static void saveUser(final UserModel user) {
		if (!Utils.haveInternet(myActivity)) {
			PublicMethod.showToastMessage(myActivity, myActivity.getString(R.string.networ_anomalies));
		} else {
			HashMap<String, String> params = new HashMap<String, String>();
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("BookWord", "bm");
				jsonObject.put("Name", user.getName());
				jsonObject.put("Acount", user.getAcount());
				jsonObject.put("FromType", user.getFromType());
				jsonObject.put("Password", MD5Tools.toMD5(user.getAcount()));
				jsonObject.put("Photo", user.getPhoto());
				jsonObject.put("Sex", user.getSex());
				// The server takes the user JSON as a single string under Params, while r selects
				// the user/saveUser route.
				params.put("Params", jsonObject.toString());
				params.put("r", "user/saveUser");
				HttpUtil.postZhoushou((Activity) myActivity, Config.URL_API_SERVER, params, new HttpUtil.ResponseListener() {

					@Override
					public void responseListener(String result) {
						// Hides the loading dialog first, so it closes whatever the response
						// contains.
						PublicMethod.hideLoadingDialog();
						Utils.print("返回数据" + result);
						try {
							JSONObject js = new JSONObject(result);
							// On success the server-assigned ID is set on the user before it is
							// persisted, so the stored copy carries it. The Handler then gets what
							// 1 with an empty object.
							if (js.optInt("Result") == Config.HTTP_REQUEST_OK) {
								user.setID(js.optString("ID"));
								PreferenceUtils.setUser(user);
								mhandler.obtainMessage(1, "").sendToTarget();
								Toast.makeText(myActivity, "数据同步完成", Toast.LENGTH_SHORT).show();
							} else {
								PublicMethod.showToastMessage(myActivity, "服务器连接失败,请稍候访问");
							}
						} catch (Exception e) {
							e.printStackTrace();
							PublicMethod.showToastMessage(myActivity, myActivity.getString(R.string.networ_anomalies));
						}
					}
				}, false);
			} catch (Exception e) {
				PublicMethod.showToastMessage(myActivity, myActivity.getString(R.string.networ_anomalies));
				Utils.print("错误＝＝" + e);
				PublicMethod.hideLoadingDialog();
			}
		}
	}
}
