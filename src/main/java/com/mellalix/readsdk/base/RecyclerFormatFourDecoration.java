/*
 * Aligns the LinearLayout item views at the first three adapter positions left, centre and right,
 * gives them a 10dp top inset and an inset on their outer side, and leaves every later position
 * without offsets. Separately, onDraw paints the theme's list divider under each attached child
 * from layout index 2 onward. The divider drawable is read once from the theme in the constructor
 * and reused on every draw pass.
 */
package com.mellalix.readsdk.base;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.mellalix.readsdk.utils.ScreenUtil;

public class RecyclerFormatFourDecoration extends RecyclerView.ItemDecoration {
    private final int spanCount = 3;
    private Drawable mDivider;
    /**
     * Holds one attribute, so index 0 in the constructor refers to android.R.attr.listDivider.
     */
    private static final int[] ATTRS = new int[]{
            android.R.attr.listDivider
    };
    public RecyclerFormatFourDecoration(Context context) {
        TypedArray array = context.obtainStyledAttributes(ATTRS);
        mDivider = array.getDrawable(0);
        // The TypedArray has to be recycled once the drawable has been read, so the platform can
        // reuse it.
        array.recycle();
    }


    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // When the view is not bound, this returns RecyclerView.NO_POSITION (-1). No case matches
        // then, and outRect keeps whatever values it came in with, as positions 3 and above do.
        int itemPosition = parent.getChildAdapterPosition(view);
        int padding = ScreenUtil.dip2px(10);
        switch (itemPosition){
            case 0:
                // 设置靠左
                LinearLayout linearLayout1 = (LinearLayout) view;
                linearLayout1.setGravity(Gravity.START);
                // Only the outer sides of the three items get horizontal space: left here, right
                // on position 2, none on the centred item.
                outRect.left = padding;
                outRect.top = padding;
                break;
            case 1:
                // 设置居中
                LinearLayout linearLayout2 = (LinearLayout) view;
                linearLayout2.setGravity(Gravity.CENTER_HORIZONTAL);
                outRect.top = padding;
                break;
            case 2:
                // 设置靠右
                LinearLayout linearLayout3 = (LinearLayout) view;
                linearLayout3.setGravity(Gravity.END);
                outRect.right = padding;
                outRect.top = padding;
                break;
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent) {
        drawVertical(c, parent);

    }
    private void drawVertical(Canvas c, RecyclerView parent) {
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();
        final int childCount = parent.getChildCount();
        // The index is the child's place among the views attached right now, not its adapter
        // position. After scrolling, the two children skipped are whichever two are laid out
        // first.
        for (int i = 2; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The divider starts just below the child's bottom margin. For example, bottom 300,
            // margin 0 and intrinsic height 2 give bounds 300 to 302 across the parent's width
            // minus its padding.
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + mDivider.getIntrinsicHeight();
            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(c);
        }
    }
}
