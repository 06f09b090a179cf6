/*
 * Thin wrappers over android.util.Log. String.valueOf makes a null message show up as the text
 * null instead of passing null on to Log.
 */
package com.obdenix.epub.lectek.android.util;

import android.util.Log;

public class LogUtil {

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void v(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Exception e) {
        Log.e(tag, String.valueOf(msg), e);
    }

    public static void e(String tag, Exception e) {
        // The exception's toString is used as the message.
        Log.e(tag, String.valueOf(e), e);
    }
}
