/*
 * Combines a header and a child view made by the subclass in one LinearLayout, and resizes the
 * header as the user pulls down. onInterceptTouchEvent takes the gesture from the child once a
 * downward move passes the touch slop and the subclass reports that pulling may start.
 * onTouchEvent then sets the header's height from the finger's travel. On release it reports the
 * pull and collapses the header. The state field and the listener are updated together in
 * setState.
 */
package com.obdenix.epub.lectek.android.sfreader.widgets.pullrefresh;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A view that can be pulled down from its start: a header grows above the refreshable view while
 * pulling, and listeners hear PULL_TO_REFRESH when a pull starts, RELEASE_TO_REFRESH when it is let
 * go past the header's full height, and RESET afterwards.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH}

    public enum AnimationStyle {ROTATE, FLIP}

    public enum Orientation {VERTICAL, HORIZONTAL}

    public enum State {RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING}

    public interface OnPullEventListener<V extends View> {
        void onPullEvent(PullToRefreshBase<V> refreshView, State state, Mode direction);
    }

    /** The header shown while pulling: a title line and a hint line. */
    public static class HeaderLayout extends LinearLayout implements ILoadingLayout {

        private final TextView mTitle;
        private final TextView mHint;

        public HeaderLayout(Context context) {
            super(context);
            setOrientation(VERTICAL);
            setGravity(Gravity.CENTER);
            mTitle = new TextView(context);
            mHint = new TextView(context);
            addView(mTitle);
            addView(mHint);
        }

        public void setHeaderUI(String title, String hint) {
            mTitle.setText(title);
            mHint.setText(hint);
        }

        @Override
        public void setTextTypeface(Typeface tf) {
            mTitle.setTypeface(tf);
            mHint.setTypeface(tf);
        }

        @Override
        public void setPullLabel(CharSequence pullLabel) {
            mTitle.setText(pullLabel);
        }

        @Override
        public void setRefreshingLabel(CharSequence refreshingLabel) {
            mTitle.setText(refreshingLabel);
        }

        @Override
        public void setLastUpdatedLabel(CharSequence label) {
            mHint.setText(label);
        }

        @Override
        public void setReleaseLabel(CharSequence releaseLabel) {
            mTitle.setText(releaseLabel);
        }
    }

    /**
     * Header height is the finger's travel divided by this value, so the header grows at half the
     * finger's speed.
     */
    private static final float FRICTION = 2.0f;

    protected T mRefreshableView;
    protected HeaderLayout mHeaderLayout;
    private Mode mMode = Mode.PULL_FROM_START;
    private State mState = State.RESET;
    private OnPullEventListener<T> mOnPullEventListener;
    private final int mTouchSlop;
    /**
     * The height a pull must reach to count as a release: 64 dp, 128 px at density 2.
     */
    private final int mHeaderFullHeight;
    private float mDownY;
    private boolean mIsBeingDragged;

    public PullToRefreshBase(Context context) {
        this(context, (AttributeSet) null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHeaderFullHeight = (int) (64 * context.getResources().getDisplayMetrics().density);
        // Called from the constructor, so a subclass's override runs before that subclass's own
        // field initialisers have run.
        setOrientation(getPullToRefreshScrollDirection() == Orientation.VERTICAL ? VERTICAL : HORIZONTAL);
        mHeaderLayout = new HeaderLayout(context);
        // The header starts at zero height and only grows through setHeaderHeight.
        addView(mHeaderLayout, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        // Also called during construction, so the subclass must build its view without relying on
        // its own fields.
        mRefreshableView = createRefreshableView(context, attrs);
        addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public PullToRefreshBase(Context context, Mode mode) {
        this(context);
        mMode = mode;
    }

    public PullToRefreshBase(Context context, Mode mode, AnimationStyle animStyle) {
        this(context, mode);
    }

    public abstract Orientation getPullToRefreshScrollDirection();

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    protected abstract boolean isReadyForPullStart();

    protected abstract boolean isReadyForPullEnd();

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public void setOnPullEventListener(OnPullEventListener<T> listener) {
        mOnPullEventListener = listener;
    }

    public State getState() {
        return mState;
    }

    /**
     * Only pulling from the start counts; with the mode PULL_FROM_END alone, no pull ever begins.
     */
    private boolean canPull() {
        return (mMode == Mode.PULL_FROM_START || mMode == Mode.BOTH) && isReadyForPullStart();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = event.getY();
                mIsBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Only downward movement counts, since the difference must be positive and exceed
                // the slop.
                if (!mIsBeingDragged && event.getY() - mDownY > mTouchSlop && canPull()) {
                    mIsBeingDragged = true;
                    setState(State.PULL_TO_REFRESH);
                }
                break;
            default:
                break;
        }
        // Returning true takes the rest of the gesture from the child, so later events come to
        // onTouchEvent.
        return mIsBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = event.getY();
                // Returning true only when a pull may start asks for the moves that follow.
                return canPull();
            case MotionEvent.ACTION_MOVE:
                if (!mIsBeingDragged && event.getY() - mDownY > mTouchSlop && canPull()) {
                    mIsBeingDragged = true;
                    setState(State.PULL_TO_REFRESH);
                }
                if (mIsBeingDragged) {
                    // Example: a 100 px drag gives a 50 px header; upward movement is clamped to
                    // 0.
                    setHeaderHeight((int) Math.max(0, (event.getY() - mDownY) / FRICTION));
                    return true;
                }
                return false;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mIsBeingDragged) {
                    mIsBeingDragged = false;
                    // A cancel never counts as a release; only a lift with the header at full
                    // height or more does.
                    if (event.getAction() == MotionEvent.ACTION_UP
                            && mHeaderLayout.getLayoutParams().height >= mHeaderFullHeight) {
                        setState(State.RELEASE_TO_REFRESH);
                    }
                    setHeaderHeight(0);
                    // Listeners hear RELEASE_TO_REFRESH and then RESET straight after, and
                    // getState returns RESET once the finger is up.
                    setState(State.RESET);
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    private void setHeaderHeight(int height) {
        LayoutParams params = (LayoutParams) mHeaderLayout.getLayoutParams();
        // Capped at twice the full height: 256 px when the full height is 128.
        params.height = Math.min(height, mHeaderFullHeight * 2);
        mHeaderLayout.setLayoutParams(params);
    }

    private void setState(State state) {
        mState = state;
        if (mOnPullEventListener != null) {
            // Every event is reported with the direction PULL_FROM_START.
            mOnPullEventListener.onPullEvent(this, state, Mode.PULL_FROM_START);
        }
    }
}
