/*
 * Shows a swipeable pager of wallpaper entries passed in by intent, opened at a given index, with
 * a floating menu for setting the shown image as wallpaper or downloading it. The entry acted on
 * is always the pager's current item: onClick indexes the items list with
 * viewPager.getCurrentItem() and hands its image and id to ImageUtils. Each menu action calls
 * toggleMenu first, which animates the menu in or out and flips menuOpen. Leaving by back returns
 * the current index as the result so the calling grid can scroll to it, and a banner ad is added
 * at creation only while ExpiryChecker reports expired.
 */
package com.sl.wallpaper.activity;

import android.Manifest;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.WallpaperManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import rx.functions.Action1;

import com.qq.e.ads.banner.ADSize;
import com.qq.e.ads.banner.AbstractBannerADListener;
import com.qq.e.ads.banner.BannerView;
import com.qq.e.comm.util.AdError;
import com.sl.aibizhi.adapter.BannerPagerAdapter;
import com.sl.aibizhi.bean.AiBiZhiBean;
import com.sl.wallpaper.R;
import com.sl.wallpaper.util.ExpiryChecker;
import com.sl.wallpaper.util.ImageUtils;
import com.sl.wallpaper.util.ReportHelper;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.util.ArrayList;

public class ItemDetailsActivity extends AppCompatActivity implements View.OnClickListener {

    private BannerPagerAdapter adapter;


    private ViewPager viewPager;

    /**
     * Start index from the "position" extra, 0 when absent; it is only used to pick the pager's
     * first page.
     */
    private int position;

    private LinearLayout llMore;
    private ImageView moreImage;

    /**
     * False until the first toggle, so the first toggleMenu call runs the opening branch.
     */
    private boolean menuOpen;
    /**
     * Vertical slide distance in screen pixels, recomputed from the current on-screen positions on
     * every toggle.
     */
    private float menuOffset;

    private LinearLayout downLayout;
    private LinearLayout setWallpaperLayout;

    private WallpaperManager wallpaperManager;

    private FrameLayout bannerContainer;
    private BannerView bannerView;

    /**
     * Entries from the "data" extra, shared by the pager adapter and by the menu actions, which
     * index it with the pager's current item.
     */
    private ArrayList<AiBiZhiBean.ResBean.VerticalBean> items;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_item_details);
        initViews(getIntent());

        loadBanner();
    }

    private void initViews(Intent intent) {

        position = intent.getIntExtra("position", 0);
        items = intent.getParcelableArrayListExtra("data");
        viewPager = findViewById(R.id.mViewPager);
        adapter = new BannerPagerAdapter();
        viewPager.setAdapter(adapter);

        // Data is set before setCurrentItem so the pager already has pages when it jumps to the
        // requested index.
        adapter.setData(items);
        viewPager.setCurrentItem(position);

        llMore = findViewById(R.id.ll_more);

        downLayout = findViewById(R.id.down);

        setWallpaperLayout = findViewById(R.id.setWallPaper);

        moreImage = findViewById(R.id.img_more);

        // Handed to ImageUtils.setWallpaper when the set-wallpaper action runs.
        wallpaperManager = WallpaperManager.getInstance(this);


        downLayout.setOnClickListener(this);
        setWallpaperLayout.setOnClickListener(this);
        moreImage.setOnClickListener(this);

        bannerContainer = findViewById(R.id.bannerContainer);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_more:
                toggleMenu();
                break;
            // Each menu action first calls toggleMenu, so the menu animates away as the work
            // starts.
            case R.id.setWallPaper:
                toggleMenu();
                ImageUtils.setWallpaper(this,items.get(viewPager.getCurrentItem()).getImg(), wallpaperManager);
                break;
            case R.id.down:
                toggleMenu();
                // From API 23 storage access needs a runtime grant, so the download waits for the
                // permission request; older versions download at once.
                if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                    checkPermissionsAndDownload();
                } else {
                    ImageUtils.downloadWallpaper(this,items.get(viewPager.getCurrentItem()).getImg(),items.get(viewPager.getCurrentItem()).getId());
                }

                break;
        }
    }



    private void checkPermissionsAndDownload() {
        // The request emits a single Boolean that is true only when all three permissions are
        // granted.
        new RxPermissions(this)
                .request(Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.ACCESS_FINE_LOCATION).subscribe(new Action1<Boolean>() {

            @Override
            public void call(Boolean result) {
                onPermissionResult(result);
            }

            public void onPermissionResult(Boolean isGranted) {

                if (isGranted) {
                    ImageUtils.downloadWallpaper(ItemDetailsActivity.this,items.get(viewPager.getCurrentItem()).getImg(),items.get(viewPager.getCurrentItem()).getId());
                } else {
                    // On any refusal nothing is downloaded: the user is told to enable the
                    // permissions, sent to this app's system settings page, and this activity
                    // closes.
                    Toast.makeText(ItemDetailsActivity.this, "应用缺少必要的权限！请点击\"权限\"，打开所需要的权限。", Toast.LENGTH_LONG).show();
                    Intent localIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    localIntent.setData(Uri.parse("package:" + getPackageName()));
                    startActivity(localIntent);
                    finish();
                }
            }
        });
    }

    public void toggleMenu() {

        // The menu may start out GONE; it has to be VISIBLE for the alpha and translation
        // animations to show.
        if (llMore.getVisibility() == View.GONE) {
            llMore.setVisibility(View.VISIBLE);
        }
        if (menuOpen) {

            int[] cardLocation = new int[2];
            llMore.getLocationOnScreen(cardLocation);

            int[] iconLocation = new int[2];
            moreImage.getLocationOnScreen(iconLocation);
            // Distance from the menu's top down to the icon's bottom edge; e.g. icon top 1500,
            // icon height 100 and menu top 1100 give 1500 + 100 - 1100 = 500, so the menu slides
            // 500 px down as it fades out.
            menuOffset = iconLocation[1] + moreImage.getHeight() - cardLocation[1];


            // The icon turns back from 45 to 0 degrees in step with the 400 ms menu animation.
            ObjectAnimator animationPlus = ObjectAnimator.ofFloat(moreImage, "rotation",
                    45.0F, 0.0F);
            animationPlus.setDuration(400);
            animationPlus.start();


            ObjectAnimator animation = ObjectAnimator.ofFloat(llMore, "alpha",
                    1.0F, 0.0F);
            ObjectAnimator moveButton = ObjectAnimator.ofFloat(llMore, "translationY",
                    0.0F, menuOffset);

            AnimatorSet set = new AnimatorSet();
            set.playTogether(animation, moveButton);
            set.setDuration(400);
            set.start();


            menuOpen = false;
        } else {

            int[] iconLocation = new int[2];
            moreImage.getLocationOnScreen(iconLocation);
            // Opening starts the menu displaced by icon top minus icon height, e.g. 1500 - 100 =
            // 1400, and slides it up to its laid-out place while fading in.
            menuOffset = iconLocation[1] - moreImage.getHeight();

            ObjectAnimator animationPlus = ObjectAnimator.ofFloat(moreImage, "rotation", 0.0F,
                    45F);
            animationPlus.setDuration(400);
            animationPlus.start();

            ObjectAnimator animation = ObjectAnimator.ofFloat(llMore, "alpha", 0.0F, 1.0F);
            ObjectAnimator moveButton = ObjectAnimator.ofFloat(llMore, "translationY", menuOffset,
                    0.0F);

            AnimatorSet set = new AnimatorSet();
            set.playTogether(animation, moveButton);
            set.setDuration(400);
            set.start();


            menuOpen = true;

        }
    }

    /**
     * Returns result code 1 with the current index under "position"; NextActivity accepts this
     * code under request code 100 and scrolls its grid to that entry. The view argument is not
     * read, so onBackPressed passes null.
     */
    public void onBack(View view) {
        int currentItem = viewPager.getCurrentItem();
        Intent intent = new Intent();
        intent.putExtra("position", currentItem);
        setResult(1, intent);
        finish();
    }

    /**
     * 加载广告条。
     */
    public void loadBanner() {

        // The banner is built only while ExpiryChecker reports expired; this runs once from
        // onCreate, so the container is not cleared first.
        if (ExpiryChecker.getInstance().isExpired()) {
            bannerView = new BannerView(this, ADSize.BANNER, "YOUR_GDT_APP_ID", "YOUR_GDT_BANNER_POS_ID");
            bannerView.setRefresh(8);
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
            bannerContainer.addView(bannerView);
            bannerView.loadAD();

        }
    }

    @Override
    public void onBackPressed() {
        // Back is routed through onBack so the viewed position is returned on this path too.
        onBack(null);
    }
}
