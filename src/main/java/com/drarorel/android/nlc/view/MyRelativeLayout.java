/*
 * Same keyboard detection as MyLinearLayout, on a RelativeLayout base. Height changes are compared
 * with a quarter of the tallest height seen: shrinking past that reports the keyboard as shown,
 * and growing past it reports it as hidden.
 */
package com.drarorel.android.nlc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.WindowManager;
import android.widget.RelativeLayout;

public class MyRelativeLayout extends RelativeLayout {
    private String TAG = "MyRelativeLayout";
    private Context mContext;
    private int mMaxHeight;
    private WindowManager wManager;
    private OnSoftKeyBoardListener mskbl;


    public interface OnSoftKeyBoardListener {
        void OnSoftKeyBoardShow();
        void OnSoftKeyBoardHide();
    }

    public MyRelativeLayout(Context context) {
        super(context);
        this.mContext = context;
    }

    public MyRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
    }

    public MyRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    public void setOnSoftKeyBoardListener(OnSoftKeyBoardListener skbl) {
        this.mskbl = skbl;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // The tallest height only ever grows, so the threshold follows the full-screen height and
        // is not lowered by keyboard-shrunk sizes.
        mMaxHeight = Math.max(Math.max(h, oldh), mMaxHeight);

        // Example: tallest 1600 gives a threshold of 400, so a change from 1600 to 1000 fires Show
        // and the change back fires Hide.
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
