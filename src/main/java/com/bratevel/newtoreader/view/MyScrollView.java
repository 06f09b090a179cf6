/*
 * Adds pull-to-zoom on the content layout's header image and a double tap that asks the menu
 * callback to close. Every scroll change moves that image through changeTop. A vertical drag at
 * scroll offset 0 enlarges the image and consumes the event, and lifting the finger resets it.
 * computeScroll applies any running Scroller animation, and double taps come from a
 * GestureDetector fed in onInterceptTouchEvent.
 */
package com.bratevel.newtoreader.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.Scroller;

public class MyScrollView extends MyScrollListView {

    private GestureDetector gesture;

    private MyContentLinearLayout cLayout;

    private IMenuOnClick imenu;
    private boolean isMove = false;
    private Scroller mScroller;
    private int lastY = 0;

    public MyScrollView(Context context,
                        AttributeSet attrs) {
        super(context, attrs);
        initProperty();
    }

    private void initProperty() {
        gesture = new GestureDetector(this.getContext(),
                new MyGestureDetector());
        mScroller = new Scroller(getContext());
        // Sets this class's own slop field, separate from the one in the parent, to the same
        // system value.
        mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        // A failed parse of the SDK string yields 0, which skips this call; value 2 matches
        // View.OVER_SCROLL_NEVER.
        if (getAndroidSDKVersion() > 8) {
            final int OVER_SCROLL_NEVER = 2;
            this.setOverScrollMode(OVER_SCROLL_NEVER);
        }
        setFadingEdgeLength(0);
    }

    //Android 版本
    private int getAndroidSDKVersion() {
        int version = 0;
        try {
            version = Integer.valueOf(Build.VERSION.SDK);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return version;
    }

    protected void onFinishInflate() {
        super.onFinishInflate();
        // The same LinearLayout the parent found, which must be a MyContentLinearLayout.
        cLayout = (MyContentLinearLayout) getContentLayout();


    }

    /**
     * Every scroll change, including those from smoothScrollTo in move, shifts the header image by
     * the new top.
     */
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        onScrollChanged(t);
    }

    public void onScrollChanged(int top) {
        cLayout.getMyImageView().changeTop(top);
    }

    private void onScrollChangedSize(int top) {
        // Scales the pull by 0.6, so a 50 px pull gives changeSize(30).
        cLayout.getMyImageView().changeSize((int) (top * 0.6f));
    }

    public void resetLayout() {
        cLayout.getMyImageView().resetLayout();
    }

    public void setIMenuOnClick(IMenuOnClick imenu) {
        this.imenu = imenu;
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        if (mScroller.computeScrollOffset()) {
            this.scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            postInvalidate();
        }
    }

    private float mLastX;
    private float mLastY;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        // Resets per gesture here because a child that consumes DOWN keeps it from reaching this
        // view's onTouchEvent.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mLastX = ev.getX();
            mLastY = ev.getY();
            lastY = (int) ev.getY();
            isMove = false;
        }

        // Fed from the intercept path so double taps are seen even when a child handles the
        // touches.
        gesture.onTouchEvent(ev);
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = ev.getX();
                mLastY = ev.getY();
                lastY = (int) ev.getY();
                isMove = false;
                break;
            case MotionEvent.ACTION_MOVE:
                int x_value = (int) Math.abs(mLastX - ev.getX()); // x 移动偏移量
                int y_value = (int) Math.abs(mLastY - ev.getY()); // y 移动偏移量

                // Entered when vertical travel exceeds the slop or is larger than horizontal
                // travel.
                if (y_value > mTouchSlop || y_value > x_value) { // 移动y 超过阈值 或 大于 移动x
                    // offSet >0 上拉
                    // offSet <0 下拉
                    int offSet = lastY - (int) ev.getY();
                    // offSet is lastY minus the current y: 400 to 380 gives 20, an upward move,
                    // and no zoom once the image is reset. At the top, 400 to 420 gives -20, then
                    // changeSize(12) and isMove true.
                    if (offSet > 0 && cLayout.getMyImageView().isReset()) {// 缩小被调用
                        isMove = false;
                    } else if (getScrollY() <= 0) { // 放大被调用
                        onScrollChangedSize(-offSet);// 这里需要 负数
                        isMove = true;
                    }
                }

                lastY = (int) ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                resetView();
                break;
        }
        // While zooming the event is consumed here, so the ScrollView does not scroll at the same
        // time.
        return (isMove) ? isMove : super.onTouchEvent(ev);
    }

    /**
     * Resets only if the view is at the top and a zoom happened in this gesture.
     */
    public void resetView() {
        if (getScrollY() == 0 && isMove) {
            resetLayout();
        }
    }

    private int mTouchSlop;

    private class MyGestureDetector extends
            GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDoubleTapEvent(MotionEvent e) {
            if (imenu != null) {
                imenu.closeActivity();
            }
            return super.onDoubleTapEvent(e);
        }

    }

}
