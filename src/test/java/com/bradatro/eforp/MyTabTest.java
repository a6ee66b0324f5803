/*
 * Tests the third tab of MainActivity: social sign-in, sharing the app and the about screen.
 * Sign-in depends on the static UMSocialService.account map. Each test sets that map before it
 * acts and sets it back to null in a finally block, so one test's account cannot reach another.
 * The saved user is read back through PreferenceUtils after the user/saveUser request finishes.
 */
package com.bradatro.eforp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.bradatro.eforp.models.UserModel;
import com.bradatro.eforp.oauth.AuthPublicMethod;
import com.bradatro.eforp.start.AppStart;
import com.bradatro.eforp.utils.PreferenceUtils;
import com.bradatro.eforp.views.activitys.AboutUsActivity;
import com.bradatro.eforp.views.activitys.MainActivity;
import com.dranolio.blessing.message.R;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.BaseShareContent;

import org.junit.Test;

import java.util.HashMap;
import java.util.Map;

public class MyTabTest extends AppTestBase {
    /**
     * Set by myTab. Later steps use it to read the rebuilt fragment view and the intents this
     * activity started.
     */
    private MainActivity main;

    /**
     * Launches MainActivity, switches to tab 2, lets the UI settle and returns that tab fragment's
     * view.
     */
    private View myTab() {
        main = launch(MainActivity.class, new Intent());
        main.menu_view[2].performClick();
        AppStart.settle(main);
        return main.fragmentsList.get(2).getView();
    }

    private static String userName(View tab) {
        return ((TextView) tab.findViewById(R.id.user_name)).getText().toString();
    }

    @Test
    public void signingInShowsTheNameAndKeepsTheServersId() throws Exception {
        Map<String, Object> account = new HashMap<String, Object>();
        account.put("uid", "qq-1001");
        account.put("screen_name", "小明");
        account.put("profile_image_url", "http://127.0.0.1/p.png");
        account.put("gender", "男");
        // The account map stands for the platform's sign-in result, and it is cleared in finally
        // even when a step fails.
        UMSocialService.account = account;
        try {
            View tab = myTab();
            assertEquals("点击下面登录", userName(tab));
            tab.findViewById(R.id.qq_login).performClick();
            waitFor("user/saveUser");
        } finally {
            UMSocialService.account = null;
        }
        // The view is fetched again rather than reused. The stored user's ID is "1", while the uid
        // lives in the account field, and the gender "男" is stored as sex "1".
        assertEquals("小明", userName(main.fragmentsList.get(2).getView()));
        UserModel user = PreferenceUtils.getUser();
        assertEquals("1", user.getID());
        assertEquals("qq-1001", user.getAcount());
        assertEquals("1", user.getFromType());
        assertEquals("1", user.getSex());
    }

    @Test
    public void withoutAnAccountOrOnAPlatformWithNoUserTheSignInFails() {
        UMSocialService.account = null;
        // Sign-in with no account must fail with the failure toast.
        myTab().findViewById(R.id.sina_login).performClick();
        assertEquals("授权失败...", lastToast());

        Map<String, Object> account = new HashMap<String, Object>();
        account.put("uid", "qzone-1");
        UMSocialService.account = account;
        try {
            // An account that holds only a uid must also fail on QZONE. Neither attempt may send a
            // saveUser request.
            AuthPublicMethod.OauthLogin(SHARE_MEDIA.QZONE);
        } finally {
            UMSocialService.account = null;
        }
        assertEquals("授权失败...", lastToast());
        assertEquals(0, count("user/saveUser"));
    }

    @Test
    public void shareRowReachesTheShareServiceAndAboutShowsTheVersion() {
        View tab = myTab();
        // The click must add exactly one share, and the first shared medium must be WEIXIN, with
        // the app title and the download URL from preferences.
        int shares = AuthPublicMethod.mController.getShareCount();
        tab.findViewById(R.id.share_app).performClick();
        assertEquals(shares + 1, AuthPublicMethod.mController.getShareCount());
        BaseShareContent weixin = AuthPublicMethod.mController.getSharedMedia().get(0);
        assertEquals(SHARE_MEDIA.WEIXIN, weixin.getPlatform());
        assertEquals("送祝福，送快乐", weixin.getTitle());
        assertEquals(PreferenceUtils.getDownUrl(), weixin.getTargetUrl());

        tab.findViewById(R.id.about_us).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(AboutUsActivity.class.getName(), intent.getComponent().getClassName());
        // The about screen is launched from the intent the tab started. Its back control must
        // finish it.
        Activity about = launch(AboutUsActivity.class, intent);
        assertEquals("V1.1.1", ((TextView) about.findViewById(R.id.Versiontxt)).getText().toString());
        assertTrue(((TextView) about.findViewById(R.id.aboutInfo)).getText().toString().contains("微祝福"));
        about.findViewById(R.id.layout_back).performClick();
        assertTrue(about.isFinishing());
    }
}
