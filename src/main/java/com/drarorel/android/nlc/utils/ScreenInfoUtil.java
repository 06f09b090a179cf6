package com.drarorel.android.nlc.utils;

import android.content.Context;

/**
 * Holds the screen information read when the main screen opens.
 */
public class ScreenInfoUtil {
    public static ScreenInfomation sScreenInfo;

    /**
     * Replaces sScreenInfo on each call. It stays null until the first call.
     */
    public static void init(Context context) {
        sScreenInfo = new ScreenInfomation(context);
    }
}
