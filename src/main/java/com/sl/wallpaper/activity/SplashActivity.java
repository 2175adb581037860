/*
 * Shows a splash screen, asks for phone-state and location permissions on API 23 and up, then
 * after one second opens MainActivity or, while ExpiryChecker reports expired,
 * AdvertisingOpenActivity. A refusal sends the user to this app's settings page and closes the
 * splash instead of continuing.
 */
package com.sl.wallpaper.activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.widget.Toast;

import rx.functions.Action1;

import com.sl.wallpaper.R;
import com.sl.wallpaper.util.ExpiryChecker;
import com.tbruyelle.rxpermissions.RxPermissions;

public class SplashActivity extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);


        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M){
            checkPermissionsAndStart();
        }else{
            startNextPage();
        }
    }

    private void checkPermissionsAndStart() {
        // The request emits a single Boolean that is true only when both permissions are granted.
        new RxPermissions(this)
                .request(Manifest.permission.READ_PHONE_STATE,
                         Manifest.permission.ACCESS_FINE_LOCATION).subscribe(new Action1<Boolean>() {

            @Override
            public void call(Boolean result) {
                onPermissionResult(result);
            }

            public void onPermissionResult(Boolean isGranted) {

                if (isGranted) {
                    startNextPage();
                } else {
                    // On refusal the next screen is never opened: the user is sent to this app's
                    // system settings page and the splash closes.
                    Toast.makeText(SplashActivity.this, "应用缺少必要的权限！请点击\"权限\"，打开所需要的权限。", Toast.LENGTH_LONG).show();
                    Intent localIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    localIntent.setData(Uri.parse("package:" + getPackageName()));
                    startActivity(localIntent);
                    finish();
                }
            }
        });
    }

    public void startNextPage(){
        // The one-second delay holds the splash on screen; finishing after starting the next
        // screen keeps the splash out of the back stack.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(!ExpiryChecker.getInstance().isExpired()) {
                    startActivity(new Intent(SplashActivity.this, MainActivity.class));
                }else {
                    startActivity(new Intent(SplashActivity.this, AdvertisingOpenActivity.class));
                }
                finish();
            }
        },1000);
    }

    /**
     * 屏蔽返回键和 Home 键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the key by returning true keeps back from leaving the splash before the delay
        // opens the next screen.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            // 禁用这两个键
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


}
