package com.mellalix.readsdk.utils.immersionBar;

/**
 * 软件盘弹出和隐藏的监听
 */
public interface OnKeyboardListener {

    /**
     * 软键盘弹出与隐藏都会回调此方法
     *
     * @param isPopup        true  弹出
     *                       false 隐藏
     * @param keyboardHeight 软键盘高度
     */
    void onKeyboardChange(boolean isPopup, int keyboardHeight);
}
