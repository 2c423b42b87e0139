// Stand-in for the social share SDK's logger, which can't be had here.
package com.umeng.socialize.utils;

/**
 * Forwards to android.util.Log.
 */
public class Log {

    public static void d(String tag, String msg) {
        android.util.Log.d(tag, msg);
    }
}
