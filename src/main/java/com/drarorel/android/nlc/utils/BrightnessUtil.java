/*
 * Sets the brightness of a single activity's window, not the system setting. It scales a 0 to 255
 * value to the window's 0 to 1 range.
 */
package com.drarorel.android.nlc.utils;

import android.app.Activity;
import android.view.WindowManager;

/**
 * Screen brightness of one activity's window, on the system's scale of 0 to getMaxBrightness.
 */
public class BrightnessUtil {

    public static int getMaxBrightness(Activity activity) {
        // A fixed value; the activity argument is not used.
        return 255;
    }

    public static void SetSystemLight(int light, Activity activity) {
        // Widens to double first. Integer division would turn every value below 255 into 0, for
        // example 128/255.
        SetSystemLight((double) light, activity);
    }

    public static void SetSystemLight(double light, Activity activity) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // For example 128 becomes 128/255.0, about 0.502. Values above 255 give more than 1, which
        // the window's brightness range does not cover.
        lp.screenBrightness = (float) (light / getMaxBrightness(activity));
        activity.getWindow().setAttributes(lp);
    }
}
