/*
 * Treats items as a three-column grid. Each LinearLayout item is aligned left, centre or right by
 * its column (position mod 3), every item gets a 10dp bottom gap, and the RecyclerView is padded
 * on its left, top and right sides.
 */
package com.mellalix.readsdk.base;

import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.mellalix.readsdk.utils.ScreenUtil;

public class RecyclerFormatTwoDecoration extends RecyclerView.ItemDecoration {
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int itemPosition = parent.getChildAdapterPosition(view);
        // Example: position 7 gives 7 % 3 = 1, so the item is centred. NO_POSITION (-1) gives -1,
        // which no case matches, but the bottom gap still applies.
        int positionNum = itemPosition%3;
        int padding = ScreenUtil.dip2px(10);
        // Runs on every offset query and replaces whatever padding the layout gave the parent.
        parent.setPadding(padding, padding, padding, 0);
        outRect.bottom = padding;
        switch (positionNum){
            case 0:
                LinearLayout linearLayout1 = (LinearLayout) view;
                linearLayout1.setGravity(Gravity.START);
                break;
            case 1:
                LinearLayout linearLayout2 = (LinearLayout) view;
                linearLayout2.setGravity(Gravity.CENTER_HORIZONTAL);
                break;
            case 2:
                LinearLayout linearLayout3 = (LinearLayout) view;
                linearLayout3.setGravity(Gravity.END);
                break;
        }
    }

}
