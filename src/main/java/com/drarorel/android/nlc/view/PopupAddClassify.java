/*
 * Full-width popup showing library_add_classify_popupwindow over a half-transparent backdrop. It
 * takes focus, resizes for the soft keyboard, and closes when the area above its panel is pressed.
 */
package com.drarorel.android.nlc.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.drarorel.android.nlc.R;

public class PopupAddClassify extends PopupWindow{

    private View mMenuView;

    public PopupAddClassify(Activity context){
        super(context);
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.library_add_classify_popupwindow, null);

        this.setContentView(mMenuView);

        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);

        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        this.setFocusable(true);

        // Integer.MIN_VALUE read as an ARGB color is 0x80000000, which is black at about half
        // opacity.
        ColorDrawable dw = new ColorDrawable(Integer.MIN_VALUE);

        this.setBackgroundDrawable(dw);

        mMenuView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
//                点击弹窗区域以外时关闭
                int height = mMenuView.findViewById(R.id.pop_layout).getTop();
                // y is in mMenuView coordinates, so a y above pop_layout's top is a press above
                // the panel; e.g. with top 600, a press at y 300 dismisses the popup.
                int y = (int) event.getY();
                if(event.getAction() == MotionEvent.ACTION_DOWN) {
                    if(y<height) {
                        dismiss();
                    }
                }
                // Returning true consumes every touch on the root view, not just the ones that
                // dismiss it.
                return true;
            }
        });

//        软键盘不会挡着popupwindow
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }
}
