/*
 * View contract for switching between the loading, content, error and empty states.
 */
package com.drarorel.android.nlc.myinterface;

public interface BaseView {
    // 显示加载圈
    void showLoading();
    void showContent();
    void showError();
    void showEmpty();
}
