/*
 * Tests HomeDetailActivity, a section screen that has a channel strip above a pager of channel
 * pages. open launches a section by Flag and waits until the strip has children. names marks the
 * highlighted channel with "*". loadedPage waits until a given page's list has rows. The tests
 * cover the channels shown, switching channels, opening a category or the search screen, reopening
 * after the channels are stored in SQLite, and opening with no network.
 */
package com.bradatro.eforp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bradatro.eforp.models.ChannelItem;
import com.bradatro.eforp.models.ChannelManage;
import com.bradatro.eforp.start.AppStart;
import com.bradatro.eforp.system.EforpApplication;
import com.bradatro.eforp.views.activitys.HomeDetailActivity;
import com.bradatro.eforp.views.activitys.MessageActivity;
import com.bradatro.eforp.views.activitys.SearchActivity;
import com.dranolio.blessing.message.R;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

public class SectionTest extends AppTestBase {

    /**
     * Launches the section for the given Flag and waits until the channel strip has at least one
     * child.
     */
    private HomeDetailActivity open(int flag) throws Exception {
        final HomeDetailActivity section = launch(HomeDetailActivity.class, new Intent().putExtra("Flag", flag));
        until(new Callable<Boolean>() {
            public Boolean call() {
                return ((LinearLayout) section.findViewById(R.id.channel_layout)).getChildCount() > 0;
            }
        });
        return section;
    }

    private static List<String> names(HomeDetailActivity section) {
        LinearLayout strip = (LinearLayout) section.findViewById(R.id.channel_layout);
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < strip.getChildCount(); i++) {
            TextView name = (TextView) strip.getChildAt(i);
            // A channel counts as highlighted when its text color equals the red highlight color,
            // and it then gets "*" appended, for example "节日祝福*".
            boolean highlighted = name.getCurrentTextColor() == section.getResources().getColor(R.color.zhushou_buttonbg_hong);
            names.add(name.getText() + (highlighted ? "*" : ""));
        }
        return names;
    }

    /**
     * Settles first so that a page selected just before can begin loading. It then waits until
     * that page's list has rows.
     */
    private static ListView loadedPage(final HomeDetailActivity section, final int position) throws Exception {
        final ViewPager pager = (ViewPager) section.findViewById(R.id.detail_pager);
        AppStart.settle(section);
        until(new Callable<Boolean>() {
            public Boolean call() {
                return !rowTexts(pageList(pager, position)).isEmpty();
            }
        });
        return pageList(pager, position);
    }

    @Test
    public void sectionShowsTheServersChannelsAndReadsThemFromSqliteNextTime() throws Exception {
        // Section -3 shows two channels with the first highlighted. Its first page lists
        // categories with counts, and clicking the first category opens MessageActivity for
        // channel 81.
        HomeDetailActivity section = open(-3);
        assertEquals(Arrays.asList("节日祝福*", "问候短信"), names(section));
        ListView categories = loadedPage(section, 0);
        assertEquals(Arrays.asList("元旦祝福(3)", "元宵祝福(3)", "国庆祝福(2)"), rowTexts(categories));
        row(categories, "元旦祝福").performClick();
        Intent intent = shadowOf(section).getNextStartedActivity();
        assertEquals(MessageActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("81", ((ChannelItem) intent.getSerializableExtra("model")).getID());

        ((LinearLayout) section.findViewById(R.id.channel_layout)).getChildAt(1).performClick();
        // The second channel becomes the highlighted one, and its page lists messages with their
        // length. "最近好吗？天冷添衣" has nine characters, counting the full-width question mark, so it
        // shows "(9字)".
        ListView messages = loadedPage(section, 1);
        assertEquals(Arrays.asList("节日祝福", "问候短信*"), names(section));
        assertEquals("最近好吗？天冷添衣(9字)", rowTexts(messages).get(0));

        section.findViewById(R.id.layout_search).performClick();
        assertEquals(SearchActivity.class.getName(), shadowOf(section).getNextStartedActivity().getComponent().getClassName());
        section.findViewById(R.id.layout_back).performClick();
        assertEquals(true, section.isFinishing());

        // Reopening section -3 must show the same strip and send exactly one more category
        // request, and SQLite must hold the two channels under "-3".
        int requests = count("category/requestCategory");
        HomeDetailActivity again = open(-3);
        loadedPage(again, 0);
        assertEquals(Arrays.asList("节日祝福*", "问候短信"), names(again));
        assertEquals(requests + 1, count("category/requestCategory"));
        assertEquals(2, ChannelManage.getManage(EforpApplication.getSQLHelper()).getUserChannel("-3").size());
    }

    @Test
    public void withoutNetworkTheSectionSaysSoAndAsksNothing() {
        networkOff();
        // With the network off, section -2 must show the network error toast and send no category
        // request.
        launch(HomeDetailActivity.class, new Intent().putExtra("Flag", -2));
        assertEquals("网络异常，请检查网络", lastToast());
        assertEquals(0, count("category/requestCategory"));
    }
}
