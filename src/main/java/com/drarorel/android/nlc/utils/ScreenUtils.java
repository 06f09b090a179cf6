/*
 * Reads the current display size in pixels from the context's resources, so width and height
 * follow the current orientation.
 */
package com.drarorel.android.nlc.utils;

import android.content.Context;

/**
 * The screen's size in px.
 */
public class ScreenUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
