/*
 * main brackets a single JUnit run with the API server: it starts the server through startAsProxy,
 * runs Launcher through JUnitCore, prints any failure traces, stops the server and exits with 0 or
 * 1. Launcher builds EkActivity through create, start and resume, then idles the main looper so
 * that posted work has run. It then prints the visible texts of the window, followed by those of
 * the latest dialog.
 */
package com.sl.wallpaper;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sl.wallpaper.activity.EkActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stub.server.WallpaperApiServer;

/**
 * The start: brings up the API stand-in, launches EkActivity under Robolectric as Android would,
 * and prints the texts that the window and any dialog show.
 */
public class Start {

    public static void main(String[] args) throws Exception {
        // Set before runClasses, because the Robolectric runner is only created inside that call.
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        WallpaperApiServer server = WallpaperApiServer.startAsProxy();
        // JUnitCore collects failures in the Result instead of throwing them, so they are printed
        // below and become exit code 1.
        Result result = JUnitCore.runClasses(Launcher.class);
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        server.stop();
        // Robolectric's main thread never ends by itself, so the host ends the process.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Launcher {
        @Test
        public void launch() {
            Activity activity = Robolectric.buildActivity(EkActivity.class).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("== " + activity.getClass().getSimpleName() + " ==");
            print(activity.getWindow().getDecorView());
            // getLatestDialog can return null, and it can also return a dialog that was already
            // dismissed, hence both checks.
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                System.out.println("== dialog ==");
                print(dialog.getWindow().getDecorView());
            }
        }

        private static void print(View view) {
            // isShown also requires every ancestor to be visible, so texts inside hidden
            // containers are skipped, and so are empty ones.
            if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
                System.out.println(((TextView) view).getText());
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    print(((ViewGroup) view).getChildAt(i));
                }
            }
        }
    }
}
