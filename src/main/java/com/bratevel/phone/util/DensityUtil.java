/*
 * Scales dip by the display density and rounds to nearest: 3 dip at density 1.5 gives 5.
 */
package com.bratevel.phone.util;

import android.content.Context;

/**
 * dip to pixels.
 */
public class DensityUtil {

    public static int dip2px(Context context, float dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
