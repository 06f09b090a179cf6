/*
 * Holds shared colour constants and small static helpers for building views in code: rounded
 * shapes and drawables, dp-to-pixel conversion, layout creation, and text for distances and
 * durations. The conversion depends on displayMetricsDensity, which stays 1.0 until setContext
 * reads it from a context, so pixel sizes computed before that call are not scaled. The density is
 * the only value here that changes at runtime through a method.
 */
package com.velsanix.map.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.DisplayMetrics;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import java.util.ArrayList;

public class DXUIViewUtils {


    static public int normalColor = Color.rgb(200, 200, 200);
    static public int seperatorColor = Color.rgb(230, 230, 230);
    static public int lowGrayColor = Color.rgb(213, 224, 230);
    static public int dkGrayColor = Color.rgb(51, 51, 51);
    static public int highlightColor = Color.rgb(36, 157, 221);
    static public int loadinghighlightColor = Color.rgb(40, 171, 242);
    static public int dkBlueColor = Color.rgb(34, 84, 254);
    static public int dkGrayColor206 = Color.rgb(206,206,206);
    static public int backgroundCellColor  = Color.rgb(241,241,241);
    static public int lightBlueColor  = Color.rgb(59, 153, 253);
    static public int redColor  = Color.rgb(245, 99, 88);
    /**
     * The multiplier used by both Dp2Px overloads; setContext sets it from the display metrics.
     */
    static public float displayMetricsDensity = (float) 1.0;
    static public int whiteColor = Color.WHITE;
    static public String defaultColor = "#FF537edc";


    /**
     *
     * @param outSideRad 外圆半径
     * @param insideRad 内圆半径
     * @param isBorder isBorder
     * @param leftTop 左上角
     * @param rightTop 右上角
     * @param rightBottom 右下角
     * @param leftBottom 左下角
     */
    static public RoundRectShape CreateRoundRectShape(float outSideRad, float insideRad, boolean isBorder,
                                               boolean leftTop, boolean rightTop, boolean rightBottom, boolean leftBottom) {
        // 外侧圆角半径( 左上x, 左上y, 右上x, 右上y, 右下x, 右下y, 左下x, 左下y )
        final float roundedCorner = outSideRad;  // 圆角的半径
        // Eight values, an x and y radius per corner starting top-left and going clockwise; a
        // corner whose flag is false gets 0 and stays square.
        final float outerR[] = { (float)(leftTop?1:0)*roundedCorner, (float)(leftTop?1:0)*roundedCorner, (float)(rightTop?1:0)*roundedCorner, (float)(rightTop?1:0)*roundedCorner,
                (float)(rightBottom?1:0)*roundedCorner, (float)(rightBottom?1:0)*roundedCorner, (float)(leftBottom?1:0)*roundedCorner, (float)(leftBottom?1:0)*roundedCorner };

        // 用来指定边框大小
        final int inset = isBorder ? (int)(outSideRad-insideRad) : 0;
        // Without a border the inset is null, so RoundRectShape draws a solid shape and ignores
        // innerR. For example, outSideRad 10 and insideRad 6 give a 4 px ring, and 10 and 5.5 also
        // give 4, because the difference is truncated to an int.
        final RectF inset1 = isBorder ? new RectF( inset, inset, inset, inset ) : null;

        // 内侧圆角半径( 左上x, 左上y, 右上x, 右上y, 右下x, 右下y, 左下x, 左下y )
        final float innerRr = insideRad;
        final float innerR[] = { (float)(leftTop?1:0)*innerRr, (float)(leftTop?1:0)*innerRr, (float)(rightTop?1:0)*innerRr, (float)(rightTop?1:0)*innerRr,
                (float)(rightBottom?1:0)*innerRr, (float)(rightBottom?1:0)*innerRr, (float)(leftBottom?1:0)*innerRr, (float)(leftBottom?1:0)*innerRr };

        return new RoundRectShape( outerR, inset1, innerR );
    }
    /**
     * dp -> px
     */
    static public int Dp2Px(float dpf) {
        // Adding 0.5 before truncating rounds to the nearest pixel for positive input: 70 dp at
        // density 3 gives 210.5, which becomes 210.
        return (int) (dpf*displayMetricsDensity + 0.5f);
    }

    static public int Dp2Px(int dpi) {
        // Same rounding for whole dp values; at the default density 1.0 the value comes back
        // unchanged.
        return (int) (dpi*displayMetricsDensity + 0.5f);
    }

    static public ArrayList<String> createCommand(String cmd) {
        // Wraps one command string in a new mutable list.
        ArrayList<String> ff = new ArrayList<String>();
        ff.add(cmd);
        return ff;
    }
    static public GradientDrawable createGradientDrawable(int bkgColor, float dpRadius) {
        // A stroke width of 0 gives no border.
        return createGradientDrawable(bkgColor,dpRadius,0,0);
    }
    static public GradientDrawable createGradientDrawable(int bkgColor, float dpRadius, int strokeWidth, int strokeColor) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        // The radius is used as given, in pixels; it is not passed through Dp2Px here.
        gradientDrawable.setCornerRadius(dpRadius);
        gradientDrawable.setStroke(strokeWidth,strokeColor);
        gradientDrawable.setColor(bkgColor);
        return gradientDrawable;
    }
    @NonNull
    static public LinearLayout createLinearLayout(Context context, int width, int height) {
        LinearLayout v = new LinearLayout(context);
        v.setLayoutParams(new LinearLayout.LayoutParams(width, height));
        return v;
    }

    @NonNull
    static public LinearLayout.LayoutParams createLinearLayoutParams(int width, int height) {
        return new LinearLayout.LayoutParams(width, height);
    }

    @NonNull
    static public RelativeLayout createRelativeLayout(Context context, int width, int height) {
        RelativeLayout v = new RelativeLayout(context);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
        v.setLayoutParams(layoutParams);
        return v;
    }

    @NonNull
    static public RelativeLayout.LayoutParams createRelativeLayoutParams(int width, int height) {
        return new RelativeLayout.LayoutParams(width, height);
    }


    static public String distanceStrFromInteger(float distance)
    {
        String desc = "";
        // Distances of 1000 and above are shown in kilometres with two decimals in the default
        // locale, so 1234 gives 1.23. Below that, whole metres are shown with the fraction
        // truncated, so 999.9 gives 999.
        if (distance >= 1000)
            desc = String.format("%.2f", distance/1000) + "公里";
        else
            desc = Integer.toString((int)distance) + "米";

        return desc;
    }

    static public String getDurationText(long duration) {
        // duration is taken as seconds: 3725 gives hour 1 and minute 2, and leftover seconds are
        // dropped.
        int total = (int)duration;
        int hour = total/3600;
        int min = (total%3600)/60;

        String timeDuration = "";

        if (hour == 0) {
            if (min == 0) {
                // Under a minute, for example 45 seconds, still shows one minute, so the text
                // never reads zero.
                timeDuration = "1分钟";
            } else {
                timeDuration = Integer.toString(min) + "分钟";
            }
        } else {
            // Minutes are kept even when they are 0, so 7200 shows 2 hours and 0 minutes.
            timeDuration = Integer.toString(hour) + "小时" + Integer.toString(min) + "分钟";

        }

        return timeDuration;
    }

    static public void setContext(Context context) {
        // Call this before any Dp2Px use so that sizes scale with the screen.
        DisplayMetrics metric = context.getResources().getDisplayMetrics();
        displayMetricsDensity = metric.density;
    }

}
