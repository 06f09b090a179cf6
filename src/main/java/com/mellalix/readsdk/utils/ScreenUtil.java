/*
 * Caches display metrics in static fields and derives pixel sizes from them for layout code.
 * getInfo must run with a non-null context before the other helpers, because until then density
 * and the screen sizes are 0, so dip2px returns 0 and the list and grid sizes are wrong. The
 * status bar height is looked up once and then kept for later calls.
 */
package com.mellalix.readsdk.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.Log;

import java.lang.reflect.Field;

public class ScreenUtil {
    private static final String TAG = "Demo.ScreenUtil";
    public static int screenWidth;
    public static int screenHeight;
    public static int screenMin;
    public static int screenMax;
    public static int dialogWidth;
    public static float density;
    public static float scaleDensity;
    public static float xdpi;
    public static float ydpi;
    public static int densityDpi;
    public static int statusbarheight;
    public static int navbarheight;
    private static double RATIO = 0.85;

    /**
     * With density 2.0 and a 1080 px width, 64 dp becomes 128 px, leaving 952 px; the list width
     * is then 285 and its height 385, a 1.35 aspect.
     */
    public static int getCommonListWidth() {
        return (int)((screenWidth - dip2px(64.0F)) * 0.3D);
    }

    public static int getCommonListHeight() {
        return (int)((screenWidth - dip2px(64.0F)) * 1.35D * 0.3D);
    }

    /**
     * The same 952 px split three ways gives a grid width of 317 and a grid height of 428.
     */
    public static int getCommonGridWidth() {
        return (screenWidth - dip2px(64.0F)) / 3;
    }

    public static int getCommonGridHeight() {
        return (int)((screenWidth - dip2px(64.0F)) * 1.35D / 3.0D);
    }

    /**
     * Adding 0.5 before the int cast rounds to the nearest pixel for positive values, e.g. 25 dp
     * at density 2.75 gives 69.
     */
    public static int dip2px(float dpValue) {
        return (int)(dpValue * density + 0.5F);
    }

    public static int px2dip(float pxValue) {
        return (int)(pxValue / density + 0.5F);
    }

    public static int sp2px(float spValue) {
        return (int)(spValue * scaleDensity + 0.5F);
    }

    /**
     * Also stores the result in dialogWidth; with a 1080 px short side the width is 918.
     */
    public static int getDialogWidth() {
        dialogWidth = (int)(screenMin * RATIO);
        return dialogWidth;
    }

    public static int getDisplayWidth() {
        return screenWidth;
    }

    public static int getDisplayHeight() {
        return screenHeight;
    }

    public static void getInfo(Context context) {
        if(context == null)
            return;

        DisplayMetrics dm = context.getApplicationContext().getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        screenMin = screenWidth <= screenHeight?  screenWidth: screenHeight;
        screenMax = screenWidth >= screenHeight? screenWidth : screenHeight;
        // density is set before getStatusBarHeight runs so that its 25 dp fallback is converted
        // with the current density.
        density = dm.density;
        scaleDensity = dm.scaledDensity;
        xdpi = dm.xdpi;
        ydpi = dm.ydpi;
        densityDpi = dm.densityDpi;
        statusbarheight = getStatusBarHeight(context);
        navbarheight = getNavBarHeight(context);
        Log.d(TAG, "screenWidth=" + screenWidth + " screenHeight=" + screenHeight + " density=" + density);
    }

    public static int getStatusBarHeight(Context context) {
        // Only a zero cache triggers the lookup, so later getInfo calls keep the first height
        // found.
        if(statusbarheight == 0) {
            try {
                Class<?> dimenClass = Class.forName("com.android.internal.R$dimen");
                Object obj = dimenClass.newInstance();
                Field field = dimenClass.getField("status_bar_height");
                int x = ((Integer)field.get(obj)).intValue();
                statusbarheight = context.getResources().getDimensionPixelSize(x);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        // Used when the reflective lookup throws or yields 0.
        if(statusbarheight == 0) {
            statusbarheight = dip2px(25.0F);
        }

        return statusbarheight;
    }

    public static int getNavBarHeight(Context context) {
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the resource is absent, so 0 is reported.
        return resourceId > 0?resources.getDimensionPixelSize(resourceId):0;
    }
}
