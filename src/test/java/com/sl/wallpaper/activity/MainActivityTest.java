/*
 * Checks MainActivity's drawer navigation. select fires a drawer item and idles the main looper so
 * the transaction commits. It then checks the action bar title and that exactly one fragment is
 * visible and of the expected class. The tests cover switching through the three lists and reusing
 * their fragments, restoring them after recreate, and back handling with drawFrames letting the
 * drawer's slide settle.
 */
package com.sl.wallpaper.activity;

import static com.sl.wallpaper.Host.drawFrames;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qq.e.ads.banner.BannerView;
import com.sl.aibizhi.fragment.CategoryFragment;
import com.sl.aibizhi.fragment.HotFragment;
import com.sl.aibizhi.fragment.NewFragment;
import com.sl.wallpaper.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The drawer switches the three lists and titles, and back closes the drawer before asking to quit. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private Fragment select(MainActivity activity, int item, Class<? extends Fragment> shown, String title) {
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        // Lets the fragment transaction and the title change land before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(title, activity.getSupportActionBar().getTitle().toString());
        Fragment visible = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment.isVisible()) {
                // Fails on a second visible fragment, so lists that are switched away from must be
                // hidden, not just covered.
                assertNull("one list at a time", visible);
                visible = fragment;
            }
        }
        // If no fragment is visible, visible is still null and this line throws
        // NullPointerException.
        assertEquals(shown, visible.getClass());
        return visible;
    }

    @Test
    public void drawerSwitchesListsAndTitlesKeepingEachListAndAsksForABanner() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("最热", activity.getSupportActionBar().getTitle().toString());
        FrameLayout banner = activity.findViewById(R.id.bannerContainer);
        // Right after setup, the first child of the banner container must already be a BannerView.
        assertTrue(banner.getChildAt(0) instanceof BannerView);

        // Index 0 is the first fragment added, which is the hot list shown at start.
        Fragment hot = activity.getSupportFragmentManager().getFragments().get(0);
        assertTrue(hot instanceof HotFragment);
        Fragment recommended = select(activity, R.id.nav_item_2, NewFragment.class, "推荐");
        Fragment category = select(activity, R.id.nav_item_3, CategoryFragment.class, "分类");
        // assertSame shows that switching back reshows the fragment created earlier instead of
        // building a new one.
        assertSame(hot, select(activity, R.id.nav_item_1, HotFragment.class, "最热"));
        assertSame(recommended, select(activity, R.id.nav_item_2, NewFragment.class, "推荐"));
        assertSame(category, select(activity, R.id.nav_item_3, CategoryFragment.class, "分类"));
        // After six switches there is still one child, so switching lists adds no further banners.
        assertEquals(1, banner.getChildCount());
    }

    @Test
    public void recreatedItKeepsTheRestoredListsAndShowsOneOfThem() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        select(controller.get(), R.id.nav_item_3, CategoryFragment.class, "分类");
        // recreate saves state, destroys the activity and builds it again, as a configuration
        // change would.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();

        // Two fragments are restored: hot, from the start, and category, from the selection.
        // Recommended was never created in this test.
        assertEquals(2, controller.get().getSupportFragmentManager().getFragments().size());
        select(controller.get(), R.id.nav_item_1, HotFragment.class, "最热");
    }

    @Test
    public void backClosesAnOpenDrawerThenAsksWhetherToQuit() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        shadowOf(Looper.getMainLooper()).idle();
        drawer.openDrawer(Gravity.START);
        // Opening is animated; a second of drawn frames lets the drawer finish opening.
        drawFrames(activity, Duration.ofSeconds(1));
        assertTrue(drawer.isDrawerOpen(Gravity.START));

        activity.onBackPressed();
        drawFrames(activity, Duration.ofSeconds(1));
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        // The first back press only closes the drawer and shows no dialog.
        assertNull(ShadowDialog.getLatestDialog());

        activity.onBackPressed();
        // The second back press shows a dialog whose message view holds the quit question, and the
        // activity is not finishing yet.
        assertEquals("是否退出应用?", ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        assertFalse(activity.isFinishing());
    }
}
