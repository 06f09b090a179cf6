/*
 * Activity base that keeps the inflated layout as a white-backed root view and hides the soft
 * keyboard when a press lands outside the focused input.
 */
package com.bratevel.phone.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import com.bratevel.phone.util.InputSoftUtil;

public class BaseActivity extends Activity {

    protected View rootView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Inflating without a parent lets the view be kept in rootView for subclasses before it is
        // installed as the content.
        rootView = LayoutInflater.from(this).inflate(layoutResID, null);
        rootView.setBackgroundColor(0xffffffff);
        super.setContentView(rootView);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only the initial press is checked, and the event is always passed on afterwards, so
        // hiding the keyboard never swallows the touch.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View view = getCurrentFocus();
            if (InputSoftUtil.isShouldHideInput(view, event)) {
                InputSoftUtil.hideInputMethod(this, view);
            }
        }
        return super.dispatchTouchEvent(event);
    }

}
