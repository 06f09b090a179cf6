package com.mellalix.readsdk.download;

import android.content.Context;

/**
 * 下载框架初始化: keeps the application context that the download queue checks the network with.
 */
public class NoHttp {
    private static Context sContext;

    public static void initialize(Context context) {
        // The application context is kept, not the one passed in, so a passed Activity is not held
        // after it ends.
        sContext = context.getApplicationContext();
    }

    public static Context getContext() {
        if (sContext == null) {
            throw new IllegalStateException("NoHttp.initialize was not called");
        }
        return sContext;
    }
}
