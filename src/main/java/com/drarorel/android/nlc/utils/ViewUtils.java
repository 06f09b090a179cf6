package com.drarorel.android.nlc.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.widget.FrameLayout;

/**
 * dp/px helpers (those of view.ViewUtils) and a rounded background for code-built views.
 */
public class ViewUtils extends com.drarorel.android.nlc.view.ViewUtils {

    public static int dp2px(Context context, int dp) {
        // Same as the inherited dip2px.
        return dip2px(context, dp);
    }

    /**
     * Gives the layout a solid background of the given colour (e.g. "#501B83DB") with the given
     * corner radius in px.
     */
    public static void setbackDrawable(Context context, FrameLayout layout, int radius, String color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(radius);
        // parseColor takes #RRGGBB or #AARRGGBB, so in "#501B83DB" the 50 is the alpha. An unknown
        // string throws IllegalArgumentException.
        drawable.setColor(Color.parseColor(color));
        layout.setBackground(drawable);
    }
}
