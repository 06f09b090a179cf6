// Stand-in for SmartRefreshLayout 1.1.x (com.scwang.smartrefresh), not served here: a layout that
// wraps one content view, lets it be pulled down at its top to refresh and pulled up at its end
// (or a list scrolled to its end) to load more, shows a line of state text in the uncovered
// header or footer, and calls its listeners until the caller finishes the load.
package com.scwang.smartrefresh.layout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    private static final int STATE_NONE = 0;
    private static final int STATE_REFRESHING = 1;
    private static final int STATE_LOADING = 2;

    private View mContent;
    private final TextView mHeader;
    private final TextView mFooter;
    private final int mTouchSlop;
    private final int mTriggerHeight;

    private boolean mEnableRefresh = true;
    private boolean mEnableLoadMore = false;
    private boolean mManualLoadMore = false;
    private boolean mNoMoreData = false;
    private int mState = STATE_NONE;

    private OnRefreshLoadMoreListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;

    private float mDownY;
    private boolean mDragging;
    private float mOffset;
    private ValueAnimator mAnimator;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mTriggerHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
        mHeader = newStateView(context);
        mFooter = newStateView(context);
    }

    private TextView newStateView(Context context) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        // laid out by hand, and measured even while no content has added it: its text may change then
        view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, mTriggerHeight));
        return view;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ensureContent();
    }

    private void ensureContent() {
        if (mContent != null || getChildCount() == 0) {
            return;
        }
        mContent = getChildAt(0);
        addView(mHeader);
        addView(mFooter);
        if (mContent instanceof RecyclerView) {
            ((RecyclerView) mContent).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    if (dy > 0 && !recyclerView.canScrollVertically(1) && canLoadMore()) {
                        startLoadMore(0);
                    }
                }
            });
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        ensureContent();
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (mContent != null) {
            measureChild(mContent, widthMeasureSpec, heightMeasureSpec);
            if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
                height = mContent.getMeasuredHeight();
            }
            if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
                width = mContent.getMeasuredWidth();
            }
        }
        int stateSpec = MeasureSpec.makeMeasureSpec(mTriggerHeight, MeasureSpec.EXACTLY);
        int widthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        mHeader.measure(widthSpec, stateSpec);
        mFooter.measure(widthSpec, stateSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        if (mContent != null) {
            mContent.layout(0, 0, mContent.getMeasuredWidth(), mContent.getMeasuredHeight());
        }
        mHeader.layout(0, -mTriggerHeight, width, 0);
        mFooter.layout(0, height, width, height + mTriggerHeight);
        applyOffset(mOffset);
    }

    // ---- gestures ----

    private boolean canRefresh() {
        return mEnableRefresh && mState == STATE_NONE && mContent != null;
    }

    private boolean canLoadMore() {
        return mEnableLoadMore && !mNoMoreData && mState == STATE_NONE && mContent != null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                startDragIfPulled(ev.getY());
                break;
            default:
                break;
        }
        return mDragging;
    }

    /** A pull starts once the finger has moved past the slop toward an end the content is at. */
    private void startDragIfPulled(float y) {
        float dy = y - mDownY;
        if (mDragging || Math.abs(dy) <= mTouchSlop) {
            return;
        }
        if (dy > 0 && canRefresh() && !mContent.canScrollVertically(-1)) {
            mDragging = true;
        } else if (dy < 0 && mEnableLoadMore && mState == STATE_NONE && mContent != null && !mContent.canScrollVertically(1)) {
            mDragging = true;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                startDragIfPulled(ev.getY());
                if (!mDragging) {
                    return true;
                }
                float dy = (ev.getY() - mDownY) / 2;
                if (dy > 0 && canRefresh()) {
                    mHeader.setText(dy >= mTriggerHeight ? "松开后刷新" : "下拉刷新");
                    applyOffset(dy);
                } else if (dy < 0 && mEnableLoadMore) {
                    mFooter.setText(mNoMoreData ? "没有更多了"
                            : -dy >= mTriggerHeight ? "松开加载更多" : "上拉加载更多");
                    applyOffset(dy);
                } else {
                    applyOffset(0);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!mDragging) {
                    return false;
                }
                mDragging = false;
                if (mOffset >= mTriggerHeight && canRefresh()) {
                    startRefresh();
                } else if (-mOffset >= mTriggerHeight && canLoadMore()) {
                    startLoadMore(-mTriggerHeight);
                } else {
                    animateOffset(0);
                }
                return true;
            default:
                return mDragging;
        }
    }

    private void startRefresh() {
        mState = STATE_REFRESHING;
        mNoMoreData = false;
        mHeader.setText("正在刷新");
        animateOffset(mTriggerHeight);
        if (mRefreshListener != null) {
            mRefreshListener.onRefresh(this);
        }
    }

    private void startLoadMore(float offset) {
        mState = STATE_LOADING;
        mFooter.setText("正在加载");
        animateOffset(offset);
        if (mLoadMoreListener != null) {
            mLoadMoreListener.onLoadMore(this);
        }
    }

    private void applyOffset(float offset) {
        mOffset = offset;
        if (mContent != null) {
            mContent.setTranslationY(offset);
        }
        mHeader.setTranslationY(offset);
        mFooter.setTranslationY(offset);
    }

    private void animateOffset(float target) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofFloat(mOffset, target);
        mAnimator.setDuration(200);
        mAnimator.addUpdateListener(animation -> applyOffset((Float) animation.getAnimatedValue()));
        mAnimator.start();
    }

    // ---- the caller's side ----

    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
        mEnableLoadMore = mEnableLoadMore || (!mManualLoadMore && listener != null);
        return this;
    }

    public RefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        mRefreshListener = listener;
        return setOnLoadMoreListener(listener);
    }

    @Override
    public RefreshLayout setEnableRefresh(boolean enabled) {
        mEnableRefresh = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        mManualLoadMore = true;
        mEnableLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        if (mState == STATE_LOADING) {
            mState = STATE_NONE;
            animateOffset(0);
        }
        return this;
    }

    /** Ends the load and loads no more until the next refresh. */
    @Override
    public RefreshLayout finishLoadMoreWithNoMoreData() {
        finishLoadMore();
        mNoMoreData = true;
        mFooter.setText("没有更多了");
        return this;
    }

    /** Sets or clears the state that loads no more until the next refresh. */
    public RefreshLayout setNoMoreData(boolean noMoreData) {
        // Only the flag changes here, so a running load goes on and the footer text stays as it
        // was until the next pull or finishLoadMoreWithNoMoreData; the library's
        // setNoMoreData(true) instead ends a running refresh or load with no more data, and
        // otherwise passes the new state on to its footer.
        mNoMoreData = noMoreData;
        return this;
    }

    /** Ends whichever of a refresh or a load-more is running. */
    @Override
    public RefreshLayout closeHeaderOrFooter() {
        mState = STATE_NONE;
        animateOffset(0);
        return this;
    }
}
