/*
 * Exercises the home tab of MainActivity: the banner's automatic and hand-driven slide changes,
 * the screens opened by the tiles and slides, how a drag is shared between the banner and the
 * outer tab pager, and the banner when its view is built a second time. Each test launches the
 * activity through the base class helpers and then drives it with clicks, handler messages and
 * synthetic swipes. The helpers opened, slide and drag turn screen state into short strings, so
 * one assertion can compare a whole sequence. The tab position is read from the static
 * MainActivity.mPager.
 */
package com.bradatro.eforp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradatro.eforp.fragment.HomeFragment;
import com.bradatro.eforp.models.ChannelItem;
import com.bradatro.eforp.start.AppStart;
import com.bradatro.eforp.views.activitys.MainActivity;
import com.dranolio.blessing.message.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import android.os.Looper;

public class HomeTabTest extends AppTestBase {

    /**
     * Lets posted work run for one second of looper time and then takes the next started intent.
     * It reduces that intent to "ClassName id", using the "model" ChannelItem's ID when there is
     * one and the "Flag" int extra (default 0) otherwise. For example, a HomeDetailActivity
     * started with Flag -3 gives "HomeDetailActivity -3". If nothing was started, the intent is
     * null and this throws.
     */
    private static String opened(MainActivity main) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent intent = shadowOf(main).getNextStartedActivity();
        // The greedy pattern removes everything up to and including the last dot, so
        // ".views.activitys.MessageActivity" becomes "MessageActivity".
        String screen = intent.getComponent().getShortClassName().replaceAll(".*\\.", "");
        ChannelItem model = (ChannelItem) intent.getSerializableExtra("model");
        return screen + " " + (model != null ? model.getID() : intent.getIntExtra("Flag", 0));
    }

    @Test
    public void bannerAdvancesEveryFourSecondsAndLoopsPastTheLastSlide() throws Exception {
        // setup() takes the activity through create, start, resume and visible, so the banner
        // timer is running from the first slide.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        TextView title = (TextView) main.findViewById(R.id.tv_title);
        assertEquals("春节快乐", title.getText().toString());
        // Polls at most 600 idle steps and stops as soon as the title leaves the first slide. If
        // the banner never moves, the assertion that follows fails instead of the loop running
        // forever.
        for (int i = 0; i < 600 && title.getText().toString().equals("春节快乐"); i++) {
            AppStart.idle();
        }
        assertEquals("生日问候", title.getText().toString());

        // With the activity paused and stopped, each message with what 1 sent straight to the
        // fragment's handler must move the banner by exactly one slide. Starting from the second
        // title, the five steps give the third, fourth, first, second and third titles, which
        // proves that the last of the four slides wraps to the first.
        controller.pause().stop();
        HomeFragment home = (HomeFragment) main.fragmentsList.get(0);
        List<String> titles = new ArrayList<String>();
        for (int i = 0; i < 5; i++) {
            home.handler.sendEmptyMessage(1);
            AppStart.settle(main);
            titles.add(title.getText().toString());
        }
        assertEquals(Arrays.asList("爱情密语", "搞笑整蛊", "春节快乐", "生日问候", "爱情密语"), titles);
    }

    @Test
    public void tilesAndSlidesOpenTheirScreens() {
        // The tile order matches the expected list position by position. Five tiles open
        // HomeDetailActivity with a negative Flag, and the online tile opens MessageActivity
        // directly for channel 22.
        MainActivity main = launch(MainActivity.class, new Intent());
        int[] tiles = {R.id.home_tophot_layout, R.id.home_dictionnary_layout, R.id.home_online_layout,
                R.id.home_surname_layout, R.id.home_fiveline_layout, R.id.home_nametest_layout};
        List<String> screens = new ArrayList<String>();
        for (int tile : tiles) {
            main.findViewById(tile).performClick();
            screens.add(opened(main));
        }
        assertEquals(Arrays.asList("HomeDetailActivity -3", "HomeDetailActivity -2", "MessageActivity 22",
                "HomeDetailActivity -1", "HomeDetailActivity -6", "HomeDetailActivity -4"), screens);

        ViewPager banner = (ViewPager) main.findViewById(R.id.homeViewPager);
        HashSet<String> slides = new HashSet<String>();
        // The adapter reports six pages for four slides (see the last test), and this loop visits
        // only positions 1 to 4.
        for (int position = 1; position <= 4; position++) {
            banner.setCurrentItem(position, false);
            AppStart.settle(main);
            // Every child that the pager currently holds is clicked, not just the visible one.
            // Neighbouring pages are therefore clicked more than once, and the set removes the
            // repeats, so four distinct screens must result.
            for (int i = 0; i < banner.getChildCount(); i++) {
                ((ImageView) banner.getChildAt(i)).performClick();
                slides.add(opened(main));
            }
        }
        assertEquals(new HashSet<String>(Arrays.asList("MessageActivity 42", "MessageActivity 4",
                "MessageActivity 34", "HomeDetailActivity -6")), slides);
    }

    /** The slide's title, and which dot is the current one. */
    private static String slide(MainActivity main) {
        // Records the index of the last dot whose background came from the current-dot drawable,
        // or -1 if no dot matches. It returns the title followed by that index, for example "生日问候
        // 1".
        LinearLayout dots = (LinearLayout) main.findViewById(R.id.home_viewPager_bottom_dotLinearLayout);
        int current = -1;
        for (int i = 0; i < dots.getChildCount(); i++) {
            if (shadowOf(dots.getChildAt(i).getBackground()).getCreatedFromResId() == R.drawable.viewpage_bottom_current_dot) {
                current = i;
            }
        }
        return ((TextView) main.findViewById(R.id.tv_title)).getText() + " " + current;
    }

    /** A finger drag across the middle of the view, from one side to the other, given to the whole screen. */
    private static void drag(MainActivity main, int id, boolean left) {
        View view = main.findViewById(id);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // The drag runs along the view's vertical middle, from 10 pixels inside one edge to 10
        // pixels inside the other. When left is true it moves from the right edge to the left
        // edge.
        float y = at[1] + view.getHeight() / 2, start = at[0] + view.getWidth() - 10, end = at[0] + 10;
        // The gesture is sent to the decor view, not to the target view, so normal touch dispatch
        // decides whether the banner or the outer pager takes it.
        swipe(main.getWindow().getDecorView(), left ? start : end, y, left ? end : start, y);
        AppStart.settle(main);
    }

    @Test
    public void aDragOnTheBannerTurnsTheSlideBothWaysAndOneOnTheTilesTheTab() {
        MainActivity main = launch(MainActivity.class, new Intent());
        ViewPager banner = (ViewPager) main.findViewById(R.id.homeViewPager);
        List<String> slides = new ArrayList<String>();
        // From the first slide, a left drag gives slide 1 and a right drag returns to slide 0. A
        // second right drag wraps to the last slide, index 3, which sits at pager position 4 among
        // the six pages. Through all of this the tab pager must stay on tab 0.
        for (boolean left : new boolean[] {true, false, false}) {
            drag(main, R.id.homeViewPager, left);
            slides.add(slide(main));
        }
        assertEquals(Arrays.asList("生日问候 1", "春节快乐 0", "搞笑整蛊 3"), slides);
        assertEquals(4, banner.getCurrentItem());
        assertEquals(0, MainActivity.mPager.getCurrentItem());

        // The same drag over the tile area is not taken by the banner, so it moves the tab pager
        // to tab 1.
        drag(main, R.id.home_tophot_layout, true);
        assertEquals(1, MainActivity.mPager.getCurrentItem());
    }

    @Test
    public void aHomeViewMadeAgainShowsTheFourSlidesOnce() {
        MainActivity main = launch(MainActivity.class, new Intent());
        HomeFragment home = (HomeFragment) main.fragmentsList.get(0);
        FragmentManager manager = main.getSupportFragmentManager();
        // Detaching and then attaching the fragment destroys and rebuilds its view. The rebuilt
        // view must still have four dots and six pages, which shows that the slides were not added
        // a second time.
        manager.beginTransaction().detach(home).commit();
        manager.executePendingTransactions();
        manager.beginTransaction().attach(home).commit();
        manager.executePendingTransactions();
        LinearLayout dots = (LinearLayout) home.getView().findViewById(R.id.home_viewPager_bottom_dotLinearLayout);
        assertEquals(4, dots.getChildCount());
        assertEquals(4 + 2, ((ViewPager) home.getView().findViewById(R.id.homeViewPager)).getAdapter().getCount());
    }
}
