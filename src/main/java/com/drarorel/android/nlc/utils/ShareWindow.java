/*
 * Shows a full-screen, transparent popup holding four share rows and a cancel button. All five
 * views report clicks to the one listener passed in, so the caller tells them apart by view id.
 * Releasing a touch above the panel with id pop dismisses the window.
 */
package com.drarorel.android.nlc.utils;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.drarorel.android.nlc.R;

public class ShareWindow extends PopupWindow {
    /**
     * shareSina holds the row with id qq_zone_share.
     */
    private LinearLayout shareChat, shareFriend, shareQQ, shareSina;
    private TextView cancel;
    private View mMenuView;
    public ShareWindow(Context context, View.OnClickListener listener) {
        super(context);
        
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so the window's size comes from setWidth and setHeight below
        // rather than from the layout root.
        mMenuView = inflater.inflate(R.layout.share_window, null);
        shareChat = (LinearLayout) mMenuView.findViewById(R.id.wechat_share);
        shareFriend = (LinearLayout) mMenuView.findViewById(R.id.wechatfriend_share);
        shareQQ = (LinearLayout) mMenuView.findViewById(R.id.qq_share);
        shareSina = (LinearLayout) mMenuView.findViewById(R.id.qq_zone_share);
        cancel = (TextView) mMenuView.findViewById(R.id.cancel_share_buttom);
        
        // 设置按钮监听
        shareChat.setOnClickListener(listener);
        shareFriend.setOnClickListener(listener);
        shareQQ.setOnClickListener(listener);
        shareSina.setOnClickListener(listener);
        cancel.setOnClickListener(listener);
        // 设置弹出窗体的View
        this.setContentView(mMenuView);
        // 设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        // 设置弹出窗体动画效果
        this.setAnimationStyle(R.style.pop_anim);
        // 实例化一个ColorDrawable颜色为透明
        ColorDrawable dw = new ColorDrawable(0x00ffffff);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
        // mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
        mMenuView.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {

                // Compares the release point, in mMenuView's coordinates, with the top of pop. For
                // example, with pop's top at 1200, a release at y = 800 dismisses the window and a
                // release at y = 1300 does not.
                int height = mMenuView.findViewById(R.id.pop).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                // Returns true, so every touch on the content view is consumed here, including
                // those that do not dismiss.
                return true;
            }
        });

    }

}
