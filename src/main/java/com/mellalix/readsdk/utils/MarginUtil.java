package com.mellalix.readsdk.utils;

import android.view.View;
import android.view.ViewGroup;

public class MarginUtil {

    /**
     * Sets the view's margins in pixels, where its layout params carry margins.
     */
    public static void setMargins(View view, int left, int top, int right, int bottom) {
        // Views whose layout params carry no margins are left unchanged, without error.
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            p.setMargins(left, top, right, bottom);
            // Editing the params in place does not re-layout by itself.
            view.requestLayout();
        }
    }
}
