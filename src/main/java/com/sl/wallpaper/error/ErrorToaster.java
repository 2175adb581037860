/*
 * Prints a network failure's stack trace and shows a short 网络异常 toast in the given context.
 */
package com.sl.wallpaper.error;

import android.content.Context;
import android.widget.Toast;

public class ErrorToaster {

    public static void showNetworkError(Context context, Throwable throwable) {
        throwable.printStackTrace();
        Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
    }
}
