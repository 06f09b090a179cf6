package com.bratevel.phone.util;

/**
 * Debug log of the magazine SDK.
 */
public class Log {

    private static final String TAG = "bratevel";

    public static void debug(String msg) {
        // A null msg is logged as the text "null".
        android.util.Log.d(TAG, String.valueOf(msg));
    }
}
