/*
 * Two-method contract: one call that sets up the bar and one flag that says whether it applies.
 */
package com.drarorel.android.nlc.view;

public interface SimpleImmersionOwner {
    /**
     * 初始化沉浸式
     */
    void initImmersionBar();

    /**
     * 是否可以实现沉浸式
     */
    boolean immersionBarEnabled();
}
