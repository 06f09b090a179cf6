package com.mellalix.readsdk.utils.immersionBar;

import android.app.Activity;

/**
 * 沉浸式状态栏: hands on to the ImmersionBar library (com.gyf.immersionbar).
 */
public class ImmersionBar {
    private final com.gyf.immersionbar.ImmersionBar bar;

    private ImmersionBar(Activity activity) {
        bar = com.gyf.immersionbar.ImmersionBar.with(activity);
    }

    /**
     * Each call makes a new wrapper around a new library builder for the activity.
     */
    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar(activity);
    }

    /**
     * Settings from the chained calls take effect only here, so call this last.
     */
    public void init() {
        bar.init();
    }

    /**
     * The library releases an activity's bar by itself when the activity is destroyed.
     */
    public void destroy() {
    }

    public ImmersionBar transparentBar() {
        bar.transparentBar();
        return this;
    }

    /**
     * The value is passed unchanged to the library's statusBarColor.
     */
    public ImmersionBar statusBarColor(int colorRes) {
        bar.statusBarColor(colorRes);
        return this;
    }

    public ImmersionBar navigationBarColor(int colorRes) {
        bar.navigationBarColor(colorRes);
        return this;
    }

    public ImmersionBar statusBarDarkFont(boolean dark) {
        bar.statusBarDarkFont(dark);
        return this;
    }

    /**
     * The value is passed unchanged to the library's fullScreen.
     */
    public ImmersionBar fullScreen(boolean fullScreen) {
        bar.fullScreen(fullScreen);
        return this;
    }
}
