package com.drarorel.android.nlc.view;

import android.content.Context;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * dp/px conversions for code-built views; the other dp helpers of the app extend this class.
 */
public class ViewUtils {

    /**
     * Rounds to nearest for positive values: 3 dp at density 1.5 is 4.5 px, plus 0.5 gives 5.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Same rounding the other way: 5 px at density 1.5 is 3.33 dp, which becomes 3.
     */
    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * Scales a size given for a 160 dpi screen to this screen.
     */
    public static int scale(Context context, float value) {
        return dip2px(context, value);
    }

    /**
     * Sets a text size in dp, so it follows the screen and not the font-scale setting.
     */
    public static void setTextSize(TextView textView, int size) {
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
    }
}
