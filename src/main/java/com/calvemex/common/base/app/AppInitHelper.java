package com.calvemex.common.base.app;

import android.app.Application;

import com.calvemex.library.utils.AppUtils;

/**
 * Initialises the base libraries with the application; call it once from the application or the
 * module that uses them.
 */
public class AppInitHelper {

    public static void init(Application application) {
        // Without this call, AppUtils.getApplication() returns null and AppUtils.getString throws.
        AppUtils.init(application);
    }
}
