package com.obdenix.epub.lectek.android.sfreader.widgets.pullrefresh;

import android.graphics.Typeface;

/**
 * 下拉刷新加载布局的文本设置
 */
public interface ILoadingLayout {


    /**
     * Set the typeface to use for all text in this Layout.
     * 
     * @param tf
     *            - Typeface to use
     */
    public void setTextTypeface(Typeface tf);

    /**
     * 下拉时显示的内容
     * 
     * @param pullLabel
     */
    public void setPullLabel(CharSequence pullLabel);

    /**
     * 刷新时显示的内容
     * 
     * @param refreshingLabel
     */
    public void setRefreshingLabel(CharSequence refreshingLabel);

    /**
     * 最后更新时显示的内容
     * 
     * @param label
     */
    void setLastUpdatedLabel(CharSequence label);

    /**
     * Sets the label displayed when the Pull-to-Refresh gesture has reached the
     * threshold to it's refreshing.
     * 
     * @param releaseLabel
     *            - Label to display
     */
    public void setReleaseLabel(CharSequence releaseLabel);
}
