/*
 * Static event-logging hook that takes a key and a value.
 */
package com.sl.wallpaper.util;

public class ReportHelper {
    public static void logEvent(String key, String value){
    }
}
