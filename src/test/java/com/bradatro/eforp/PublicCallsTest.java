/*
 * Calls shared helpers and data managers directly, without going through screens. It covers the
 * SQLite stores for knowledge items and channels, attachment downloads with their file naming and
 * opening, the audio recorder's folder setup, time and URL conversions, and the APK install
 * intent. The download test uses the shared stub server for normal responses. It also starts a
 * local HttpServer that sends no content length, and it stops that server in a finally block.
 */
package com.bradatro.eforp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.bradatro.eforp.models.ChannelItem;
import com.bradatro.eforp.models.ChannelManage;
import com.bradatro.eforp.models.KnowledgeModel;
import com.bradatro.eforp.models.KnowlegelManage;
import com.bradatro.eforp.service.Config;
import com.bradatro.eforp.system.EforpApplication;
import com.bradatro.eforp.utils.AudioRecorderUtils;
import com.bradatro.eforp.utils.DownloadUtil;
import com.bradatro.eforp.utils.PublicMethod;
import com.bradatro.eforp.utils.TimeUtil;
import com.bradatro.eforp.utils.Utils;
import com.bradatro.eforp.views.activitys.AboutUsActivity;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

public class PublicCallsTest extends AppTestBase {

    /**
     * Maps each item to its ID. Any item that is not a ChannelItem is cast to KnowledgeModel, so
     * any other type throws ClassCastException.
     */
    private static List<String> ids(List<?> items) {
        List<String> ids = new ArrayList<String>();
        for (Object item : items) {
            ids.add(item instanceof ChannelItem ? ((ChannelItem) item).getID() : ((KnowledgeModel) item).getID());
        }
        return ids;
    }

    private static ChannelItem channel(String id) {
        // The fifth argument, "-9", is the key the channel queries below filter by, so these
        // channels stay apart from any real section.
        return new ChannelItem(id, "栏目" + id, "0", "0", "-9", null);
    }

    @Test
    public void knowledgeListSavedTwiceIsStoredOnceAndReadBackInPages() {
        List<KnowledgeModel> list = new ArrayList<KnowledgeModel>();
        for (int i = 1; i <= 25; i++) {
            KnowledgeModel model = new KnowledgeModel();
            model.setID(String.valueOf(i));
            model.setCategoryID("7");
            model.setTitle("消息" + i);
            list.add(model);
        }
        KnowlegelManage manage = KnowlegelManage.getManage(EforpApplication.getSQLHelper());
        // The same 25 rows are saved twice. Pages are read by offset and category, so offset "0"
        // gives IDs 1 to 10, and offset "20" gives exactly 21 to 25, the count of a single stored
        // copy.
        manage.saveKnowlege(list);
        manage.saveKnowlege(list);
        assertEquals(Arrays.asList("1", "2", "3", "4", "5", "6", "7", "8", "9", "10"), ids(manage.getKnowlegeList("0", "7")));
        assertEquals(Arrays.asList("21", "22", "23", "24", "25"), ids(manage.getKnowlegeList("20", "7")));
        assertTrue(manage.getKnowlegeList("0", "8").isEmpty());
        // The LIKE pattern "消息2%" matches the title 消息2 and the titles 消息20 to 消息25, which gives
        // seven IDs.
        assertEquals(Arrays.asList("2", "20", "21", "22", "23", "24", "25"), ids(manage.getKnowlegeListByLike("消息2%", "7")));
        manage.deleteAllChannel();
        assertTrue(manage.getKnowlegeList("0", "7").isEmpty());
    }

    @Test
    public void channelMovesBetweenTheSelectedAndTheOtherList() {
        ChannelManage manage = ChannelManage.getManage(EforpApplication.getSQLHelper());
        manage.saveUserChannel(Arrays.asList(channel("1"), channel("2")));
        manage.saveOtherChannel(Arrays.asList(channel("3")));
        assertEquals(Arrays.asList("1", "2"), ids(manage.getUserChannel("-9")));
        assertEquals(Arrays.asList("3"), ids(manage.getOtherChannel("-9")));
        // Status "1" moves channel 3 from the other list to the end of the selected list.
        manage.updateChannelStatus(channel("3"), "1");
        assertEquals(Arrays.asList("1", "2", "3"), ids(manage.getUserChannel("-9")));
        assertTrue(manage.getOtherChannel("-9").isEmpty());
        // Channels saved with saveAllChannel must show up in the other list, and then only channel
        // 4 is there.
        manage.saveAllChannel(Arrays.asList(channel("4")));
        assertEquals(Arrays.asList("4"), ids(manage.getOtherChannel("-9")));
        manage.deleteAllChannel();
        assertTrue(manage.getUserChannel("-9").isEmpty());
    }

    @Test
    public void attachmentIsSavedAndOpenedAndANameLeavingTheDataFolderIsRefused() throws Exception {
        Activity activity = launch(AboutUsActivity.class, new Intent());
        // The saved file is named by the last argument with ".gif" added and placed under
        // PATH_DATA. The success toast carries its absolute path, and a view intent opens it as
        // image/gif.
        DownloadUtil.downloadAppendix(server.baseUrl() + "gif/g3.gif", activity, "动图", "saved");
        until(new Callable<Boolean>() {
            public Boolean call() {
                return lastToast() != null && lastToast().startsWith("动图已保存到");
            }
        });
        File saved = new File(Config.PATH_DATA + "saved.gif");
        assertEquals("动图已保存到:" + saved.getAbsolutePath(), lastToast());
        assertArrayEquals(Files.readAllBytes(new File("stubs/server/data/gif/g3.gif").toPath()), Files.readAllBytes(saved.toPath()));
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.fromFile(saved), view.getData());
        assertEquals("image/gif", view.getType());

        final byte[] gif = Files.readAllBytes(new File("stubs/server/data/gif/g3.gif").toPath());
        HttpServer unsized = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        unsized.createContext("/", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                // A response length of 0 makes HttpServer send a chunked body with no
                // Content-Length. The download must still finish, and it must open the file.
                exchange.sendResponseHeaders(200, 0);
                exchange.getResponseBody().write(gif);
                exchange.close();
            }
        });
        unsized.start();
        try {
            DownloadUtil.downloadAppendix("http://127.0.0.1:" + unsized.getAddress().getPort() + "/g3.gif", activity, "动图", "unsized");
            until(new Callable<Boolean>() {
                public Boolean call() {
                    return lastToast().endsWith("unsized.gif");
                }
            });
        } finally {
            unsized.stop(0);
        }
        Intent opened = shadowOf(activity).getNextStartedActivity();
        // A null intent is compared as null, so the assertion reports a mismatch rather than
        // throwing NullPointerException.
        assertEquals(Uri.fromFile(new File(Config.PATH_DATA + "unsized.gif")), opened == null ? null : opened.getData());

        // A name containing "../" must end with the failure toast and no escaped.gif under
        // PATH_SYSTEM_CACHE. The stub server must have seen only the first download's request.
        DownloadUtil.downloadAppendix(server.baseUrl() + "gif/g3.gif", activity, "动图", "../escaped");
        until(new Callable<Boolean>() {
            public Boolean call() {
                return "打开失败，请检查网络".equals(lastToast());
            }
        });
        assertFalse(new File(Config.PATH_SYSTEM_CACHE + "/escaped.gif").exists());
        assertEquals(1, count("/gif/g3.gif"));
    }

    @Test
    public void recordingStartsInANewFolder() throws Exception {
        File folder = new File(Config.PATH_TEMP, "voice");
        AudioRecorderUtils recorder = new AudioRecorderUtils();
        // The voice folder is used without being created first. start() must create it, and the
        // path must be folder/first.amr.
        recorder.setVoicePath(folder.getPath(), "first");
        recorder.start();
        assertTrue(folder.isDirectory());
        assertEquals(folder.getPath() + File.separator + "first.amr", recorder.getVoicePath());
        recorder.stop();
    }

    @Test
    public void helpersConvertTimesAndUrlsAndOpenTheInstaller() throws Exception {
        // Mode 1 turns "14点05分" into "14:05", and mode 0 keeps the date part. Text that cannot be
        // parsed returns the fixed error text rather than throwing.
        assertEquals("14:05", TimeUtil.getDateConversion(1, "14点05分"));
        assertEquals("2015-03-07", TimeUtil.getDateConversion(0, "2015-03-07 14:05:00"));
        assertEquals("时间转换错误", TimeUtil.getDateConversion(0, "not a time"));
        // 7 March 2015 was a Saturday, which is returned as "六".
        assertEquals("六", TimeUtil.getWeek("2015年03月07日"));
        // The space and the UTF-8 bytes of 中 in the path are percent-encoded, while the query,
        // including its lone %, is left as it is.
        assertEquals("http://h/a%20b/%E4%B8%AD.txt?x=1&y=%", Utils.converUrl("http://h/a b/中.txt?x=1&y=%"));

        File apk = new File(Config.PATH_DATA, "app.apk");
        // The APK file does not need to exist. Only the intent's file Uri and the package-archive
        // MIME type are checked.
        PublicMethod.installApk(apk, RuntimeEnvironment.getApplication());
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Uri.fromFile(apk), install.getData());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }
}
