/*
 * Displays one of two hosted legal pages in a full-screen WebView chosen by the flg extra: 1 loads
 * the privacy policy and 2 the user agreement. onCreate configures the WebView, loads the page and
 * installs a client that keeps http and https links in the view and hands other schemes to
 * external apps. Back walks the WebView history before leaving. onDestroy clears cookies and cache
 * and tears the WebView down.
 */
package com.sl.wallpaper.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

public class HActivity extends Activity implements View.OnClickListener {
    private WebView webView;
    private int pageFlag;

    @Override
    public void onClick(View view) {
        finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 1 隐私政策 2 用户协议
        pageFlag = getIntent().getIntExtra("flg", 0);
        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setBackgroundColor(Color.WHITE);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        linearLayout.setLayoutParams(layoutParams);
        setContentView(linearLayout);
        webView = new WebView(this);
        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        linearLayout.addView(webView, layoutParams1);
        WebSettings webSettings = webView.getSettings();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        // Several settings are set more than once below, and the later call wins, so
        // NARROW_COLUMNS replaces SINGLE_COLUMN as the layout algorithm.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setDisplayZoomControls(false);

        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(false);
        webSettings.setBuiltInZoomControls(true);//显示缩放按钮
        webSettings.setSupportZoom(true);//可以缩放
        webSettings.setLoadWithOverviewMode(true);

        DisplayMetrics metrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(metrics);

        // High, extra-high and TV densities get FAR, medium gets MEDIUM and low gets CLOSE.
        int mDensity = metrics.densityDpi;
        // Any density not listed falls back to MEDIUM.
        if (mDensity == DisplayMetrics.DENSITY_HIGH) {
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        } else if (mDensity == DisplayMetrics.DENSITY_MEDIUM) {
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        } else if (mDensity == DisplayMetrics.DENSITY_LOW) {
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
        } else if (mDensity == DisplayMetrics.DENSITY_XHIGH) {
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        } else if (mDensity == DisplayMetrics.DENSITY_TV) {
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        } else {
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        }
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowFileAccess(false);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAppCachePath(getApplication().getCacheDir().getAbsolutePath());
        webSettings.setDatabaseEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        // pageFlag is 0 when the extra is absent, so neither branch loads and the view stays
        // blank.
        if (pageFlag == 1) {
            webView.loadUrl("https://cdn.app.example/resourcelabel/word/Jx3vIlZwq7yyGj9REez.html");
        }
        if (pageFlag == 2) {
            webView.loadUrl("https://cdn.app.example/resourcelabel/word/0d1M0Uu04hMXR9IozXP.html");
        }
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // contains("http") accepts both http and https; any other scheme, such as tel: or
                // mailto:, goes to an external activity in a new task.
                try {
                    // 判断url
                    if (!Uri.parse(url).getScheme().contains("http")) {
                        // 跳转外部Activity
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    } else {
                        // 正常url，继续自己处理
                        view.loadUrl(url);
                    }
                    // Returning true tells the WebView the URL was handled here, since both
                    // branches either loaded it or passed it on.
                    return true;
                } catch (Exception e) {
                    // A URL with no scheme makes getScheme() return null, and a URL that no app
                    // can open throws ActivityNotFoundException; either way the page closes, and
                    // false lets the WebView load the URL itself.
                    e.printStackTrace();
                    finish();
                    return false;
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // 清除cookie
        CookieSyncManager.createInstance(getApplicationContext());
        CookieManager cookieManager = CookieManager.getInstance();
        // removeAllCookie clears the process-wide cookie store, not only cookies set by these
        // pages.
        cookieManager.removeAllCookie();
        CookieSyncManager.getInstance().sync();
        if (webView != null) {
            webView.setWebChromeClient(null);
            webView.setWebViewClient(null);
            webView.getSettings().setJavaScriptEnabled(false);
            webView.clearCache(true);
            ((LinearLayout) webView.getParent()).removeView(webView);
            // The view was detached from the LinearLayout built in onCreate just above, before
            // destroy; the cast holds because that layout is its only parent.
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through pages visited inside the WebView, and only with no history does
        // it leave the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // onBackPressed finishes the activity, and the key is then also passed on to the
            // superclass.
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }
}
