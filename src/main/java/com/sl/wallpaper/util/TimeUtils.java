/*
 * Reads the clock in milliseconds and truncates millisecond spans to whole days.
 */
package com.sl.wallpaper.util;

public class TimeUtils {

    public static long now(){
        return System.currentTimeMillis();
    }

    public static int toDays(long epoch){
        return (int) (epoch / 24 / 60 / 60 / 1000);
    }
}
