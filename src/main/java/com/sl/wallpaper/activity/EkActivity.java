/*
 * Gates the app on acceptance of the user agreement before moving on to SplashActivity. A stored
 * isFirst of 0 shows AgreementDialog, and 0 is also the default when nothing is saved. Agreeing
 * saves 1 and continues, refusing finishes, and any other stored value skips the dialog.
 */
package com.sl.wallpaper.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.RelativeLayout;

public class EkActivity extends Activity {

    private SharedPreferences prefs;

    private void openSplashActivity(){
        // 明确的actitivy类名
        Intent intent = new Intent();
        intent.setClassName(getApplicationContext(), "com.sl.wallpaper.activity.SplashActivity");
        // Finishing right after the start keeps this blank gate screen out of the back stack.
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RelativeLayout relativeLayout = new RelativeLayout(this);
        relativeLayout.setBackgroundColor(Color.WHITE);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        relativeLayout.setLayoutParams(layoutParams);
        setContentView(relativeLayout);
        prefs =getSharedPreferences("loginUser", Context.MODE_PRIVATE);
        int isFirst = prefs.getInt("isFirst",0);
        if(isFirst==0) {
            // 弹窗
            AgreementDialog dialog = new AgreementDialog(EkActivity.this);
            dialog.setListener(new AgreementDialog.AgreementListener() {
                @Override
                public void onAgree() {
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putInt("isFirst", 1);
                    // commit writes synchronously, so the flag is saved before SplashActivity
                    // starts and later launches skip the dialog.
                    editor.commit();
                    //进入SplashActivity
                    openSplashActivity();
                }

                @Override
                public void onRefuse() {
                    EkActivity.this.finish();
                }
            });
            dialog.show();
        }else{
            //进入SplashActivity
            openSplashActivity();
        }
    }
}
