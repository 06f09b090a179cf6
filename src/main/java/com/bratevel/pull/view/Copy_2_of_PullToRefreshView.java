/*
 * Lets the user drag a content view down to reveal a RefreshHeadView, or up to reveal a
 * RefreshFootView, then hands the release to an OnRefreshListener. dispatchTouchEvent decides on
 * each move whether the gesture belongs to the child or to this layout, and while it does, moves
 * the content with offsetTopAndBottom through handlerHeadOffsetY or handlerFootOffsetY, reporting
 * each step to the OnViewOffset callbacks. On release handlerFlush either settles the header open
 * and calls onRefresh, springs it closed, or calls onLoadMore. Settling runs on a Scroller polled
 * from computeScroll, with scroll_state telling whether its Y is a top or a bottom edge. One
 * mRefreshing flag guards both refresh and load more, and onRefreshComplete or onLoadMoreComplete
 * animate the content back.
 */
package com.bratevel.pull.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Scroller;

public class Copy_2_of_PullToRefreshView extends RelativeLayout {

    private OnRefreshListener mListener;
    /**
     * 刷新头高度
     */
    private int mRefreshHeadHeight = 0;

    /**
     * 刷新尾巴高度
     */
    private int mRefreshFootHeight = 0;

    /**
     * 上部动画中
     */
    private boolean mRefreshing = false;

    /**
     * 滑动最小误差
     */
    private int mTouchSlop;
    /**
     * Origin of the gesture, set on ACTION_DOWN and reset when a drag is handed back to the child;
     * the intercept tests measure total travel from here.
     */
    private float mLastX, mLastY;
    private boolean mIsBeingDragged = false;
    /**
     * Y of the previous event, used for the per-event delta that actually moves the content.
     */
    private float mLastMotionY;
    private RefreshHeadView mRefreshHeadView;
    /**
     * The one child that is neither header nor footer; the content that gets moved.
     */
    private View mTarget;
    private RefreshFootView mRefreshFootView;
    /**
     * 当前view的offsetTop
     */
    private int mCurrentOffsetTop;

    /**
     * 当前view的offsetBottom
     */
    private int mCurrentOffsetBottom;
    /**
     * SCROLL_UP means the Scroller animates the content's top edge, SCROLL_DOWN its bottom edge;
     * with the initial 0 computeScroll ignores the Scroller.
     */
    private static final int SCROLL_UP = 1;
    private static final int SCROLL_DOWN = 2;
    private int scroll_state = 0;
    private Scroller mScroller;

    public Copy_2_of_PullToRefreshView(Context context) {
        this(context, null);
    }

    public Copy_2_of_PullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The Scroller moves nothing itself; computeScroll reads its current Y each frame and
        // applies it.
        mScroller = new Scroller(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setWillNotDraw(false);// 让ViewGroup调用ondraw
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Runs once the XML children exist, so the header, footer and content can be found.
        ensureTarget();
    }

    /**
     * 確定元素是否寫完整
     */
    private void ensureTarget() {
        // Each child is sorted by type; any other child becomes mTarget, so with several such
        // children the last one wins.
        final int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = getChildAt(i);
            if (child instanceof RefreshHeadView) {
                mRefreshHeadView = (RefreshHeadView) child;
            } else if (child instanceof RefreshFootView) {
                mRefreshFootView = (RefreshFootView) child;
            } else {
                mTarget = child;
            }
        }
        if (mTarget == null || mRefreshHeadView == null || mRefreshFootView == null) {
            new Throwable("mTarget  , mRefreshHeadView ,mRefreshFootView don't null");
        }
        // The header height is only known after layout, so it is read on the first layout pass;
        // until then mRefreshHeadHeight stays 0.
        mRefreshHeadView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                mRefreshHeadHeight = mRefreshHeadView.getMeasuredHeight();
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }

        });
        // This listener is never removed, so every layout pass re-reads the footer height and
        // passes it to setViewTranslationY.
        mRefreshFootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                mRefreshFootHeight = mRefreshFootView.getMeasuredHeight();
                mRefreshFootView.setViewTranslationY(mRefreshFootHeight);
            }

        });
    }

    /**
     * 头部拖动比例 (当前偏移 / 刷新头高度)
     */
    private float getCurrpercent() {
        // Example: content top 90 and header height 120 give 0.75, below the 1.0 refresh
        // threshold.
        return mCurrentOffsetTop * 1.0F / mRefreshHeadHeight;
    }

    /**
     * Pulling down moves the content at 0.6 of the finger and pushing up at 1.4, so opening feels
     * heavy and closing fast. The int cast truncates, so a 1 px pull moves nothing (0.6 becomes
     * 0), while -10 becomes -14. Always returns true.
     */
    private boolean handlerHeadOffsetY(int offsetY) {
        float dragRate;// 拖动比例
        if (offsetY > 0) {
            dragRate = .6f;
        } else {
            dragRate = 1.4f;
        }
        offsetY = (int) (offsetY * dragRate);
        int top = mTarget.getTop();
        // Keeps the top from going above 0: with top 5 and offset -14 the offset becomes -5 and
        // the top lands on 0.
        if ((offsetY + top) < 0) {
            offsetY = -top;
        }
        mTarget.offsetTopAndBottom(offsetY);
        mCurrentOffsetTop = mTarget.getTop();
        onOffset(offsetY, top, mRefreshHeadHeight, true);
        // Example: top 130 with header 120 gives 1.08, so the header is told STATE_REFRESH.
        chagneState(getCurrpercent() < 1 ? OnViewOffset.STATE_NORMAL : OnViewOffset.STATE_REFRESH);
        return true;
    }

    /**
     * Mirror of the header drag: finger up (negative) reveals the footer at 0.6, finger down
     * closes it at 1.4.
     */
    private boolean handlerFootOffsetY(int offsetY) {
        float dragRate;// 拖动比例
        if (offsetY > 0) {
            // 拉上来
            dragRate = 1.4f;
        } else {
            dragRate = .6f;
        }
        offsetY = (int) (offsetY * dragRate);
        // Stops further upward pulls once the content is raised past the footer height; with
        // footer 100 and top -110 the sum is -10, so the move is ignored.
        if (offsetY < 0 && (mCurrentOffsetTop + mRefreshFootHeight < 0)) {// 下不在拉，上推
            return true;
        }
        int bottom = mTarget.getBottom();
        // Keeps the content's bottom from dropping below this view's bottom, so the footer gap
        // never goes negative.
        if ((offsetY + bottom) > getHeight()) {
            offsetY = getHeight() - bottom;
        }
        mTarget.offsetTopAndBottom(offsetY);
        mCurrentOffsetTop = mTarget.getTop();
        mCurrentOffsetBottom = mTarget.getBottom();
        onOffset(offsetY, getHeight() - mCurrentOffsetBottom, mRefreshFootHeight, false);
        return true;
    }

    /**
     * True only while the content is pushed down, i.e. the header shows; at rest (top 0, bottom at
     * getHeight) both this and isBottom are false.
     */
    private boolean isTop() {
        int top = mTarget.getTop();
        int bottom = mTarget.getBottom();
        return top > 0 && bottom > getHeight();
    }

    private boolean isBottom() {
        int top = mTarget.getTop();
        int bottom = mTarget.getBottom();
        return (top < 0) && (bottom < getHeight());
    }

    /**
     * Called on ACTION_UP and ACTION_CANCEL. A header shown to its full height settles at exactly
     * that height and starts a refresh; a smaller pull springs closed, keeping mRefreshing as it
     * was because closeView clears it. A revealed footer only triggers load more and stays offset
     * until closeDownView.
     */
    private void handlerFlush() {
        if (isTop()) {// 上边拖动
            if (mCurrentOffsetTop >= mRefreshHeadHeight) {
                openView();
                onRefreshData();
            } else {
                boolean refreshing = mRefreshing;
                closeView();
                mRefreshing = refreshing;
            }
        } else if (isBottom()) {
            onLoadDataMore();
        }
    }

    /**
     * Only the header callback receives state changes.
     */
    private void chagneState(int state) {
        if (upOffset != null) {
            upOffset.changeState(state);
        }
    }

    private void onOffset(int offsetY, int offset, int maxOffset, boolean isUp) {
        if (isUp) {
            if (upOffset != null) {
                upOffset.onOffset(offsetY, offset, maxOffset);
            }
        } else {
            if (downOffset != null) {
                downOffset.onOffset(offsetY, offset, maxOffset);
            }
        }
    }

    /**
     * Ends a refresh: header back to normal, its animation stopped, content animated to top 0.
     */
    public void onRefreshComplete() {
        chagneState(OnViewOffset.STATE_NORMAL);
        if (upOffset != null) {
            upOffset.doAnim(false);
        }
        closeView();
    }

    public void onLoadMoreComplete() {
        closeDownView();
    }

    /**
     * 刷新数据
     */
    private void onRefreshData() {
        // The flag is shared with load more, so a refresh is ignored while either is running.
        if (mRefreshing)
            return;
        if (upOffset != null) {
            upOffset.doAnim(true);
        }
        if (mListener != null) {
            // The flag is set only when a listener exists; without one every release replays
            // doAnim(true) and STATE_LOAD.
            mRefreshing = true;
            mListener.onRefresh();
        }
        chagneState(OnViewOffset.STATE_LOAD);

    }

    /**
     * 刷新数据
     */
    private void onLoadDataMore() {
        Log.e("msg", "--->" + mRefreshing);
        // Same shared guard: a load more is ignored while a refresh is running.
        if (mRefreshing)
            return;
        if (mListener != null) {
            mRefreshing = true;
            mListener.onLoadMore();
        }
    }

    /**
     * Moves the content so its top equals the Scroller's Y. Reaching 0 or exactly the header
     * height returns before postInvalidate, which ends the frame loop; otherwise the step is
     * reported and another computeScroll is requested.
     */
    private void updateUpLayout(int newTop) {
        int top = mTarget.getTop();
        int offset = newTop - top;
        mTarget.offsetTopAndBottom(offset);
        mCurrentOffsetTop = mTarget.getTop();
        if (mCurrentOffsetTop == 0) {
            // 动画结束
            return;
        }
        if (mCurrentOffsetTop == mRefreshHeadHeight) {
            // 动画结束
            postInvalidate();
            return;
        }
        onOffset(offset, top, mRefreshHeadHeight, true);
        postInvalidate();
    }

    /**
     * Here newTop carries a bottom-edge value, as closeDownView starts the Scroller from the
     * content's bottom; the loop ends when that bottom reaches getHeight.
     */
    private void updateBottomLayout(int newTop) {
        int offset = newTop - mTarget.getBottom();
        mTarget.offsetTopAndBottom(offset);
        mCurrentOffsetBottom = mTarget.getBottom();
        mCurrentOffsetTop = mTarget.getTop();
        Log.e("msg", "-->" + newTop + "==>mBottom" + mCurrentOffsetBottom + "--->" + getHeight());
        if (mCurrentOffsetBottom == getHeight()) {
            // 动画结束
            return;
        }
        onOffset(offset, getHeight() - mCurrentOffsetBottom, mRefreshFootHeight, false);
        postInvalidate();
    }

    /**
     * 关闭上部分视图
     */
    public void closeView() {
        // scroll_state is set even on the early return. Example: top 120 animates by -120 to 0
        // over 400 ms.
        scroll_state = SCROLL_UP;
        int top = mTarget.getTop();
        if (top < 0)
            return;
        mScroller.startScroll(0, top, 0, -top, 400);
        postInvalidate();
        mRefreshing = false;
    }

    /**
     * 关闭底部视图
     */
    public void closeDownView() {
        // Unlike closeView, the flag is cleared before the early return. Example: height 800,
        // bottom 700 animates by 100 over 400 ms.
        scroll_state = SCROLL_DOWN;
        int bottom = mTarget.getBottom();
        mRefreshing = false;
        if (bottom >= getHeight())
            return;
        mScroller.startScroll(0, bottom, 0, getHeight() - bottom, 400);
        postInvalidate();
    }

    /**
     * Only pulls the content back to the header height, never down to it. Example: top 150, header
     * 120 animates by -30.
     */
    public void openView() {
        scroll_state = SCROLL_UP;
        int top = mTarget.getTop();
        if (top < mRefreshHeadHeight)
            return;
        mScroller.startScroll(0, top, 0, mRefreshHeadHeight - top, 400);
        postInvalidate();
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // False once the animation is over, so updates stop when the Scroller finishes.
        if (mScroller.computeScrollOffset()) {
            if (scroll_state == SCROLL_DOWN) {
                // 上滚
                updateBottomLayout(mScroller.getCurrY());
            } else if (scroll_state == SCROLL_UP) {
                // 下滚
                updateUpLayout(mScroller.getCurrY());
            }
        }
    }

    /**
     * * 是否拦截头部事件
     *
     * @param event
     * @return
     */
    private boolean isInterceptHeadMove(MotionEvent event) {
        // yDiff is measured from the gesture origin mLastY. While the header shows, every move is
        // taken so pushing back up is handled. Otherwise the move must be downward, more vertical
        // than horizontal, past the touch slop, with the content at its top. Example: origin y
        // 100, now 120, x moved 3, slop 8 gives 20, 20 > 3 and 20 > 8.
        int yDiff = (int) (event.getY() - mLastY);
        int xMoved = (int) Math.abs(mLastX - event.getX());
        int yMoved = (int) Math.abs(mLastY - event.getY());
        if (isTop()) {
            return true;
        }
        if ((yDiff > 0) && (yMoved > xMoved) && (yMoved > mTouchSlop)
                && canChildScrollUp()) {
            // 下拉
            return true;
        } else {
            return false;
        }
    }

    /**
     * 是否拦截到底部事件
     *
     * @param event
     * @return
     */
    private boolean isInterceptFootMove(MotionEvent event) {
        // Same test for the footer: always while it shows, otherwise an upward move past the slop
        // with the content at its end.
        int yDiff = (int) (event.getY() - mLastY);
        int xMoved = (int) Math.abs(mLastX - event.getX());
        int yMoved = (int) Math.abs(mLastY - event.getY());
        Log.e("msg", "isInterceptFootMove   " + isBottom() + "-->" + yDiff + "====>" + ((yDiff < 0) && (yMoved > xMoved) && (yMoved > mTouchSlop)
                && canChildScrollDown()));
        if (isBottom()) {// 在底部
            return true;
        }
        if ((yDiff < 0) && (yMoved > xMoved) && (yMoved > mTouchSlop)
                && canChildScrollDown()) {
            // 上拉
            return true;
        } else {
            return false;
        }
    }

    /**
     * A new touch stops any settling animation so the finger takes the content where it is.
     */
    private void stopAnim() {
        if (!mScroller.isFinished()) {
            mScroller.abortAnimation();
        }

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        final int action = ev.getAction();
        final float y = ev.getY();
        final boolean wasDragged = mIsBeingDragged;
        switch (action) {
            case MotionEvent.ACTION_POINTER_DOWN:
                break;
            case MotionEvent.ACTION_POINTER_UP:
                break;
            case MotionEvent.ACTION_DOWN:
                stopAnim();
                mLastX = ev.getX();
                mLastY = ev.getY();
                mLastMotionY = ev.getY();
                // On ACTION_DOWN the event is compared with itself, so yDiff is 0 and a drag
                // starts only if the header or footer already shows.
                if (isInterceptHeadMove(ev) || isInterceptFootMove(ev)) {
                    mIsBeingDragged = true;
                } else {
                    mIsBeingDragged = false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // The header is checked first, so it wins when both tests would pass.
                int yDiff = (int) (y - mLastMotionY);
                mLastMotionY = y;
                if (isInterceptHeadMove(ev)) {
                    mIsBeingDragged = handlerHeadOffsetY(yDiff);
                    if (mIsBeingDragged) {
                        // Once the header drag brings the top back to 0 the drag ends: the origin
                        // moves here, ancestors are asked not to intercept, and the child gets a
                        // fresh DOWN further below.
                        if (mCurrentOffsetTop == 0) {// 上部拖动不让父亲拦截
                            mIsBeingDragged = false;
                            mLastY = ev.getY();
                            requestDisallowInterceptTouchEvent(true);
                        } else {
                            requestDisallowInterceptTouchEvent(false);
                        }
                    } else {
                        requestDisallowInterceptTouchEvent(true);
                    }
                } else if (isInterceptFootMove(ev)) {
                    mIsBeingDragged = handlerFootOffsetY(yDiff);
                    Log.e("msg", "isBottom   " + mIsBeingDragged);
                    if (mIsBeingDragged) {
                        // Footer counterpart: a drag that brings the bottom back to getHeight
                        // returns the gesture to the child.
                        if (mCurrentOffsetBottom == getHeight()) {// 底部拖动不让父亲拦截
                            mIsBeingDragged = false;
                            mLastY = ev.getY();
                            requestDisallowInterceptTouchEvent(true);
                        } else {
                            requestDisallowInterceptTouchEvent(false);
                        }
                    } else {
                        requestDisallowInterceptTouchEvent(true);
                    }
                } else {
                    // Neither edge applies, so the child scrolls normally and ancestors are asked
                    // not to intercept.
                    mIsBeingDragged = false;
                    requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                handlerFlush();
                break;
            case MotionEvent.ACTION_UP:
                handlerFlush();
                break;
            default:
                break;
        }
        // While dragging, events are used here and children only get a cancel when the drag
        // starts; otherwise normal dispatch runs.
        if (mIsBeingDragged && !wasDragged && action != MotionEvent.ACTION_DOWN) {
            MotionEvent cancel = MotionEvent.obtain(ev);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.dispatchTouchEvent(cancel);
            cancel.recycle();
        }
        // A drag handed back to the child starts the gesture anew for it, as it had a cancel.
        if (wasDragged && !mIsBeingDragged && action == MotionEvent.ACTION_MOVE) {
            MotionEvent down = MotionEvent.obtain(ev);
            down.setAction(MotionEvent.ACTION_DOWN);
            super.dispatchTouchEvent(down);
            down.recycle();
        }
        // While dragging, the event is consumed here and the children never see it.
        return !mIsBeingDragged ? super.dispatchTouchEvent(ev) : mIsBeingDragged;
    }

    /**
     * 是否处于刷新状态
     *
     * @return
     */
    private boolean canChildScrollUp() {
        // True when the content is at its top: for lists the first item is visible, otherwise
        // scrollY is 0.
        if (mTarget instanceof AbsListView) {
            return isFirstItemVisible();
        } else {
            return mTarget.getScrollY() == 0;
        }
    }

    /**
     * 是否处于向上刷新状态
     *
     * @return
     */
    private boolean canChildScrollDown() {
        // True when the content is at its end: last list item visible, ScrollView scrolled to its
        // bottom, or any other view unable to scroll further down.
        if (mTarget instanceof AbsListView) {
            Log.e("msg", "sLastItemVisible():::" + isLastItemVisible());
            return isLastItemVisible();
        } else if (mTarget instanceof ScrollView) {
            int childHeight = ((ScrollView) mTarget).getChildAt(0).getHeight();
            // True when scrollY reaches the height of the ScrollView's child minus the viewport.
            return mTarget.getScrollY() >= childHeight - mTarget.getHeight();
        } else {
            return !mTarget.canScrollVertically(1);
        }
    }

    private boolean isFirstItemVisible() {
        final AbsListView absListView = (AbsListView) mTarget;
        final Adapter adapter = absListView.getAdapter();
        // No adapter or an empty one counts as being at the top.
        if (null == adapter || adapter.isEmpty()) {
            return true;
        } else {
            // Positions 0 and 1 both qualify, as long as the first child's top is not above the
            // list's top.
            if (absListView.getFirstVisiblePosition() <= 1) {
                final View firstVisibleChild = absListView.getChildAt(0);
                if (firstVisibleChild != null) {
                    return firstVisibleChild.getTop() >= absListView.getTop();
                }
            }
        }
        return false;
    }

    /**
     * 滚动到底部
     *
     * @return
     */
    private boolean isLastItemVisible() {
        final AbsListView absListView = (AbsListView) mTarget;
        final Adapter adapter = absListView.getAdapter();
        // No adapter or an empty one counts as being at the end.
        if (null == adapter || adapter.isEmpty()) {
            return true;
        } else {
            final int lastItemPosition = absListView.getCount() - 1;
            final int lastVisiblePosition = absListView.getLastVisiblePosition();
            // The last or second-to-last position qualifies; with 20 items, last visible 18 or 19,
            // and the child index is that minus the first visible position.
            if (lastVisiblePosition >= lastItemPosition - 1) {
                final int childIndex = lastVisiblePosition
                        - absListView.getFirstVisiblePosition();
                final View lastVisibleChild = absListView.getChildAt(childIndex);
                if (lastVisibleChild != null) {
                    return lastVisibleChild.getBottom() <= absListView.getBottom();
                }
            }
        }
        return false;
    }

    /**
     * 注册刷新接口
     */
    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    /**
     * onRefresh follows a header release past its height, onLoadMore a footer release; neither
     * fires while mRefreshing is set.
     */
    public interface OnRefreshListener {
        public void onRefresh();

        public void onLoadMore();
    }

    /**
     * 上部分滚动事件
     */
    private OnViewOffset upOffset;

    /**
     * 底部分滚动事件
     */
    private OnViewOffset downOffset;

    public void setUpOnViewOffset(OnViewOffset offset) {
        upOffset = offset;
    }

    public void setDownOnViewOffset(OnViewOffset offset) {
        downOffset = offset;
    }

    /***
     * 恢复视图滚动
     *
     */
    public interface OnViewOffset {
        public static final int STATE_NORMAL = 0;
        public static final int STATE_REFRESH = 1;
        public static final int STATE_LOAD = 2;

        /**
         * 视图滚动
         *
         * @param offsetY   滚动值
         * @param curOffset 当前整体偏移值
         * @param maxOffset 当前整体高度
         */
        public void onOffset(int offsetY, int curOffset, int maxOffset);

        /**
         * 变换State状态
         *
         * @param state
         */
        public void changeState(int state);

        public void doAnim(boolean isAnim);
    }
}
