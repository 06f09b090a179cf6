package com.calvemex.widget.utils;

import android.content.Context;

/**
 * Size conversion of the widget library.
 */
public class ScreenUtils {

    public static int dp2Px(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
