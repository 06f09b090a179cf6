/*
 * Reads a color resource by id through ResourcesCompat, passing a null theme so no theme is
 * applied.
 */
package com.calvemex.library.utils.statusbar;

import android.content.Context;
import androidx.core.content.res.ResourcesCompat;

public class ColorUtils {

    /**
     * desc: 获取颜色资源
     */
    public static int getColor(Context context, int colorIndex){
        return ResourcesCompat.getColor(context.getResources(), colorIndex, null);
    }
}
