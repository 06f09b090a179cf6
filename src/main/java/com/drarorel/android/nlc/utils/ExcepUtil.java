/*
 * Logs an exception at error level with its stack trace; a null message is logged as the text
 * "null".
 */
package com.drarorel.android.nlc.utils;

import android.util.Log;

/**
 * Logs a caught exception.
 */
public class ExcepUtil {

    public static void handleRuntimeException(Exception e) {
        Log.e("ExcepUtil", String.valueOf(e.getMessage()), e);
    }
}
