/*
 * A RelativeLayout that slides its content child down to reveal a RefreshHeadView and triggers a
 * refresh when the content is released far enough. dispatchTouchEvent watches every gesture; when
 * isInterceptHeadMove accepts it, each move shifts the content by a damped delta and reports the
 * offset and state to the header through OnViewOffset. On release handlerFlush either animates the
 * content to the header's height, which calls OnRefreshListener.onRefresh, or back to zero;
 * computeScroll applies the Scroller animation frame by frame. The owner calls onRefreshComplete
 * and onLoadMoreComplete to end the refresh and load-more phases that block further requests.
 */
package com.bratevel.pull.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.RelativeLayout;
import android.widget.Scroller;

public class PullToRefreshView extends RelativeLayout implements
        ILoadMoreData {


    /**
     * The content view, taken from the last child that is not a RefreshHeadView; every offset here
     * is its top edge within this layout.
     */
    private View mTarget;
    private int mTouchSlop;
    /**
     * Position at ACTION_DOWN used by isInterceptHeadMove; mLastY is also reset when a drag brings
     * the content back to top 0.
     */
    private float mLastY;
    private float mLastX;
    private RefreshHeadView mRefreshHeadView;
    /**
     * Y of the previous event, so each move's dy is the delta since the last event, not since the
     * gesture began.
     */
    private float mLastMotionY;
    /**
     * Measured header height; it stays zero until the first global layout, which makes openView
     * defer itself.
     */
    private int mRefreshHeadHeight = 0;
    private boolean openOnLayout;
    /**
     * Content top after the latest drag step or animation frame; it is compared with
     * mRefreshHeadHeight to choose between opening and closing.
     */
    private int mCurrentOffsetTop;
    /**
     * Set when onRefresh is called and cleared by closeView; while it is set, further refreshes
     * and load-more requests are ignored.
     */
    private boolean mRefreshing = false;
    /**
     * True from loadMore until onLoadMoreComplete; it blocks header drags during that time.
     */
    private boolean isLoadMore = false;
    private ILoadMoreHandler iloadHandler;

    private OnRefreshListener mListener;
    private boolean mIsBeingDragged = false;
    private Scroller mScroller;


    public PullToRefreshView(Context context) {
        this(context, null);
    }

    public PullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setWillNotDraw(false);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ensureTarget();
    }

    /**
     * Sorts the children into header and content, registers the header as the offset callback and,
     * if the content can load more, hands it this view as its data source. It runs once from
     * onFinishInflate, so children added later are not considered.
     */
    private void ensureTarget() {

        final int count = getChildCount();

        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            if (child instanceof RefreshHeadView) {
                mRefreshHeadView = (RefreshHeadView) child;
            } else {
                mTarget = child;
            }
        }

        if (mTarget == null || mRefreshHeadView == null) {
            new Throwable("mTarget  , mRefreshHeadView ,mRefreshFootView don't null");
        }

        // Records the header height after layout, runs any openView requested before that, and
        // then removes the listener.
        mRefreshHeadView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        mRefreshHeadHeight = mRefreshHeadView.getMeasuredHeight();
                        if (openOnLayout) {
                            openOnLayout = false;
                            openView();
                        }
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                            getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        } else {
                            getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                    }
                });
        setUpOnViewOffset(mRefreshHeadView);


        if (mTarget instanceof ILoadMoreHandler) {
            iloadHandler = (ILoadMoreHandler) mTarget;
            iloadHandler.setILoadMoreData(this);
        }
    }




    /**
     * Pull progress as a fraction of header height: a top of 90 with a 120 px header gives 0.75.
     */
    private float getCurrpercent() {
        return mCurrentOffsetTop * 1.0f / mRefreshHeadHeight;
    }

    //// 下拉
    private boolean handlerHeadOffsetY(int offY) {
        // Downward moves are damped to 0.6 and upward ones amplified to 1.4, so a 20 px pull moves
        // 12 px and a 10 px push back moves 14 px.
        if (offY > 0) {
            offY = (int) (offY * 0.6f);
        } else {
            offY = (int) (offY * 1.4f);
        }

        int currTop = mTarget.getTop();
        // Clamps the step so the content never rises above top 0: at top 10 a step of -14 becomes
        // -10.
        if (offY + currTop < 0) {
            offY = -currTop;
        }
        mTarget.offsetTopAndBottom(offY);
        mCurrentOffsetTop = mTarget.getTop();

        onOffset(offY, currTop, mRefreshHeadHeight, true);
        float percnet = 0f;
        // While the header is loading its state is left alone; otherwise it shows normal below
        // full height and refresh at or beyond it, so 130 of 120 gives refresh. Both paths return
        // true, so any accepted move counts as a drag.
        if (getChangeState() != OnViewOffset.STATE_LOAD) {
            percnet = getCurrpercent();
            if (percnet < 1.0f) {
                chagneState(OnViewOffset.STATE_NORMAL);
            } else {
                chagneState(OnViewOffset.STATE_REFRESH);
            }

        } else {
            return true;
        }
        return true;
    }

    /**
     * True when the content has been pulled down: its top is positive and its bottom extends past
     * this layout's height.
     */
    private boolean isTop() {
        int currTop = mTarget.getTop();
        int currBottom = mTarget.getBottom();
        if (currTop > 0 && currBottom > getHeight()) {
            return true;
        }

        return false;
    }

    /**
     * 刷新
     */
    private void handlerFlush() {
        // Only pulled-down content is settled: an offset of at least the header height opens and
        // refreshes, and anything less springs back to 0.
        if (isTop()) {
            if (mCurrentOffsetTop >= mRefreshHeadHeight) {
                openView();
            } else {
                closeView();
            }
        }
    }


    /*游标移动回调接口*/
    public interface OnViewOffset {
        /**
         * States reported to the header: normal while the pull is short, refresh once it passes
         * the header height, load while the refresh runs.
         */
        static final int STATE_NORMAL = 0;
        static final int STATE_REFRESH = 1;
        static final int STATE_LOAD = 2;

        /**
         * Receives the applied step, the top before that step and the header height.
         */
        void onOffset(int offY, int currTop, int headHeight);

        void changeState(int state);

        void doAnim(boolean isOpen);

        int getState();

    }

    /**
     * The header registered by ensureTarget; each wrapper below does nothing when it is null.
     */
    private OnViewOffset upOffset;


    /*游标当前状态*/
    private int getChangeState() {
        // Without a callback the state reads as -1, which is never STATE_LOAD, so
        // handlerHeadOffsetY still goes through its state choice.
        if (upOffset != null) {
            return upOffset.getState();
        }
        return -1;
    }

    private void chagneState(int state) {
        if (upOffset != null) {
            upOffset.changeState(state);
        }
    }

    private void onOffset(int offY, int currTop, int headHeight,
                          boolean isTop) {
        if (upOffset != null) {
            upOffset.onOffset(offY, currTop, headHeight);
        }
    }

    /**
     * Called by the owner when refreshing finishes: it resets the header text and ring, then
     * animates the content back to 0, which also clears mRefreshing.
     */
    public void onRefreshComplete() {
        chagneState(OnViewOffset.STATE_NORMAL);
        if (upOffset != null) {
            upOffset.doAnim(false);
        }

        closeView();
    }

    /**
     * Called by the owner when a page has loaded; clearing isLoadMore re-enables header drags and
     * further load-more requests, and the content receives the next address.
     */
    public void onLoadMoreComplete(String url) {
        isLoadMore = false;
        if (iloadHandler != null) {
            iloadHandler.setNextUrl(url);
        }

    }

    /**
     * Reached from openView; the listener is told only once per refresh because mRefreshing stays
     * set until closeView. The header switches to the load state even when no listener is set.
     */
    private void onRefreshData() {
        if (mRefreshing) {
            return;
        }

        if (upOffset != null) {
            upOffset.doAnim(true);
        }
        if (mListener != null) {
            mRefreshing = true;
            mListener.onRefresh();
        }

        chagneState(OnViewOffset.STATE_LOAD);
    }

    /**
     * Moves mTarget so its top equals the scroller's y; at 0 or full header height the offset
     * callback is skipped, and at 0 the redraw too.
     */
    private void updateUpLayout(int to) {
        int currT = mTarget.getTop();
        int offY = to - currT;
        mTarget.offsetTopAndBottom(offY);
        mCurrentOffsetTop = mTarget.getTop();
        if (mCurrentOffsetTop == 0) {
            return;
        } else if (mCurrentOffsetTop == mRefreshHeadHeight) {
            postInvalidate();
            return;
        }

        onOffset(offY, currT, mRefreshHeadHeight, true);
        postInvalidate();
    }

    /**
     * Animates the content from its current top to 0 over 400 ms, with computeScroll applying the
     * steps. mRefreshing is cleared at once, not when the animation ends.
     */
    public void closeView() {
        int currTop = mTarget.getTop();
        if (currTop < 0) {
            return;
        }
        int startY = currTop;
        int dy = -currTop;
        mScroller.startScroll(0, startY, 0, dy, 400);
        postInvalidate();
        mRefreshing = false;
    }

    public void openView() {
        // before the first layout the header has no height yet: open once it has
        if (mRefreshHeadHeight == 0) {
            openOnLayout = true;
            return;
        }
        int currTop = mTarget.getTop();
        // Already open: no new animation and no second refresh.
        if (currTop == mRefreshHeadHeight) {
            return;
        }
        int startY = currTop;
        // Scrolls toward the header height from either side; for example a top of 150 with a 120
        // px header gives dy -30.
        int dy = mRefreshHeadHeight - currTop;
        mScroller.startScroll(0, startY, 0, dy, 400);
        onRefreshData();
        postInvalidate();
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        if (mScroller.computeScrollOffset()) {
            int currY = mScroller.getCurrY();
            updateUpLayout(currY);
        }
    }

    /**
     * Decides whether a move belongs to the header: never during load-more, always when the
     * content is already pulled down, never when it is mostly horizontal, and otherwise only for a
     * downward move beyond the touch slop while canChildScrollUp returns true.
     */
    private boolean isInterceptHeadMove(MotionEvent e) {
        // Signed distance from the down point, positive when the finger has moved down.
        int y = (int) (e.getY() - mLastY);
        int absX = (int) (Math.abs((mLastX - e.getX())));
        int absY = (int) (Math.abs((mLastY - e.getY())));


        boolean isTeachTopView = false;
        if (isLoadMore) {

        } else if (isTop()) {
            isTeachTopView = true;
        } else if (absX > absY) {
            isTeachTopView = false;
        } else if (y > 0 && absY > absX) {
            if (absY > mTouchSlop && canChildScrollUp()) {
                isTeachTopView = true;
            }
        }

        return isTeachTopView;
    }


    /**
     * A new touch freezes any running open or close animation where it stands, so the drag
     * continues from the current offset.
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
        // Saved before the switch so the code after it can detect when ownership of the gesture
        // changes between this view and its children.
        final boolean wasDragged = mIsBeingDragged;
        switch (action) {
            case MotionEvent.ACTION_MOVE:
                int dy = (int) (y - mLastMotionY);
                mLastMotionY = y;
                if (isInterceptHeadMove(ev)) {
                    mIsBeingDragged = handlerHeadOffsetY(dy);
                    // Once the content is back at top 0, the drag is released to the child and
                    // mLastY restarts there, so a following downward move is measured afresh.
                    if (mIsBeingDragged && mCurrentOffsetTop == 0) {
                        mIsBeingDragged = false;
                        mLastY = ev.getY();
                    }
                } else {
                    mIsBeingDragged = false;
                }

                break;
            case MotionEvent.ACTION_UP:
                // Up and cancel both settle the content; the drag flag keeps its value until the
                // next down or move.
                handlerFlush();
                break;

            case MotionEvent.ACTION_CANCEL:
                handlerFlush();
                break;

            case MotionEvent.ACTION_DOWN:
                stopAnim();
                mLastX = ev.getX();
                mLastY = ev.getY();
                mLastMotionY = ev.getY();
                // At the down point both distances are 0, so the gesture is claimed only if the
                // content is already pulled down and no load-more is running.
                if (isInterceptHeadMove(ev)) {
                    mIsBeingDragged = true;
                } else {
                    mIsBeingDragged = false;
                }
                break;
        }

        Log.e("msg", "mIsBeingDragged;;;" + mIsBeingDragged);
        if (!mIsBeingDragged) {
            // A drag handed back to the child starts the gesture anew for it, as it had a cancel.
            if (wasDragged && action == MotionEvent.ACTION_MOVE) {
                MotionEvent down = MotionEvent.obtain(ev);
                down.setAction(MotionEvent.ACTION_DOWN);
                super.dispatchTouchEvent(down);
                down.recycle();
            }
            return super.dispatchTouchEvent(ev);
        }
        // Children that already saw this gesture receive a cancel when the header drag takes over.
        if (!wasDragged && action != MotionEvent.ACTION_DOWN) {
            MotionEvent cancel = MotionEvent.obtain(ev);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.dispatchTouchEvent(cancel);
            cancel.recycle();
        }
        // Returning true consumes the event, so the child sees none of it while the header drag
        // lasts.
        return mIsBeingDragged;
    }

    /**
     * Reports whether the content is at its start: list views check their first item,
     * MyRecyclerView uses its own isTop, and any other view needs scrollY 0.
     */
    private boolean canChildScrollUp() {

        if (mTarget instanceof AbsListView) {
            return isFirstItemVisible();
        } else if (mTarget instanceof MyRecyclerView) {
            MyRecyclerView myReCOM = (MyRecyclerView) mTarget;
            return myReCOM.isTop();
        }

        return mTarget.getScrollY() == 0;
    }


    /**
     * Empty or adapter-less lists count as being at the start; otherwise the first visible
     * position must be 0 or 1 and the first child's top must not be above the list's top.
     */
    private boolean isFirstItemVisible() {
        final AbsListView absListView = (AbsListView) mTarget;
        final Adapter adapter = absListView.getAdapter();
        if (adapter == null || adapter.isEmpty() == true) {
            return true;
        } else {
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
     * Counterpart of isFirstItemVisible for the end of the list: the last or second-to-last item
     * must be visible, and its bottom must not extend past the list's bottom.
     */
    @Deprecated
    boolean isLastItemVisible() {
        final AbsListView absListView = (AbsListView) mTarget;
        final Adapter adapter = absListView.getAdapter();

        if (adapter == null || adapter.isEmpty() == true) {
            return true;
        } else {
            final int lastItemPosition = absListView.getCount() - 1;
            final int lastVisiblePosition = absListView
                    .getLastVisiblePosition();
            if (lastVisiblePosition >= lastItemPosition - 1) {
                final int childIndex = lastVisiblePosition
                        - absListView.getFirstVisiblePosition();
                final View lastVisibleChild = absListView.getChildAt(childIndex);
                if (lastVisibleChild != null) {
                    return lastVisibleChild.getBottom() <= absListView
                            .getBottom();
                }
            }
        }
        return false;
    }


    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    public void setUpOnViewOffset(OnViewOffset offset) {
        this.upOffset = offset;
    }

    public interface OnRefreshListener {
        public void onRefresh();

        public void onLoadMore(String nextUrl);
    }

    /**
     * Entry point for the content, acting as its ILoadMoreData; each request goes through
     * loadMore's guards.
     */
    @Override
    public void onLoadMore(String nextUrl) {
        loadMore(nextUrl);
    }

    /**
     * Ignored while a refresh or another load runs; otherwise the content's changeIsLoad receives
     * false, isLoadMore is set, and the owner's onLoadMore gets the address.
     */
    private void loadMore(String nextUrl) {
        if (mRefreshing || isLoadMore) {
            return;
        }

        if (iloadHandler != null)
            iloadHandler.changeIsLoad(false);


        isLoadMore = true;
        if (mListener != null) {
            mListener.onLoadMore(nextUrl);
        }
    }

}
