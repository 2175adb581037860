/*
 * Holds the ad identifiers and the base URL that every Retrofit request is resolved against.
 */
package com.sl.wallpaper.entity;

public class Constants {
    public static final String APPID = "YOUR_APP_ID";
    public static final String SplashPosID = "YOUR_SPLASH_POS_ID";
    public static final String BannerPosId = "YOUR_BANNER_POS_ID";

    public static final String BASE_URL = "http://api.lovebizhi.com/";
}
