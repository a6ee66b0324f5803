/*
 * Base for the app's Robolectric tests. Before each test it clears the static SQL helper and
 * manager singletons so they are built again, starts a MessageServer and points the app at it.
 * After each test it stops the server and destroys the ImageLoader singleton. The helpers drive
 * the app through the main looper and the server's per-route request counts, and they read list
 * rows, pages and texts out of the view tree.
 */
package com.bradatro.eforp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.bradatro.eforp.models.ChannelManage;
import com.bradatro.eforp.models.KnowlegelManage;
import com.bradatro.eforp.start.AppStart;
import com.bradatro.eforp.system.EforpApplication;
import com.bradatro.eforp.view.PullDownView;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stubs.server.MessageServer;

/**
 * Each test gets its own stand-in server and the app's process-wide singletons afresh, as after a new start.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected MessageServer server;

    @Before
    public void startServer() throws Exception {
        // Cleared before the server starts so that this test cannot reuse a helper or manager from
        // the previous one.
        EforpApplication.sqlHelper = null;
        ChannelManage.channelManage = null;
        KnowlegelManage.knowlegeManage = null;
        server = MessageServer.start(0);
        AppStart.pointAppAt(server);
    }

    @After
    public void stopServer() {
        server.stop();
        ImageLoader.getInstance().destroy();
    }

    protected static <T extends Activity> T launch(Class<T> type, Intent intent) {
        // setup runs create, start and resume, so the activity's onMainCreate and first requests
        // have already begun on return.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected void waitFor(String route) throws InterruptedException {
        // The target is one more request than the route has when this is called, so a request that
        // already arrived counts toward the starting point, not toward the wait.
        AppStart.waitFor(server, route, count(route) + 1);
    }

    /** Runs the main looper until the condition holds (at most about ten seconds). */
    protected static void until(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 1000 && !condition.call(); i++) {
            AppStart.idle();
        }
        // Checked once more after the loop, so a condition met on the last idle step still passes.
        if (!condition.call()) {
            throw new AssertionError("timed out");
        }
    }

    /** Runs the main looper until the list holds that many rows (header and footer left out). */
    protected static void rowsUntil(final ListView list, final int rows) throws Exception {
        until(new Callable<Boolean>() {
            public Boolean call() {
                // getCount includes header and footer rows; a list with one header, one footer and
                // 4 data rows reports 6.
                return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == rows;
            }
        });
    }

    protected int count(String route) {
        return AppStart.count(server, route);
    }

    protected static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static void networkOff() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(null);
    }

    /** The texts of a list's rows (header and footer left out), in order. */
    protected static List<String> rowTexts(ListView list) {
        List<String> texts = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // A HeaderViewListAdapter gives header and footer positions a negative view type, so
            // only data rows are kept.
            if (list.getAdapter().getItemViewType(i) >= 0) {
                // Each row is built fresh without a recycled view, so rows off screen are included
                // too.
                texts.add(text(list.getAdapter().getView(i, null, list)));
            }
        }
        return texts;
    }

    /** The on-screen view of the row showing the given text. */
    protected static View row(ListView list, String text) {
        // Only the list's current children are searched, and the first one whose joined text
        // contains the given text wins.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (text(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text + " on screen");
    }

    /** The list of the page that a pager shows at the given position. */
    protected static ListView pageList(ViewPager pager, int position) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            // Pages sit side by side at multiples of the pager width; with a width of 480 px, the
            // page at position 2 has its left edge at 960.
            if (page.getLeft() == position * pager.getWidth()) {
                return find(page, PullDownView.class).getListView();
            }
        }
        throw new AssertionError("no page " + position);
    }

    protected static <T extends View> T find(View view, Class<T> type) {
        // Depth-first: the view itself is tested before its children, and null means nothing
        // matched.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** All texts under a view, joined. */
    protected static String text(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder builder = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Child texts are joined with no separator, so a title view and a count view read
                // as one string, as the expected row texts in the tests show.
                builder.append(text(((ViewGroup) view).getChildAt(i)));
            }
        }
        return builder.toString();
    }

    /** A finger moving from one point to another on the view. */
    protected static void swipe(View view, float x1, float y1, float x2, float y2) {
        long time = SystemClock.uptimeMillis();
        // All four events share one down time and reach the view 50 ms apart, with one move
        // halfway so the drag has an intermediate step.
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x1, y1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_MOVE, (x1 + x2) / 2, (y1 + y2) / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_MOVE, x2, y2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 150, MotionEvent.ACTION_UP, x2, y2, 0));
    }
}
