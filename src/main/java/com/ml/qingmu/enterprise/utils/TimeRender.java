package com.ml.qingmu.enterprise.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats times given in milliseconds since the epoch.
 */
public class TimeRender {

    public static String getDate(String pattern, long millis) {
        // A new formatter is created on each call, so calls from different threads never share
        // one. The result uses the device's default time zone.
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
        return format.format(new Date(millis));
    }

    /**
     * The current time in the pattern.
     */
    public static String getDate(String pattern) {
        // Delegates to the millisecond version with the current time.
        return getDate(pattern, System.currentTimeMillis());
    }
}
