/*
 * Wraps android.util.Log so that every call writes only when the private static canlog flag is
 * true. Each level method passes its tag and message straight through.
 */
package com.drarorel.android.nlc.utils;

import android.text.TextUtils;
import android.util.Log;

/**
 * 打印log工具
 */
public class MyLog {
    private static boolean canlog;

    public static void e(String tag, String mess) {
        if (canlog) {
            Log.e(tag, mess);
        }
    }

    public static void w(String tag, String mess) {
        if (canlog) {
            Log.w(tag, mess);
        }
    }

    public static void i(String tag, String mess) {
        if (canlog) {
            Log.i(tag, mess);
        }
    }

    /**
     * The one-argument form always logs under the tag "applog". It replaces a null or empty
     * message with a fixed notice, since TextUtils.isEmpty covers both.
     */
    public static void i(String mess) {
        if (canlog) {
            if (TextUtils.isEmpty(mess)) {
                Log.i("applog", "打印信息为空");
            } else {
                Log.i("applog", mess);
            }
        }
    }

    public static void d(String tag, String mess) {
        if (canlog) {
            Log.d(tag, mess);
        }
    }

    public static void v(String tag, String mess) {
        if (canlog) {
            Log.v(tag, mess);
        }
    }
}
