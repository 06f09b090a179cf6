/*
 * A LinearLayout that infers the soft keyboard's state from its own height changes and reports it
 * to an optional listener. onSizeChanged remembers the tallest height seen so far. A jump larger
 * than a quarter of that height counts as the keyboard opening when the view shrinks, or closing
 * when it grows.
 */
package com.drarorel.android.nlc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.WindowManager;
import android.widget.LinearLayout;

public class MyLinearLayout extends LinearLayout {

    private String TAG = "MyRelativeLayout";
    private Context mContext;
    private int mMaxHeight;
    private WindowManager wManager;
    private OnSoftKeyBoardListener mskbl;

    public interface OnSoftKeyBoardListener {
        void OnSoftKeyBoardShow();
        void OnSoftKeyBoardHide();
    }

    public MyLinearLayout(Context context) {
        super(context);
        this.mContext = context;
    }

    public MyLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
    }

    public MyLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    public void setOnSoftKeyBoardListener(OnSoftKeyBoardListener skbl) {
        this.mskbl = skbl;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {

        super.onSizeChanged(w, h, oldw, oldh);

        // mMaxHeight starts at 0, so the first layout, where oldh is 0, counts as growth and calls
        // OnSoftKeyBoardHide if a listener is set.
        mMaxHeight = Math.max(Math.max(h, oldh), mMaxHeight);

        // Example: with a tallest height of 1920 the threshold is 480, so a drop from 1920 to 1100
        // fires Show, while a change of 300 fires nothing.
        if (mskbl != null && Math.abs(h - oldh) > mMaxHeight / 4) {
            if (h > oldh) {
                mskbl.OnSoftKeyBoardHide();
            }
            if (h < oldh) {
                mskbl.OnSoftKeyBoardShow();
            }
        }

    }
}
