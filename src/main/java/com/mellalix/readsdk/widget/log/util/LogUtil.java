package com.mellalix.readsdk.widget.log.util;

import android.util.Log;

/**
 * The SDK's log, under the tag "ReadSDK" unless a tag is given.
 */
public class LogUtil {
    private static final String TAG = "ReadSDK";

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
