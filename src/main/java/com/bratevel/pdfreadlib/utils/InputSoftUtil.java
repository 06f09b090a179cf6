/*
 * Soft keyboard helpers: one decides from a touch whether the keyboard should hide, and two hide
 * or show it through InputMethodManager.
 */
package com.bratevel.pdfreadlib.utils;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class InputSoftUtil {

    /**
     * 根据触摸事件是否是在输入框范围内来判断是否要隐藏键盘，避免误操作
     */
    public static boolean isShouldHideInput(View v, MotionEvent event) {
        // Only an EditText is considered; any other view or null never asks for hiding.
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();

            // Bounds are strict, so a touch exactly on an edge counts as outside; a box at left
            // 100 with width 200 keeps x only strictly between 100 and 300.
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 保留点击的EditText的事件
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * 隐藏软件盘
     */
    public static Boolean hideInputMethod(Context context, View et) {
        InputMethodManager iiputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (iiputMethodManager != null) {
            // Returns the manager's answer on whether the keyboard was actually hidden; a missing
            // service gives false.
            return iiputMethodManager.hideSoftInputFromWindow(et.getWindowToken(), 0);
        }
        return false;
    }

    /**
     * 显示软件盘
     */
    public static Boolean showInputMethod(Context context, View et) {
        InputMethodManager iiputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (iiputMethodManager != null) {
            iiputMethodManager.showSoftInput(et, 0);
        }
        // Always false, whether or not the keyboard was shown.
        return false;
    }

}
