/*
 * Tests of MainActivity's GIF tab against the test server. They cover the category list and
 * downloading each GIF once into a disk cache named after its path. They also cover fetching again
 * when a cached file is bad or gone, the share buttons, and a tab made visible before it has a
 * view. openTab opens the tab and waits until the first two GIFs are cached; rebind makes every
 * row bind again so that cache reads can be told apart from downloads.
 */
package com.bradatro.eforp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.bradatro.eforp.fragment.GifFragment;
import com.bradatro.eforp.oauth.AuthPublicMethod;
import com.bradatro.eforp.service.Config;
import com.bradatro.eforp.start.AppStart;
import com.bradatro.eforp.utils.Utils;
import com.bradatro.eforp.view.PullDownView;
import com.bradatro.eforp.views.activitys.MainActivity;
import com.dranolio.blessing.message.R;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.BaseShareContent;

import org.junit.Test;
import org.robolectric.shadows.ShadowBitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.Callable;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class GifTabTest extends AppTestBase {
    private MainActivity main;
    private ListView gifs;

    private static File cached(String name) {
        // The cache file expected for a server file: the MD5 of its path, such as "/g1.gif", under
        // the gif cache folder.
        return new File(Config.PATH_SYSTEM_CACHE + "/gif/" + Utils.MD5("/" + name) + ".gif");
    }

    private void openTab() throws Exception {
        main = launch(MainActivity.class, new Intent());
        // The second menu entry shows fragmentsList index 1, the GIF tab.
        main.menu_view[1].performClick();
        View tab = main.fragmentsList.get(1).getView();
        gifs = ((PullDownView) tab.findViewById(R.id.homedetail_listview)).getListView();
        rowsUntil(gifs, 3);
        AppStart.settle(main);
        until(new Callable<Boolean>() {
            public Boolean call() {
                return cached("g1.gif").exists() && cached("g2.gif").exists();
            }
        });
    }

    private void rebind() {
        ((BaseAdapter) ((HeaderViewListAdapter) gifs.getAdapter()).getWrappedAdapter()).notifyDataSetChanged();
        AppStart.settle(main);
    }

    @Test
    public void tabListsCategoriesAndEachGifIsDownloadedOnceThenReadFromTheCache() throws Exception {
        openTab();
        ListView types = (ListView) main.fragmentsList.get(1).getView().findViewById(R.id.gtype_list);
        assertEquals(Arrays.asList("搞笑动图(3)", "可爱表情(2)", "祝福动图(4)"), rowTexts(types));
        assertEquals(R.drawable.choose_item_selected, shadowOf(types.getChildAt(0).getBackground()).getCreatedFromResId());
        // The cached file must match the server's file byte for byte.
        assertArrayEquals(Files.readAllBytes(new File("stubs/server/data/gif/g1.gif").toPath()),
                Files.readAllBytes(cached("g1.gif").toPath()));
        // Child 0 is the list's header, so child 1 is the row for g1.
        assertTrue(((GifImageView) gifs.getChildAt(1).findViewById(R.id.giv_img)).getDrawable() instanceof GifDrawable);

        rebind();
        // Rebinding read g1 from the cache, so the server still saw only one request.
        assertEquals(1, count("/gif/g1.gif"));

        // With text in the cached file and invalid image data no longer allowed, decoding fails
        // and rebinding must fetch g1 again.
        Files.write(cached("g1.gif").toPath(), "not a picture".getBytes());
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        rebind();
        waitFor("/gif/g1.gif");
        assertEquals(2, count("/gif/g1.gif"));

        final long whole = new File("stubs/server/data/gif/g1.gif").length();
        // Waits until the new download has been fully written before deleting it.
        until(new Callable<Boolean>() {
            public Boolean call() {
                return cached("g1.gif").length() == whole;
            }
        });
        BaseAdapter adapter = (BaseAdapter) ((HeaderViewListAdapter) gifs.getAdapter()).getWrappedAdapter();
        assertTrue(cached("g1.gif").delete());
        // Binding g1 into a fresh view and reusing that view for g2 before g1 arrives reproduces a
        // recycled row.
        View recycled = adapter.getView(0, null, gifs);
        adapter.getView(1, recycled, gifs);
        Drawable g2 = ((ImageView) recycled.findViewById(R.id.giv_img)).getDrawable();
        waitFor("/gif/g1.gif");
        assertEquals(3, count("/gif/g1.gif"));
        // The late g1 download must not replace the g2 picture in the reused view.
        assertSame(g2, ((ImageView) recycled.findViewById(R.id.giv_img)).getDrawable());

        types.getChildAt(1).performClick();
        rowsUntil(gifs, 2);
        assertEquals(R.drawable.choose_item_selected, shadowOf(types.getChildAt(1).getBackground()).getCreatedFromResId());
        // One request came from opening the tab and one from choosing the second category.
        assertEquals(2, count("knowledge/requestGKnowledge"));
    }

    @Test
    public void buttonsHandOnTheGifAndItsCachedFile() throws Exception {
        openTab();
        View row = gifs.getChildAt(1);
        row.performClick();
        // A click opens the row's button bar.
        assertEquals(View.VISIBLE, row.findViewById(R.id.leftOperation).getVisibility());

        row.findViewById(R.id.leftsend).performClick();
        String emoji = null;
        String image = null;
        // WEIXIN gets the GIF's server URL and WEIXIN_CIRCLE gets the cached file's path.
        for (BaseShareContent content : AuthPublicMethod.mController.getSharedMedia()) {
            if (content.getPlatform() == SHARE_MEDIA.WEIXIN) {
                emoji = content.getShareMedia().getPath();
            } else if (content.getPlatform() == SHARE_MEDIA.WEIXIN_CIRCLE) {
                image = content.getShareMedia().getPath();
            }
        }
        assertEquals(Config.URL_API_FILES + "gif/g1.gif", emoji);
        assertEquals(cached("g1.gif").getPath(), image);

        assertTrue(cached("g1.gif").delete());
        // With the cached file deleted, this button downloads g1 again and then hands the file to
        // a system chooser.
        row.findViewById(R.id.leftcollect).performClick();
        waitFor("/gif/g1.gif");
        // The share intent sits inside the chooser's EXTRA_INTENT.
        Intent share = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/gif", share.getType());
        assertEquals(Uri.fromFile(cached("g1.gif")), share.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue(cached("g1.gif").exists());

        // With the server down and g2's cache file gone, sending g2 can only fail, which shows as
        // the failure toast.
        server.stop();
        assertTrue(cached("g2.gif").delete());
        gifs.getChildAt(2).findViewById(R.id.leftsend).performClick();
        until(new Callable<Boolean>() {
            public Boolean call() {
                return "图片获取失败".equals(lastToast());
            }
        });
    }

    @Test
    public void aTabMarkedVisibleBeforeItHasAViewAsksForItsGifsOnceItHasOne() throws Exception {
        main = launch(MainActivity.class, new Intent());
        GifFragment tab = new GifFragment();
        // Marked visible before it is added, so it has no view yet when the hint arrives.
        tab.setUserVisibleHint(true);
        main.getSupportFragmentManager().beginTransaction().add(tab, "visible first").commit();
        main.getSupportFragmentManager().executePendingTransactions();
        waitFor("knowledge/requestGKnowledge");
        // Exactly one request, not one for the hint and another once the view exists.
        assertEquals(1, count("knowledge/requestGKnowledge"));
    }
}
