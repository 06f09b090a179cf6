/*
 * Stores one boolean, the horizontal-read flag, in the private pdfread preferences file; it reads
 * true until it is set.
 */
package com.bratevel.pdfreadlib.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferencesUtil {

    private static final String PDFREAD = "pdfread";

    private static final String HORIZONTALREAD = "horizontalRead";

    public static boolean isShowHorizontalRead(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PDFREAD,
                Context.MODE_PRIVATE);
        return sp.getBoolean(HORIZONTALREAD, true);
    }

    public static void setShowHorizontalRead(Context context,boolean show) {
        SharedPreferences sp = context.getSharedPreferences(PDFREAD,
                Context.MODE_PRIVATE);
        // commit writes at once, so the value is stored when this returns.
        sp.edit().putBoolean(HORIZONTALREAD, show).commit();
    }
}
