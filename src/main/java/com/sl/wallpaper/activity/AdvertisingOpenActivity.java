/*
 * Shows a splash ad on launch and then hands off to MainActivity. With a network, onCreate builds
 * a SplashAD that draws into splash_container, uses skip_view as its skip control and has this
 * activity as its listener. Without a network, a dialog offers only a way to finish. The SDK
 * drives the rest through the callbacks: the tick updates the countdown text, presenting hides the
 * placeholder image, and dismissal or a failed load opens MainActivity and finishes. ReportHelper
 * logs most events, and back and home key events are consumed here.
 */
package com.sl.wallpaper.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import com.sl.wallpaper.R;
import com.sl.wallpaper.util.NetworkUtil;
import com.sl.wallpaper.util.ReportHelper;

public class AdvertisingOpenActivity extends AppCompatActivity implements SplashADListener {
    private static final String SKIP_TEXT = "跳过 %d 秒";
    private FrameLayout splashContainer;
    private SplashAD splashAd;
    private ImageView splashHolder;
    private TextView skipView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advertising_open);
        splashContainer = findViewById(R.id.splash_container);
        splashHolder = findViewById(R.id.splash_holder);
        skipView = findViewById(R.id.skip_view);
        // Without a network no ad is requested, so neither callback that opens MainActivity can
        // run, and leaving through the dialog closes the activity without opening MainActivity.
        if (NetworkUtil.isNetworkAvailable(this)) {
            loadSplashAd(AdvertisingOpenActivity.this, splashContainer, skipView, "YOUR_AD_APP_ID", "YOUR_SPLASH_POS_ID", this, 0);
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("网络无连接，请设置");
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    finish();
                }
            });
            // Back cancels the dialog and, like 确定, finishes the activity, which swallows back.
            builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                public void onCancel(DialogInterface dialog) {
                    finish();
                }
            });
            AlertDialog dialog = builder.create();
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }

    }
    /**
     * Constructing the SplashAD is the only load step here; the field keeps the reference, and
     * results come back through this class's SplashADListener methods.
     */
    private void loadSplashAd(Activity activity, ViewGroup splashContainer, View skipContainer, String appId, String posId, SplashADListener adListener, int fetchDelay) {
        splashAd = new SplashAD(activity, splashContainer, skipContainer, appId, posId, adListener, fetchDelay);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true marks these keys as handled, so back cannot close the splash before the
        // ad flow ends.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onADPresent() {
        ReportHelper.logEvent("AD_DEMO", "onADPresent()");
        splashHolder.setVisibility(View.INVISIBLE); // 广告展示后一定要把预设的开屏图片隐藏起来
    }

    @Override
    public void onADDismissed() {
        ReportHelper.logEvent("AD_DEMO", "onADDismissed()");
        openMainActivity();
    }

    @Override
    public void onNoAD(AdError error) {
        ReportHelper.logEvent("AD_DEMO", "onNoAD() " + String.format("LoadSplashADFail, eCode=%d, errorMsg=%s", error.getErrorCode(), error.getErrorMsg()));
        openMainActivity();
    }

    @Override
    public void onADClicked() {
        ReportHelper.logEvent("AD_DEMO", "onADClicked()");
    }

    @Override
    public void onADTick(long millisUntilFinished) {
        // Rounds the remaining time to whole seconds: 3400 ms gives 3.4, shown as 跳过 3 秒, and 2600
        // ms rounds up to 3 as well.
        skipView.setText(String.format(SKIP_TEXT, Math.round(millisUntilFinished / 1000f)));
    }


    /**
     * Finishing after starting MainActivity takes the splash off the back stack, so back from
     * MainActivity does not return here.
     */
    private void openMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }
}
