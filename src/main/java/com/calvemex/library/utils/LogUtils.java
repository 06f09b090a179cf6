/*
 * Thin wrappers over android.util.Log; String.valueOf turns a null message into the text "null"
 * before logging.
 */
package com.calvemex.library.utils;

import android.util.Log;

/**
 * Logging of the base libraries.
 */
public class LogUtils {

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
