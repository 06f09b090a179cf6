/*
 * Wraps the bottom_bar_menu layout in a popup that fills the width, is only as tall as its content
 * and uses the AnimBottom animation. Where and when the popup is shown is left to the caller.
 */
package com.drarorel.android.nlc.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.drarorel.android.nlc.R;

/**
 * 底部popupWindow
 *
 */
public class BottomMenu extends PopupWindow {
    private View mMenuView;
    private TextView first, second,three;
   public BottomMenu(Context context){
       super(context);
       LayoutInflater inflate= LayoutInflater.from(context);
       mMenuView = inflate.inflate(R.layout.bottom_bar_menu, null, false);
       this.setContentView(mMenuView);
       this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
       // WRAP_CONTENT keeps the window to the menu's own height rather than covering the screen.
       this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
       //设置动画效果
       this.setAnimationStyle(R.style.AnimBottom);
       //设置背景色
       ColorDrawable dw=new ColorDrawable(0);
       this.setBackgroundDrawable(dw);

   }
}
