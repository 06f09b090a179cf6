/*
 * Collects shared UI helpers: a colour palette, dp/px conversion, builders for layouts, layout
 * params and rounded drawables, distance and duration text, screen height, and a click debounce.
 * Every conversion reads the static displayMetricsDensity, which stays 1.0 until setContext copies
 * the device density. Conversions made before that call treat dp as px. lastClickTime is static,
 * so isFastClick treats taps from all callers as one stream.
 */
package com.velsanix.foundation.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.DisplayMetrics;
import android.view.Display;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.ArrayList;

public class DXUIViewUtils {
    public static int normalColor = Color.rgb(200, 200, 200);
    public static int seperatorColor = Color.rgb(230, 230, 230);
    public static int lowGrayColor = Color.rgb(213, 224, 230);
    public static int midGrayColor = Color.rgb(128, 128, 128);
    public static int dkGrayColor = Color.rgb(51, 51, 51);

    public static int highlightColor =   Color.rgb(36, 157, 221);
    public static int loadinghighlightColor = Color.rgb(40, 171, 242);
    public static int dkBlueColor = Color.rgb(34, 84, 254);
    public static int dkGrayColor206 =  Color.rgb(206, 206, 206);

    public static int backgroundCellColor = Color.rgb(241, 241, 241);
    public static int lightBlueColor = Color.rgb(59, 153, 253);
    public static int redColor = Color.rgb(245, 99, 88);

    /**
     * Debounce window in milliseconds used by isFastClick.
     */
    private static final int MIN_CLICK_DELAY_TIME = 500;
    private static long lastClickTime;
    /**
     * Scale factor for every dp conversion; setContext replaces this default.
     */
    public static float displayMetricsDensity = 1.0f;
    public static int whiteColor = Color.WHITE;
    public static String defaultColor = "#FF537edc";

    /**
     * Outer radii are inset and inner radii are cor, and each one applies only to a corner whose
     * flag is true; a false flag gives that corner radius 0. Each corner fills two array slots,
     * for the x and y radius, in the order top-left, top-right, bottom-right, bottom-left, as
     * RoundRectShape expects. When filled is false the inner rectangle is null, so the shape has
     * no inner cut-out.
     */
    public static RoundRectShape CreateRoundRectShape(float inset, float cor, boolean filled, boolean top_left,
                                                      boolean top_right, boolean bottom_right, boolean bottom_left) {
        float[] outside = new float[8];
        outside[0] = outside[1] = inset * (top_left ? 1 : 0);
        outside[2] = outside[3] = inset * (top_right ? 1 : 0);
        outside[4] = outside[5] = inset * (bottom_right ? 1 : 0);
        outside[6] = outside[7] = inset * (bottom_left ? 1 : 0);

        RectF rectf = null;
        if (filled)
            rectf = new RectF((int) (inset - cor), (int) (inset - cor), (int) (inset - cor), (int) (inset - cor));

        float[] inside = new float[8];
        inside[0] = inside[1] = cor * (top_left ? 1 : 0);
        inside[2] = inside[3] = cor * (top_right ? 1 : 0);
        inside[4] = inside[5] = cor * (bottom_right ? 1 : 0);
        inside[6] = inside[7] = cor * (bottom_left ? 1 : 0);

        return new RoundRectShape(outside, rectf, inside);
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating. At density 2.75, 3dp gives 8.25
     * + 0.5 = 8.75, which becomes 8px.
     */
    public static int Dp2Px(float values) {
        return (int) (values * displayMetricsDensity + 0.5f);
    }

    public static int Dp2Px(int values) {
        return (int) (values * displayMetricsDensity + 0.5f);
    }

    /**
     * Truncates instead of rounding, so a round trip need not match. At density 2.75, 8px gives
     * 2.9, which becomes 2dp.
     */
    public static int Px2Dp(int value) {
        return (int) (value / displayMetricsDensity);
    }

    public static ArrayList<String> createCommand(String cmd){
        ArrayList<String> cmds = new ArrayList<String>();
        cmds.add(cmd);
        return cmds;
    }

    /**
     * Passes a zero stroke width, giving a rounded fill with no border.
     */
    public static GradientDrawable createGradientDrawable(int bgColor, float r){
        return createGradientDrawable(bgColor, r, 0, 0);

    }

    public static GradientDrawable createGradientDrawable(int bgColor, float r, int strokeWidth, int strokeColor){
        GradientDrawable circle = new GradientDrawable();//创建drawable
        circle.setCornerRadius(r);
        circle.setStroke(strokeWidth, strokeColor);
        circle.setColor(bgColor);

        return circle;
    }

    public static LinearLayout createLinearLayout(Context context, int width, int height) {
        LinearLayout rootLayout = new LinearLayout(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
        rootLayout.setLayoutParams(params);
        return rootLayout;
    }

    public static LinearLayout.LayoutParams createLinearLayoutParams(int width, int height){
        return new LinearLayout.LayoutParams(width, height);
    }

    public static RelativeLayout createRelativeLayout(Context context, int width, int height) {
        RelativeLayout rootLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams lytParams = new RelativeLayout.LayoutParams(width, height);
        rootLayout.setLayoutParams(lytParams);
        return rootLayout;
    }

    public static RelativeLayout.LayoutParams createRelativeLayoutParams(int width, int height){
        return new RelativeLayout.LayoutParams(width, height);
    }

    /**
     * Switches unit at 1000 and formats with the default locale. For example, 1500 gives "1.50"
     * with the kilometre suffix, and 999.9 truncates to "999" with the metre suffix.
     */
    public static String distanceStrFromInteger(float distance){

        if(distance >= 1000){
            return String.format("%.2f",distance/1000) + "公里";
        }else {
            return Integer.toString((int)distance) + "米";
        }
    }

    /**
     * 获取时间文本
     * @param seconds
     * @return
     */
    public static String getDurationText(long seconds) {
        // Casts to int, then splits the value into whole hours and leftover minutes, dropping the
        // seconds. For example, 3725 gives 1 hour and 2 minutes. Under an hour with zero whole
        // minutes, such as 45, the text is fixed at one minute. When hours are present, a zero
        // minute count is still written.
        int times = (int) seconds;
        int hour = times / 3600;
        int minute = (times % 3600) / 60;
        if (hour == 0) {
            if (minute == 0)
                return "1分钟";
            return Integer.toString(minute) + "分钟";
        } else {
            return Integer.toString(hour) + "小时" + Integer.toString(minute) + "分钟";
        }
    }

    /**
     * Only the density is copied; the context itself is not kept.
     */
    public static void setContext(Context context){
        displayMetricsDensity = context.getResources().getDisplayMetrics().density;
    }

    /**
     * 得到屏幕的高度
     * @param activity
     * @return
     */
    public static int getScreenHeight(Activity activity){

        //得到屏幕的像素尺寸信息
        DisplayMetrics dm = new DisplayMetrics();
        // The status bar height is looked up by resource name in the android package. If that
        // resource is not found, the identifier is 0 and the full display height is returned.
        Display display = activity.getWindowManager().getDefaultDisplay();
        display.getMetrics(dm);

        int screenHeight = dm.heightPixels;
        //空出状态栏的高度
        int statusBarHeight = 0;
        //获取status_bar_height资源的ID
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = activity.getResources().getDimensionPixelSize(resourceId);
        }
        return screenHeight - statusBarHeight;
    }

    /**
     * 快速点击判断方法
     * @return 距上次点击不足 MIN_CLICK_DELAY_TIME 毫秒时为 true
     */
    public static boolean isFastClick() {
        // flag marks a slow click. lastClickTime is updated on every call, including fast ones, so
        // a run of taps each under 500ms apart keeps returning true. For taps at 1000, 1300 and
        // 1900ms, the second returns true (300 < 500) and the third false (600). The very first
        // call compares against 0 and returns false.
        boolean flag = false;
        long curClickTime = System.currentTimeMillis();
        if ((curClickTime - lastClickTime) >= MIN_CLICK_DELAY_TIME) {
            flag = true;
        }
        lastClickTime = curClickTime;
        return !flag;
    }
}
