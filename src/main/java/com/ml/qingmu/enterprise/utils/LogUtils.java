/*
 * Writes info-level log lines under the tag "qingmu".
 */
package com.ml.qingmu.enterprise.utils;

import android.util.Log;

/**
 * Writes the app's debug lines under one tag.
 */
public class LogUtils {

    private static final String TAG = "qingmu";

    public static void i(String msg) {
        Log.i(TAG, msg);
    }
}
