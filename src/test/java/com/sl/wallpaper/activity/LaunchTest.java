/*
 * Checks consent at launch through EkActivity and AgreementDialog. Agreeing stores isFirst = 1 in
 * the loginUser preferences, finishes EkActivity and starts SplashActivity, and a later launch
 * then skips the dialog. Refusing finishes without storing anything or starting another activity,
 * so the dialog appears again. The link test follows each link into HActivity and checks how its
 * back key moves through the WebView's history.
 */
package com.sl.wallpaper.activity;

import static com.sl.wallpaper.Host.findText;
import static com.sl.wallpaper.Host.startNext;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The agreement dialog at first launch and the two pages it links to. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    private Dialog launch() {
        Robolectric.buildActivity(EkActivity.class).setup();
        // Returns the last dialog the launch created, or null if it created none.
        return ShadowDialog.getLatestDialog();
    }

    private int storedChoice() {
        // 0 is both the default and the value after refusing, so reading 0 means nothing was
        // stored.
        return RuntimeEnvironment.getApplication().getSharedPreferences("loginUser", Context.MODE_PRIVATE).getInt("isFirst", 0);
    }

    private WebView webView(HActivity page) {
        ViewGroup content = page.findViewById(android.R.id.content);
        // Assumes the page's content holds one ViewGroup whose first child is the WebView; a
        // different view tree breaks these casts.
        return (WebView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
    }

    @Test
    public void agreeStoresTheChoiceAndOpensTheSplashThenLaterLaunchesSkipTheDialog() {
        EkActivity activity = Robolectric.buildActivity(EkActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AgreementDialog);
        assertTrue(dialog.isShowing());

        // findText matches the whole text, so "同意" finds the button and not the description, which
        // only contains the word.
        findText(dialog.getWindow().getDecorView(), "同意").performClick();

        assertEquals(1, storedChoice());
        assertFalse(dialog.isShowing());
        assertTrue(activity.isFinishing());
        // Asserts that the Intent EkActivity started targets SplashActivity.
        startNext(activity, SplashActivity.class);

        // Clears the dialog record, so the null check below passes only if the second launch
        // showed no dialog.
        ShadowDialog.reset();
        EkActivity second = Robolectric.buildActivity(EkActivity.class).setup().get();
        assertNull(ShadowDialog.getLatestDialog());
        // With 1 stored, the second launch goes straight to SplashActivity.
        assertEquals(SplashActivity.class.getName(), shadowOf(second).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void refuseClosesWithoutStoringSoTheDialogComesAgain() {
        EkActivity activity = Robolectric.buildActivity(EkActivity.class).setup().get();
        findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "退出").performClick();

        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(0, storedChoice());
        // A fresh launch shows the dialog again because storedChoice is still 0.
        assertTrue(launch() instanceof AgreementDialog);
    }

    @Test
    public void linksOpenTheAgreementAndThePolicyAndBackStepsThroughHistoryThenClosesWhileOtherKeysDoNot() {
        EkActivity activity = Robolectric.buildActivity(EkActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();

        findText(dialog.getWindow().getDecorView(), "《用户协议》").performClick();
        HActivity agreement = startNext(activity, HActivity.class);
        WebView agreementView = webView(agreement);
        // Only the end of the URL is compared.
        assertTrue(shadowOf(agreementView).getLastLoadedUrl().endsWith("0d1M0Uu04hMXR9IozXP.html"));

        // A key other than back must leave the page open.
        agreement.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertFalse(agreement.isFinishing());
        // With history available, back calls goBack exactly once and keeps the page open; once
        // there is no history, back finishes the page.
        shadowOf(agreementView).setCanGoBack(true);
        agreement.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(1, shadowOf(agreementView).getGoBackInvocations());
        assertFalse(agreement.isFinishing());
        shadowOf(agreementView).setCanGoBack(false);
        agreement.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(agreement.isFinishing());

        // The dialog is still showing, so its second link can be tapped after the first page has
        // finished.
        findText(dialog.getWindow().getDecorView(), "《隐私政策》").performClick();
        HActivity policy = startNext(activity, HActivity.class);
        // The policy link sends flg 1, while the agreement link sends 2.
        assertEquals(1, policy.getIntent().getIntExtra("flg", 0));
        assertTrue(shadowOf(webView(policy)).getLastLoadedUrl().endsWith("Jx3vIlZwq7yyGj9REez.html"));
    }
}
