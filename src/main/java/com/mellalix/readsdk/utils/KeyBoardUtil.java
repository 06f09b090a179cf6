/*
 * Static helpers that open or close the soft keyboard for an Activity through the system
 * InputMethodManager; no state is kept, so the calls can be made in any order.
 */
package com.mellalix.readsdk.utils;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;

public class KeyBoardUtil {

    //显示键盘
    public static void showKeyboard(Activity activity) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the current state, so calling this while the keyboard is showing
        // hides it instead.
        inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /*****
     * description: 显示输入法键盘
     */
    public static void showInputMethodManager(Activity activity) {
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            // Falls back to the window's decor view when nothing has focus, so the request still
            // has a view to target.
            manager.showSoftInput(activity.getCurrentFocus() != null ? activity.getCurrentFocus()
                    : activity.getWindow().getDecorView(), InputMethodManager.SHOW_FORCED);
        }
    }

    /*****
     * description: 隐藏输入法键盘
     */
    public static void hideInputMethodManager(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // The decor view's window token closes the keyboard for whichever view in that window
            // has focus.
            imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
        }
    }

}
