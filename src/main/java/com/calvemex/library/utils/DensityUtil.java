/*
 * Converts dp values to pixels with the display density of the context's resources.
 */
package com.calvemex.library.utils;

import android.content.Context;

/**
 * dp and px conversion.
 */
public class DensityUtil {

    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    public static int dip2px(Context context, float dpValue) {
        // Adding 0.5 before the int cast rounds: 10dp at density 1.75 is 17.5, plus 0.5 is 18.0,
        // so 18px.
        return (int) (dpValue * getDensity(context) + 0.5f);
    }
}
