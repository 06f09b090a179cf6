/*
 * Logging facade whose methods all have empty bodies, so calls log nothing. No shown method reads
 * TAG or LOGGER.
 */
package com.lee.upload.utils;

public class LogUtils {
    private static final String TAG = "UploadLib";

    public static final boolean LOGGER = false;

    public static void v(String tag, String msg) {
    }

    public static void i(String tag, String msg) {
    }

    public static void d(String tag, String msg) {
    }

    public static void w(String tag, String msg) {
    }

    public static void e(String tag, String msg) {
    }

    public static void e(String tag, String msg, Throwable tr) {
    }
}
