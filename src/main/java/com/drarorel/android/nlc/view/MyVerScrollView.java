/*
 * A NestedScrollView that reports three events to a listener: reaching the top, reaching the
 * bottom, and starting to scroll up again from the bottom. Nothing is tracked while no listener is
 * set. The top event is held back by a flag that a handler clears 200 ms later, and the two bottom
 * events share the isScrolled flag.
 */
package com.drarorel.android.nlc.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;

public class MyVerScrollView extends NestedScrollView {
    public MyVerScrollView(Context context) {
        super(context);
    }

    public MyVerScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyVerScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private boolean isScrollToStart = false;
    private boolean isScrollToEnd = false;

    private static final int CODE_TO_START = 1;
    private static final int CODE_TO_END = 2;

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mOnScrollChangeListener != null) {
            if (getScrollY() == 0) {//滑动到顶部
                if (!isScrollToStart) {
                    isScrollToStart = true;
                    // Clearing the flag only after 200 ms keeps the repeated onScrollChanged calls
                    // at the top from firing onScrollToStart again at once.
                    mHandler.sendEmptyMessageDelayed(CODE_TO_START, 200);
                    mOnScrollChangeListener.onScrollToStart();
                }
            } else {
                View childView = getChildAt(0);
                // Largest scrollY the child allows; for a 1000 px child in a 400 px view this is
                // 600.
                int maxScrollY = childView.getMeasuredHeight() - getHeight();

                // Fires when moving up while still flagged as at the bottom; the next line then
                // clears the flag, so it fires once per return from the bottom.
                if (oldt > t && isScrolled && childView.getMeasuredHeight() > getScrollY() + getHeight()) {
                    mOnScrollChangeListener.beginScrollFromBottom(); //从底部向上滑动时回调
                }
                if (childView.getMeasuredHeight() > getScrollY() + getHeight())
                    isScrolled = false;
                // Fires only when a step crosses the end, for example oldt 590 and t 600 with
                // maxScrollY 600, so staying at the bottom does not repeat it.
                if (childView != null && childView.getMeasuredHeight() <= getScrollY() + getHeight() && oldt < maxScrollY && t >= maxScrollY) {
                    isScrolled = true;
                    mOnScrollChangeListener.onScrollToEnd();
                }


            }
        }
    }

    /**
     * True after onScrollToEnd fired, until the view moves off the bottom.
     */
    boolean isScrolled = false;

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case CODE_TO_START:
                    //onScrollChanged 方法会持续调用，延时后才置状态为false
                    isScrollToStart = false;
                    break;
                case CODE_TO_END:
                    isScrollToEnd = false;
                    break;
            }
        }
    };



    private OnScrollChangeListener mOnScrollChangeListener;

    public void setOnScrollChangeListener(OnScrollChangeListener onScrollChangeListener) {
        mOnScrollChangeListener = onScrollChangeListener;
    }

    public interface OnScrollChangeListener {
        //滑动到底
        void onScrollToEnd();

        void beginScrollFromBottom();

        //滑动到顶
        void onScrollToStart();
    }
}
