package com.bradatro.eforp.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bradatro.eforp.service.Config;
import com.bradatro.eforp.views.activitys.MainActivity;
import com.dranolio.blessing.message.R;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubs.server.MessageServer;

/**
 * The start: runs the app in its host, Robolectric, against the stand-in message server
 * (stubs/server) on a free loopback port, and prints what each screen shows.
 * Run it with: mvn -q test-compile exec:exec@start
 * The tests use its helpers to wait for the server and to read the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    public static void main(String[] args) {
        // start() goes through JUnitCore so that RobolectricTestRunner builds the Android host; a
        // plain call from main would have none. Any failure makes the exit code 1.
        List<Failure> failures = new JUnitCore().run(AppStart.class).getFailures();
        for (Failure failure : failures) {
            System.err.println(failure.getTrace());
        }
        System.exit(failures.isEmpty() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        MessageServer server = MessageServer.start(0);
        try {
            // Must come before the activity is built, or its first requests would go to the
            // configured servers.
            pointAppAt(server);
            System.out.println("stand-in message server: " + server.baseUrl());
            Context context = RuntimeEnvironment.getApplication();
            // Takes the launcher activity from the manifest. The cast to MainActivity below
            // assumes that is what it names.
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            Activity main = Robolectric.buildActivity(
                    Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
            // Counts are totals since the server started, so a later wait for the same route needs
            // a higher count.
            waitFor(server, "category/requestGCategory", 1);
            print("main screen", main);

            ((MainActivity) main).menu_view[1].performClick();
            waitFor(server, "knowledge/requestGKnowledge", 1);
            print("动图 tab", main);

            ((MainActivity) main).menu_view[0].performClick();
            // Lets the switch back to the first tab come to rest before a view in it is clicked.
            settle(main);
            main.findViewById(R.id.home_tophot_layout).performClick();
            Activity section = startNext(main);
            // the section's channels, then the first channel's child categories
            waitFor(server, "category/requestCategory", 2);
            print("今日焦点 section", section);
        } finally {
            server.stop();
        }
    }

    /** Points the app's server and file URLs at the stand-in. */
    public static void pointAppAt(MessageServer server) {
        // Config fields are static, so these URLs stay in force for the rest of the JVM until set
        // again.
        Config.URL_API_SERVER = server.baseUrl() + "message/index.php";
        Config.URL_API_FILE = server.baseUrl() + "message/";
        Config.URL_API_FILES = server.baseUrl();
        Config.URL_API_MOREAPP = server.baseUrl() + "app/index.php";
        Config.URL_API_MOREAPP_FILE = server.baseUrl() + "app/";
    }

    /** Runs the main looper until the server has received the route that many times in all, then lets the answer arrive. */
    public static void waitFor(MessageServer server, String route, int times) throws InterruptedException {
        // At most 1000 rounds of at least 10 ms each. When the count is not reached, it returns
        // without error and the caller prints whatever is shown.
        for (int i = 0; i < 1000 && count(server, route) < times; i++) {
            idle();
        }
        // The request is counted when it arrives, before its answer is sent. These 30 further
        // rounds, at least 300 ms, let the answer reach the app and be handled on the main looper.
        for (int i = 0; i < 30; i++) {
            idle();
        }
    }

    /** How many times the server has received the route. */
    public static int count(MessageServer server, String route) {
        int n = 0;
        // Only entries exactly equal to the route are counted.
        for (String request : server.requests()) {
            if (request.equals(route)) {
                n++;
            }
        }
        return n;
    }

    /** Runs what is due on the main looper and gives the network a moment. */
    public static void idle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        // Gives threads off the main looper, such as the network's, time to progress.
        Thread.sleep(10);
    }

    /**
     * Lets a second pass, so that scrolls under way finish: the host draws no frames, and a frame's
     * draw is where views advance their scrolls (computeScroll), once to the end and once to come to rest.
     */
    public static void settle(Activity activity) {
        // Moves the clock on by a second, so delayed tasks and animations due within it run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        computeScroll(activity.getWindow().getDecorView());
        computeScroll(activity.getWindow().getDecorView());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void computeScroll(View view) {
        view.computeScroll();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                computeScroll(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /** Starts the activity that the given one asked for, as the system would. */
    public static Activity startNext(Activity activity) {
        // Lets a start that was posted with a delay happen first. If no activity was started,
        // intent is null and the next line throws NullPointerException.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        try {
            return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class),
                    intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The texts that the screen shows now, top to bottom. */
    public static List<String> visibleTexts(Activity activity) {
        // Settled first, so the texts are those at rest rather than mid-scroll.
        settle(activity);
        List<String> texts = new ArrayList<String>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // Skips texts that are hidden, hidden through an ancestor, clipped wholly out of view, or
        // empty. The order is the view tree's depth-first order.
        if (view instanceof TextView && view.isShown() && view.getGlobalVisibleRect(new Rect())
                && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    private static void print(String title, Activity activity) {
        System.out.println();
        // StartTest matches this header format exactly.
        System.out.println("== " + title + " (" + activity.getClass().getSimpleName() + ") ==");
        for (String text : visibleTexts(activity)) {
            System.out.println(text);
        }
    }
}
