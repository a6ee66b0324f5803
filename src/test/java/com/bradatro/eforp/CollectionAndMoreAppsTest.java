/*
 * End-to-end tests of the collection page, the back swipe and the more-apps list against the test
 * server. Each test launches an activity and waits through loaded for its rows. It then drives
 * clicks and raw touches and checks the rows, the server's route counts and whether the activity
 * is finishing.
 */
package com.bradatro.eforp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;

import com.bradatro.eforp.models.ChannelItem;
import com.bradatro.eforp.start.AppStart;
import com.bradatro.eforp.view.PullDownView;
import com.bradatro.eforp.views.activitys.CollectMsgActivity;
import com.bradatro.eforp.views.activitys.MessageActivity;
import com.bradatro.eforp.views.activitys.MoreAppActivity;
import com.dranolio.blessing.message.R;

import org.junit.Test;

import java.util.Arrays;
import java.util.concurrent.Callable;

public class CollectionAndMoreAppsTest extends AppTestBase {

    private static ListView loaded(Activity activity, int listId, int rows) throws Exception {
        // The ListView inside the page's PullDownView; rowsUntil counts its rows without header or
        // footer.
        ListView list = ((PullDownView) activity.findViewById(listId)).getListView();
        rowsUntil(list, rows);
        AppStart.settle(activity);
        return list;
    }

    private static void touch(Activity activity, int action, float x) {
        long time = SystemClock.uptimeMillis();
        // Sent to the activity itself so BaseActivity's dispatchTouchEvent measures it; only x
        // varies, and y stays 200.
        activity.dispatchTouchEvent(MotionEvent.obtain(time, time, action, x, 200, 0));
    }

    @Test
    public void messagesCollectedInAChannelShowInMyCollectionUntilUnstarred() throws Exception {
        ChannelItem model = new ChannelItem();
        model.setID("4");
        model.setName("生日祝福语");
        MessageActivity channel = launch(MessageActivity.class, new Intent().putExtra("model", model));
        ListView messages = loaded(channel, R.id.message_listview, 4);
        for (String title : new String[] {"生日快乐，青春永驻", "祝你生日天天开心"}) {
            // Each star click is followed by waitFor, so both collect requests reach the server
            // before the collection is opened.
            row(messages, title).findViewById(R.id.leftcollect).performClick();
            waitFor("collectMessage/collectMessage");
        }

        CollectMsgActivity collection = launch(CollectMsgActivity.class, new Intent());
        ListView list = loaded(collection, R.id.surnameDetail_listview, 2);
        assertEquals(Arrays.asList("生日快乐，青春永驻(9字)", "祝你生日天天开心(8字)"), rowTexts(list));
        // Tapping the star inside the collection uncollects the message, and after the server call
        // the row is gone.
        row(list, "生日快乐，青春永驻").findViewById(R.id.leftcollect).performClick();
        waitFor("collectMessage/collectMessage");
        assertEquals(Arrays.asList("祝你生日天天开心(8字)"), rowTexts(list));

        // A leftward move of 50 px must not close the page.
        touch(collection, MotionEvent.ACTION_DOWN, 200);
        touch(collection, MotionEvent.ACTION_UP, 150);
        assertFalse(collection.isFinishing());
        // A rightward move of 290 px with no vertical change must close it.
        touch(collection, MotionEvent.ACTION_DOWN, 10);
        touch(collection, MotionEvent.ACTION_UP, 300);
        assertTrue(collection.isFinishing());
    }

    @Test
    public void moreAppsListsTheServersAppsWithIconsAndOpensOne() throws Exception {
        MoreAppActivity apps = launch(MoreAppActivity.class, new Intent());
        ListView list = loaded(apps, R.id.moreapp_listview, 3);
        assertEquals(Arrays.asList("祝福大全", "每日笑话", "万年历"), rowTexts(list));
        // Waits until the first app's icon has been fetched exactly once.
        until(new Callable<Boolean>() {
            public Boolean call() {
                return count("/app/icon/a1.png") == 1;
            }
        });
        row(list, "每日笑话").performClick();
        // Opening an app hands its link to the system as an ACTION_VIEW intent.
        Intent intent = shadowOf(apps).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse("http://127.0.0.1/apps/a2"), intent.getData());
        apps.findViewById(R.id.layout_back).performClick();
        assertTrue(apps.isFinishing());
    }
}
