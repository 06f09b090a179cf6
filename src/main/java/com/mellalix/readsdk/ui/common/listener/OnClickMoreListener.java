/*
 * Callback with no arguments, fired when a "more" control is clicked.
 */
package com.mellalix.readsdk.ui.common.listener;

/**
 * @Description 点击“更多”控件的监听器
 */
public interface OnClickMoreListener {

    void onClickMore();
}
