/*
 * Two overloads let a dialog report a click with or without a text payload.
 */
package com.drarorel.android.nlc.widget;

/**
 * Description：
 * 	基本对话框的回调接口，回调点击事件，以及输入框的内容
 */
public interface MyDialogListener {
    void onClick();
    void onClick(String msg);
}
