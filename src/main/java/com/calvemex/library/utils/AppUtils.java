package com.calvemex.library.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

/**
 * Access to the application (set by AppInitHelper.init) and screen starts.
 */
public class AppUtils {

    /**
     * Null until AppInitHelper.init runs.
     */
    private static Application sApplication;

    public static void init(Application application) {
        sApplication = application;
    }

    public static Application getApplication() {
        return sApplication;
    }

    public static String getString(int resId) {
        // Throws when init has not been called.
        return sApplication.getString(resId);
    }

    /**
     * A context that is no activity starts the screen in a new task, as Android requires.
     */
    public static void startActivity(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void startActivityForResult(Activity activity, Intent intent, int requestCode) {
        // The result comes back to this activity's onActivityResult with requestCode.
        activity.startActivityForResult(intent, requestCode);
    }
}
