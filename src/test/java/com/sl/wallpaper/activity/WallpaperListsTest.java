package com.sl.wallpaper.activity;

import static com.sl.wallpaper.Host.findText;
import static com.sl.wallpaper.Host.startNext;
import static com.sl.wallpaper.Host.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.GridLayoutManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.sl.wallpaper.R;
import com.sl.wallpaper.WithApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;

import stub.server.WallpaperApiServer;

/** The hot, new and category lists against the API stand-in, paged by 30. */
@RunWith(RobolectricTestRunner.class)
public class WallpaperListsTest extends WithApiServer {
    private static int count(XRecyclerView list) {
        return list.getAdapter().getItemCount();
    }

    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static void scrollToEnd(XRecyclerView list) {
        settle();
        list.scrollBy(0, -1000);
        list.scrollBy(0, 100000);
    }

    /** A finger pulled down from the top of the list. */
    private static void pull(XRecyclerView list) {
        list.scrollToPosition(0);
        settle();
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 50, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_MOVE, 100, 300, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 200, MotionEvent.ACTION_UP, 100, 600, 0));
    }

    /** First page of 30, the next page at the end, and after a pull the first page and then the next page again. */
    private static void pagesThrough(XRecyclerView list, int twoPages) {
        assertEquals(3, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
        waitUntil(() -> count(list) == 30);
        scrollToEnd(list);
        waitUntil(() -> count(list) == twoPages);
        pull(list);
        waitUntil(() -> count(list) == 30);
        scrollToEnd(list);
        waitUntil(() -> count(list) == twoPages);
    }

    private static MainActivity main(int navItem) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(navItem, 0);
        settle();
        return main;
    }

    private static XRecyclerView shownList(MainActivity main) {
        for (android.support.v4.app.Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment.isVisible()) {
                return (XRecyclerView) fragment.getView();
            }
        }
        throw new AssertionError("no list shown");
    }

    @Test
    public void hotPagesThroughTheList() {
        pagesThrough(shownList(main(R.id.nav_item_1)), 60);
    }

    @Test
    public void newPagesThroughTheList() {
        pagesThrough(shownList(main(R.id.nav_item_2)), 60);
    }

    @Test
    public void aFailedLoadShowsANetworkErrorEvenWithItsScreenGoneAndTheSamePageIsAskedForAgain() throws Exception {
        XRecyclerView list = shownList(main(R.id.nav_item_1));
        waitUntil(() -> count(list) == 30);
        server.stop();
        scrollToEnd(list);
        waitUntil(() -> "网络异常".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(30, count(list));

        // A list whose screen is gone when its load fails must not crash: on a device an uncaught exception ends the app.
        Thread.UncaughtExceptionHandler handler = Thread.currentThread().getUncaughtExceptionHandler();
        Thread.currentThread().setUncaughtExceptionHandler((thread, e) -> {
            throw new AssertionError(e);
        });
        try (ServerSocket silent = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
            System.setProperty("http.proxyPort", String.valueOf(silent.getLocalPort()));
            silent.setSoTimeout(15000);
            ShadowToast.reset();
            Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();
            silent.accept().close();
        }
        waitUntil(() -> "网络异常".equals(ShadowToast.getTextOfLatestToast()));
        Thread.currentThread().setUncaughtExceptionHandler(handler);

        server = WallpaperApiServer.startAsProxy();
        scrollToEnd(list);
        waitUntil(() -> count(list) == 60);
    }

    @Test
    public void categoriesShowOnceAndATapOpensTheCategoryWhoseGridPagesAndScrollsBackToTheLastViewed() {
        MainActivity main = main(R.id.nav_item_3);
        XRecyclerView categories = shownList(main);
        waitUntil(() -> findText(categories, "动物") != null);
        pull(categories);
        settle();
        waitUntil(() -> categories.getChildCount() == 4);
        assertEquals(4, count(categories));

        ((View) findText(categories, "风景").getParent()).performClick();
        NextActivity next = startNext(main, NextActivity.class);
        assertEquals("风景", next.getSupportActionBar().getTitle().toString());
        assertTrue(((FrameLayout) next.findViewById(R.id.bannerContainer)).getChildAt(0) != null);
        XRecyclerView list = next.findViewById(R.id.xRecyclerView);
        pagesThrough(list, 40);

        list.scrollToPosition(0);
        settle();
        list.getLayoutManager().findViewByPosition(1).performClick();
        ShadowActivity.IntentForResult opened = shadowOf(next).getNextStartedActivityForResult();
        assertEquals(100, opened.requestCode);
        ItemDetailsActivity details = Robolectric.buildActivity(ItemDetailsActivity.class, opened.intent).setup().get();
        ((android.support.v4.view.ViewPager) details.findViewById(R.id.mViewPager)).setCurrentItem(37);
        details.onBackPressed();
        assertNull(list.getLayoutManager().findViewByPosition(37));
        shadowOf(next).receiveResult(opened.intent, shadowOf(details).getResultCode(), shadowOf(details).getResultIntent());
        settle();
        assertNotNull(list.getLayoutManager().findViewByPosition(37));

        next.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(next.isFinishing());
    }
}
