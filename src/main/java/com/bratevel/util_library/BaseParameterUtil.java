package com.bratevel.util_library;

import android.app.Activity;

import com.bratevel.phone.util.CommonBaseUtil;

/**
 * Parameters of the version check.
 */
public class BaseParameterUtil {

    /** The app's own version as a number (versionName "1.2" gives 1.2), compared with the server's. */
    public static double getVersionCode(Activity act) {
        // Read through CommonBaseUtil.getVersionName on each call; nothing is kept here.
        return CommonBaseUtil.getVersionName(act);
    }
}
