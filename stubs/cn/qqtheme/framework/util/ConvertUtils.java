package cn.qqtheme.framework.util;

import android.content.Context;

/**
 * Stand-in for AndroidPicker 1.5.x's ConvertUtils (cn.qqtheme.framework, not served): the unit
 * conversion its callers use.
 */
public class ConvertUtils {

    /** Density-independent pixels to pixels, rounded. */
    public static int toPx(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
