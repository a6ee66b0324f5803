/*
 * Tests MessageActivity, the message list of a single channel. open launches channel 42 and waits
 * for the first page of 15 rows. The tests cover paging by scrolling, reloading by a long pull,
 * the per-row share, collect and copy actions, and opening another channel without network. The
 * request counts show how many times the list endpoint was called, so each scroll or pull is
 * checked both for its rows and for its network calls.
 */
package com.bradatro.eforp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bradatro.eforp.models.ChannelItem;
import com.bradatro.eforp.start.AppStart;
import com.bradatro.eforp.view.PullDownView;
import com.bradatro.eforp.views.activitys.MessageActivity;
import com.dranolio.blessing.message.R;

import org.junit.Test;

public class MessageListTest extends AppTestBase {

    /**
     * Builds channel 42 with haveChild "0", launches MessageActivity with it as the "model" extra,
     * and waits until the list holds 15 rows.
     */
    private MessageActivity open() throws Exception {
        ChannelItem model = new ChannelItem();
        model.setID("42");
        model.setName("春节祝福语");
        model.setHaveChild("0");
        MessageActivity channel = launch(MessageActivity.class, new Intent().putExtra("model", model));
        rowsUntil(list(channel), 15);
        return channel;
    }

    private static ListView list(MessageActivity channel) {
        return ((PullDownView) channel.findViewById(R.id.message_listview)).getListView();
    }

    private static int star(View row, int id) {
        // Returns the resource ID the star image's drawable was created from, so the collected and
        // uncollected states can be told apart.
        return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void channelLoadsItsPagesByScrollingAndReloadsWhenPulled() throws Exception {
        MessageActivity channel = open();
        ListView list = list(channel);
        assertEquals("春节祝福语", ((TextView) channel.findViewById(R.id.topBar_title)).getText().toString());
        assertEquals("春节快乐，万事如意(9字)", rowTexts(list).get(0));
        // A 35-pixel pull must not reload the list (the request count stays at 1). The 595-pixel
        // pull must send a new request and refill the first page of 15 rows.
        swipe(list, 100, 5, 100, 40);
        AppStart.settle(channel);
        assertEquals(1, count("knowledge/requestKnowledge"));
        swipe(list, 100, 5, 100, 600);
        waitFor("knowledge/requestKnowledge");
        rowsUntil(list, 15);

        // Each scroll selects the last data row above the footer and loads one more page, giving
        // 30 rows and then 38. Because 38 is short of a full 45, the footer is removed, and
        // scrolling to the end sends no request. That leaves the total at 4: the first load, the
        // reload and two further pages.
        for (int rows : new int[] {30, 38}) {
            list.setSelection(list.getCount() - list.getFooterViewsCount() - 1);
            AppStart.settle(channel);
            rowsUntil(list, rows);
        }
        assertEquals(0, list.getFooterViewsCount());
        list.setSelection(list.getCount() - 1);
        AppStart.settle(channel);
        assertEquals(4, count("knowledge/requestKnowledge"));
    }

    @Test
    public void rowActionsShareCollectAndCopy() throws Exception {
        MessageActivity channel = open();
        AppStart.settle(channel);
        View left = row(list(channel), "春节快乐，万事如意");
        View right = row(list(channel), "新年快乐，恭喜发财");
        // After the second row is clicked, the first row's operation panel is invisible and the
        // second row's is visible, so only one panel stays open at a time.
        left.performClick();
        right.performClick();
        assertEquals(View.INVISIBLE, left.findViewById(R.id.leftOperation).getVisibility());
        assertEquals(View.VISIBLE, right.findViewById(R.id.rightOperation).getVisibility());

        left.findViewById(R.id.leftsend).performClick();
        // The send action starts a chooser, and the share intent with the row text is wrapped
        // inside it as EXTRA_INTENT.
        Intent chooser = shadowOf(channel).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("春节快乐，万事如意", share.getStringExtra(Intent.EXTRA_TEXT));

        assertEquals(R.drawable.btn_star, star(left, R.id.leftcollect));
        left.findViewById(R.id.leftcollect).performClick();
        waitFor("collectMessage/collectMessage");
        assertEquals("已收藏", lastToast());
        assertEquals(R.drawable.btn_already_star, star(left, R.id.leftcollect));

        // The collected state must hold in a new activity instance, where a second click
        // uncollects the row and restores the plain star.
        MessageActivity reopened = open();
        AppStart.settle(reopened);
        View again = row(list(reopened), "春节快乐，万事如意");
        assertEquals(R.drawable.btn_already_star, star(again, R.id.leftcollect));
        again.findViewById(R.id.leftcollect).performClick();
        waitFor("collectMessage/collectMessage");
        assertEquals("已取消收藏", lastToast());
        assertEquals(R.drawable.btn_star, star(again, R.id.leftcollect));

        assertTrue(right.performLongClick());
        ClipboardManager clipboard = (ClipboardManager) channel.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("新年快乐，恭喜发财", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已经复制到剪贴板上", lastToast());
    }

    @Test
    public void withoutNetworkAnotherChannelSaysSoAsksNothingAndShowsNoneOfTheLastOnesMessages() throws Exception {
        // Opening the first channel sends one request. With the network off, opening channel 4
        // must show the network error toast, send no request and show none of channel 42's rows.
        open();
        networkOff();
        ChannelItem model = new ChannelItem();
        model.setID("4");
        model.setName("生日祝福语");
        MessageActivity other = launch(MessageActivity.class, new Intent().putExtra("model", model));
        assertEquals("网络异常，请检查网络", lastToast());
        assertEquals(1, count("knowledge/requestKnowledge"));
        assertTrue(rowTexts(list(other)).isEmpty());
    }
}
