/*
 * Reaches the details screen the way a user does. Each test builds MainActivity, waits for the hot
 * grid to fill from the server started by WithApiServer, taps the third cell, and starts the
 * Intent that MainActivity asked for. The tests then check the pager and the menu toggle, the
 * bitmap handed to the WallpaperManager shadow, and the downloaded file together with its toast
 * and broadcast. shownId reads the same parcelled list the pager was given, so the expected file
 * name follows whichever item is on screen.
 */
package com.sl.wallpaper.activity;

import static com.sl.wallpaper.Host.startNext;
import static com.sl.wallpaper.Host.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.sl.aibizhi.bean.AiBiZhiBean;
import com.sl.wallpaper.R;
import com.sl.wallpaper.WithApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.List;

/** The details pager opened from the hot grid, its menu, set-wallpaper and download. */
@RunWith(RobolectricTestRunner.class)
public class ItemDetailsTest extends WithApiServer {
    /** Taps the third wallpaper of the hot grid. */
    private ItemDetailsActivity openThird() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        XRecyclerView grid = main.findViewById(R.id.new_1_recyclerview);
        // Waits for two things: the 30 loaded items and a laid-out view at position 2.
        // findViewByPosition returns null until layout has run, so the item count alone is not
        // enough.
        waitUntil(() -> grid.getAdapter().getItemCount() == 30 && grid.getLayoutManager().findViewByPosition(2) != null);
        grid.getLayoutManager().findViewByPosition(2).performClick();
        // Fails here if the tap started anything other than ItemDetailsActivity.
        return startNext(main, ItemDetailsActivity.class);
    }

    private static String shownId(ItemDetailsActivity details) {
        // The list comes back out of the "data" extra through VerticalBean.CREATOR. Indexing it
        // with the pager's current item, for example 2 for the third cell, gives the id of the
        // image on screen.
        List<AiBiZhiBean.ResBean.VerticalBean> items = details.getIntent().getParcelableArrayListExtra("data");
        return items.get(((ViewPager) details.findViewById(R.id.mViewPager)).getCurrentItem()).getId();
    }

    @Test
    public void pagerStartsAtTheTappedWallpaperAndPlusOpensAndClosesTheMenu() {
        ItemDetailsActivity details = openThird();
        ViewPager pager = details.findViewById(R.id.mViewPager);
        assertEquals(30, pager.getAdapter().getCount());
        // Index 2 is the tapped third cell, so the pager must open at that item and not at 0.
        assertEquals(2, pager.getCurrentItem());

        View menu = details.findViewById(R.id.ll_more);
        assertEquals(View.GONE, menu.getVisibility());
        details.findViewById(R.id.img_more).performClick();
        // Gives the menu's change 500 ms of main-looper time to complete before its visibility and
        // alpha are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(View.VISIBLE, menu.getVisibility());
        assertEquals(1f, menu.getAlpha(), 0f);
        details.findViewById(R.id.img_more).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // After the second tap, only the alpha is checked, not the visibility.
        assertEquals(0f, menu.getAlpha(), 0f);
    }

    @Test
    public void setWallpaperHandsTheShownImageToTheWallpaperManager() {
        ItemDetailsActivity details = openThird();
        details.findViewById(R.id.setWallPaper).performClick();

        // The image is fetched off the main thread, so the test waits for the success toast
        // instead of asserting right after the click.
        waitUntil(() -> "设置桌面壁纸成功".equals(ShadowToast.getTextOfLatestToast()));
        WallpaperManager manager = WallpaperManager.getInstance(RuntimeEnvironment.getApplication());
        // A height of 640 ties the FLAG_SYSTEM bitmap to the image served for this item.
        assertEquals(640, shadowOf(manager).getBitmap(WallpaperManager.FLAG_SYSTEM).getHeight());
    }

    @Test
    public void downloadWritesTheShownImageToExternalStorageAndAsksForAMediaScan() throws Exception {
        // Granted up front so the download finds these permissions already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION);
        // Code that checks getExternalStorageState then sees MEDIA_MOUNTED.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ItemDetailsActivity details = openThird();
        // Computed before the click from the shown item's id, giving <external
        // storage>/wallpaper/<id>.jpg.
        File file = new File(Environment.getExternalStorageDirectory().getCanonicalPath(), "wallpaper/" + shownId(details) + ".jpg");
        details.findViewById(R.id.down).performClick();

        // Polls for the file to exist. A file that appears but stays empty fails the next
        // assertion.
        waitUntil(file::exists);
        assertTrue(file.length() > 0);
        assertEquals("图片已成功保存到" + file.getPath(), ShadowToast.getTextOfLatestToast());
        List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // Only the last broadcast is checked, so the scan request must be the final broadcast sent
        // after the save.
        Intent scan = broadcasts.get(broadcasts.size() - 1);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(Uri.fromFile(file), scan.getData());
    }
}
