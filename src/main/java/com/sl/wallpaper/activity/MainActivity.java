/*
 * Hosts the main screen: a toolbar, a navigation drawer, a frame holding one of three wallpaper
 * lists, and a banner ad slot. Drawer selections route to showHotFragment, showRecommendFragment
 * or showCategoryFragment, and each creates its fragment on first use, hides the others and shows
 * its own in one transaction. The three fragment fields are the shared state: restored by tag in
 * initViews, created lazily by the show methods, and read by hideFragments. Each drawer selection
 * also rebuilds the banner, which appears only while ExpiryChecker reports expired.
 */
package com.sl.wallpaper.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.MenuItem;
import android.widget.FrameLayout;

import com.qq.e.ads.banner.ADSize;
import com.qq.e.ads.banner.AbstractBannerADListener;
import com.qq.e.ads.banner.BannerView;
import com.qq.e.comm.util.AdError;
import com.sl.aibizhi.fragment.CategoryFragment;
import com.sl.aibizhi.fragment.HotFragment;
import com.sl.aibizhi.fragment.NewFragment;
import com.sl.wallpaper.R;
import com.sl.wallpaper.util.ExpiryChecker;
import com.sl.wallpaper.util.ReportHelper;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    private DrawerLayout drawerLayout;

    private HotFragment hotFragment;

    private NewFragment recommendFragment;

    private CategoryFragment categoryFragment;

    private FrameLayout bannerContainer;
    private BannerView bannerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        initViews();

        loadBanner();
    }

    public void initViews() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        drawerLayout = findViewById(R.id.drawer_layout);
        // The toggle ties the toolbar's drawer icon to the drawer; syncState after registering it
        // sets the icon to the drawer's current state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.setDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // A null tint list keeps the menu icons in their own colors instead of the default tint.
        navigationView.setItemIconTintList(null);

        bannerContainer = findViewById(R.id.bannerContainer);

        // After a recreation the fragment manager has restored the lists; take them back by tag.
        FragmentManager fm = getSupportFragmentManager();
        hotFragment = (HotFragment) fm.findFragmentByTag("hot");
        recommendFragment = (NewFragment) fm.findFragmentByTag("new");
        categoryFragment = (CategoryFragment) fm.findFragmentByTag("category");
        // The screen opens on the hot list on every creation, including after recreation when
        // another list was showing.
        showHotFragment();

    }

    public void showHotFragment() {
        getSupportActionBar().setTitle(R.string.hot);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        if (hotFragment == null) {
            hotFragment = new HotFragment();
            // The tags given here are what initViews looks up after recreation, so "hot", "new"
            // and "category" must stay in step in both places.
            transaction.add(R.id.main_frame_layout, hotFragment, "hot");
        }
        // hideFragments also hides the fragment just added or restored, so show has to follow it
        // in the same transaction to leave that one visible.
        hideFragments(transaction);
        transaction.show(hotFragment);
        transaction.commit();
    }

    public void showRecommendFragment() {
        getSupportActionBar().setTitle(R.string.tuijian);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        if (recommendFragment == null) {
            recommendFragment = new NewFragment();
            transaction.add(R.id.main_frame_layout, recommendFragment, "new");
        }
        hideFragments(transaction);
        transaction.show(recommendFragment);
        transaction.commit();
    }

    public void showCategoryFragment() {
        getSupportActionBar().setTitle(R.string.text_category);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        if (categoryFragment == null) {
            categoryFragment = new CategoryFragment();
            transaction.add(R.id.main_frame_layout, categoryFragment, "category");
        }
        hideFragments(transaction);
        transaction.show(categoryFragment);
        transaction.commit();
    }




    /**
     * Null fields are skipped because a list not yet opened has no fragment.
     */
    public void hideFragments(FragmentTransaction transaction) {
        if (hotFragment != null) {
            transaction.hide(hotFragment);
        }
        if (recommendFragment != null) {
            transaction.hide(recommendFragment);
        }
        if (categoryFragment != null) {
            transaction.hide(categoryFragment);
        }
    }


    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            case R.id.nav_item_1:
                showHotFragment();
                break;
            case R.id.nav_item_2:
                showRecommendFragment();
                break;
            case R.id.nav_item_3:
                showCategoryFragment();
                break;
            // Unknown items change no list, but the banner is still reloaded and the drawer
            // closed.
            default:

                break;
        }

        //点击切换时，刷新广告
        loadBanner();


        drawerLayout.closeDrawer(Gravity.START);
        // Returning true marks the chosen drawer item as selected.
        return true;
    }

    @Override
    public void onBackPressed() {

        // The first back press only closes an open drawer; the exit dialog appears when the drawer
        // is already closed.
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(Gravity.START);
        } else {
            new AlertDialog.Builder(this).setMessage("是否退出应用?").setNegativeButton("取消",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    }).setPositiveButton("确定", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialoginterface, int i) {
                    finish();
                    // After finishing, System.exit(0) also ends the process.
                    System.exit(0);
                }
            }).show();

        }
    }

    /**
     * 加载广告条。
     */
    public void loadBanner() {

        if (ExpiryChecker.getInstance().isExpired()) {
            bannerView = new BannerView(this, ADSize.BANNER, "YOUR_GDT_APP_ID", "YOUR_GDT_BANNER_POS_ID");
            bannerView.setRefresh(30);
            bannerView.setADListener(new AbstractBannerADListener() {

                @Override
                public void onNoAD(AdError adError) {
                    ReportHelper.logEvent("AD_DEMO", "BannerNoAD,eCode = " + adError.getErrorCode());
                }

                @Override
                public void onADReceiv() {
                    ReportHelper.logEvent("AD_DEMO", "ONBAnnerReceive");
                }
            });

            // This runs on every drawer selection, so the old banner is removed first to keep a
            // single banner in the container.
            if (bannerContainer.getChildCount() > 0) {
                bannerContainer.removeAllViews();
            }
            bannerContainer.addView(bannerView);
            bannerView.loadAD();

        }
    }

}
