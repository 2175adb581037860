/*
 * Reports whether more than five whole days have passed since a fixed calendar date. The clock and
 * the day count come from TimeUtils, and the lazily created single instance is shared.
 */
package com.sl.wallpaper.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ExpiryChecker {
    private static ExpiryChecker instance;

    private final String expiryDate;
    private final int expiryDays;

    private ExpiryChecker(){
        expiryDate = "2018年04月15日";
        expiryDays = 5;
    }

    public static ExpiryChecker getInstance(){
        if (instance == null){
            synchronized (ExpiryChecker.class){
                if (instance == null){
                    instance = new ExpiryChecker();
                }
            }
        }
        return instance;
    }

    /**
     * Returns false before the date, within the five days after it, or when parsing fails.
     */
    public boolean isExpired(){
        boolean isSuccess = false;

        long now = TimeUtils.now();
        // 指定时间
        String stiem = "2018年04月15日";
        // SimpleDateFormat uses the default time zone, so the date means local midnight.
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日");
        try {
            Date date = format.parse(stiem);
            long time = date.getTime();
            long epoch = now - time;
            if (epoch > 0){
                // Whole days are truncated: 5 days and 20 hours gives 5, which is not above 5 and
                // stays false, while 6 days gives true.
                int days = TimeUtils.toDays(epoch);
                if (days > 5){
                    isSuccess = true;
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return isSuccess;
    }
}
