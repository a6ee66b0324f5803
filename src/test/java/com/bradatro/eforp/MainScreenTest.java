/*
 * Covers MainActivity as the launcher screen: tab switching from the bottom menu, copying of
 * online configuration values into preferences, and the back key's exit confirmation. Every test
 * starts from the package's launch intent, so the launcher entry for the activity is checked as
 * well. The online configuration test changes the shared OnlineConfigAgent instance, and it
 * empties that instance's params map afterwards. The exit test opens a second activity to check
 * that confirming the exit also finishes it.
 */
package com.bradatro.eforp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TextView;

import com.bradatro.eforp.start.AppStart;
import com.bradatro.eforp.utils.PreferenceUtils;
import com.bradatro.eforp.views.activitys.AboutUsActivity;
import com.bradatro.eforp.views.activitys.MainActivity;
import com.dranolio.blessing.message.R;
import com.umeng.onlineconfig.OnlineConfigAgent;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

public class MainScreenTest extends AppTestBase {

    /**
     * Asserts that the package's launch intent resolves to MainActivity before launching with that
     * intent.
     */
    private MainActivity start() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        return launch(MainActivity.class, launch);
    }

    private static int titleColor(MainActivity main, int tab) {
        // Returns the current text color of the menu title under the given tab's menu view. It is
        // compared against the highlight color to tell which tab is selected.
        return ((TextView) main.menu_view[tab].findViewById(R.id.menu_title)).getCurrentTextColor();
    }

    @Test
    public void menuSwitchesTabsWithOneHighlight() {
        MainActivity main = start();
        int red = main.getResources().getColor(R.color.zhushou_buttonbg_hong);
        assertTrue(AppStart.visibleTexts(main).containsAll(Arrays.asList("首页", "首頁", "动图", "我的")));
        assertEquals(red, titleColor(main, 0));
        // The tabs are visited as 2, 1, 0, so each step leaves a different tab. After every click
        // the pager must show that tab, and of the three tabs exactly that one may have the red
        // title and a true user-visible hint.
        for (int tab : new int[] {2, 1, 0}) {
            main.menu_view[tab].performClick();
            AppStart.settle(main);
            assertEquals(tab, MainActivity.mPager.getCurrentItem());
            for (int k = 0; k < 3; k++) {
                assertEquals(k == tab, titleColor(main, k) == red);
                assertEquals(k == tab, main.fragmentsList.get(k).getUserVisibleHint());
            }
        }
        // Here the click is not followed by settle, yet the third tab's sign-in text must already
        // be visible.
        main.menu_view[2].performClick();
        assertTrue(AppStart.visibleTexts(main).contains("QQ登录"));
    }

    @Test
    public void nonEmptyOnlineParametersReachThePreferences() {
        // The insert ID is stored first and then sent online as an empty string. An empty online
        // value must leave "kept" in place, while the non-empty values overwrite their
        // preferences. The banner GIF value, which is absent from the params, is expected to read
        // 2394185.
        PreferenceUtils.setInsertID("kept");
        OnlineConfigAgent.getInstance().params.clear();
        OnlineConfigAgent.getInstance().params.put("isCloseAdv", "false");
        OnlineConfigAgent.getInstance().params.put("bannerIDHome", "5550001");
        OnlineConfigAgent.getInstance().params.put("insertID", "");
        try {
            start();
        } finally {
            // OnlineConfigAgent.getInstance() hands out one shared params map, so it is emptied
            // even if start() throws, which keeps these values out of later tests.
            OnlineConfigAgent.getInstance().params.clear();
        }
        assertEquals("false", PreferenceUtils.getIsColseAdv());
        assertEquals("5550001", PreferenceUtils.getBannerIDHome());
        assertEquals("kept", PreferenceUtils.getInsertID());
        assertEquals("2394185", PreferenceUtils.getBannerGif());
    }

    @Test
    public void backAsksBeforeExitAndExitClosesEveryScreen() {
        MainActivity main = start();
        // A second screen is open so the test can check that confirming exit closes it too.
        Activity about = launch(AboutUsActivity.class, new Intent());

        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("提示", ((TextView) dialog.findViewById(R.id.title_text)).getText().toString());
        assertEquals("退出应用？", ((TextView) dialog.findViewById(R.id.content_text)).getText().toString());
        // Cancel closes the dialog and leaves the main screen running. The next back press must
        // show the dialog again.
        dialog.findViewById(R.id.cancel_button).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(main.isFinishing());

        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog = ShadowDialog.getLatestDialog();
        assertEquals("退出", ((TextView) dialog.findViewById(R.id.confirm_button)).getText().toString());
        dialog.findViewById(R.id.confirm_button).performClick();
        assertTrue(main.isFinishing());
        assertTrue(about.isFinishing());
    }
}
