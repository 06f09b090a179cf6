/*
 * Runs AppInitHelper.init with this application right after the multidex application's own
 * onCreate completes.
 */
package com.calvemex.common.base.app;

import androidx.multidex.MultiDexApplication;

public abstract class BaseApplication extends MultiDexApplication {
    @Override
    public void onCreate() {
        super.onCreate();
        AppInitHelper.init(this);
    }
}
