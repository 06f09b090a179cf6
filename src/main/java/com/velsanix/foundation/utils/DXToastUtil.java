/*
 * Shows long-duration toasts: plain ones from a string or a string resource, and a custom centred
 * one built from a dark rounded RelativeLayout around a TextView. The custom toast takes its dp
 * margins, corner radius and colours from DXUIViewUtils. Its sizes match the screen only after
 * DXUIViewUtils.setContext has stored the device density; until then the default of 1.0 treats dp
 * as px.
 */
package com.velsanix.foundation.utils;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

public class DXToastUtil {

    public static void show(Context context, String str) {
        Toast.makeText(context, str, Toast.LENGTH_LONG).show();
    }

    public static void show(Context context, int strId){
        Toast.makeText(context, strId, Toast.LENGTH_LONG).show();
    }

    public static void showerror(Context context, int code) {
    }

    /**
     * The outer layout carries the dark background with a 3dp corner radius, and the TextView sits
     * centred inside it with 13dp side margins and 6dp vertical margins. ge goes straight to
     * Toast.setGravity with zero offsets. fontSize goes to TextView.setTextSize, so it is read in
     * scaled pixels.
     */
    public static void showInCenter(Context context, String info, int ge, int fontSize) {
        final Toast toast = new Toast(context);

        RelativeLayout viewGroup = new RelativeLayout(context);
        viewGroup.setGravity(Gravity.CENTER);
        viewGroup.setClickable(true);
        RelativeLayout.LayoutParams lytParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lytParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        lytParams.setMargins(DXUIViewUtils.Dp2Px(3), DXUIViewUtils.Dp2Px(2), DXUIViewUtils.Dp2Px(13), DXUIViewUtils.Dp2Px(2));

        GradientDrawable gradientDrawable = DXUIViewUtils.createGradientDrawable(DXUIViewUtils.dkGrayColor, DXUIViewUtils.Dp2Px(3));
        viewGroup.setLayoutParams(lytParams);
        viewGroup.setBackground(gradientDrawable);

        TextView textView = new TextView(context);
        textView.setText(info);
        textView.setTextSize(fontSize);
        textView.setTextColor(DXUIViewUtils.whiteColor);

        RelativeLayout.LayoutParams lytParams2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lytParams2.addRule(RelativeLayout.CENTER_IN_PARENT);
        lytParams2.setMargins(DXUIViewUtils.Dp2Px(13), DXUIViewUtils.Dp2Px(6), DXUIViewUtils.Dp2Px(13), DXUIViewUtils.Dp2Px(6));

        viewGroup.addView(textView, lytParams2);

        toast.setView(viewGroup);

        toast.setGravity(ge, 0, 0);

        toast.setDuration(Toast.LENGTH_LONG);//时间设置，较短LENGTH_SHORT或较长LENGTH_LONG

        toast.setGravity(ge, 0, 0);//位置设置，居中方式，水平、垂直偏移量
        toast.show();
    }
}
