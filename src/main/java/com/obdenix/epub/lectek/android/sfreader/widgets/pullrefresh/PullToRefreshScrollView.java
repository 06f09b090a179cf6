/*
 * Wraps a ScrollView in the vertical pull-to-refresh base class: this class creates the inner
 * ScrollView and tells the base when it sits at the top or bottom, so a pull can start there.
 */
package com.obdenix.epub.lectek.android.sfreader.widgets.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

import com.mellalix.readsdk.R;

/**
 * 可下拉刷新的ScrollView
 */
public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {

    public PullToRefreshScrollView(Context context) {
        super(context);
    }

    public PullToRefreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullToRefreshScrollView(Context context, Mode mode) {
        super(context, mode);
    }

    public PullToRefreshScrollView(Context context, Mode mode, AnimationStyle animStyle) {
        super(context, mode, animStyle);
    }

    @Override
    public final Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }

    @Override
    protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
        ScrollView scrollView = new ScrollView(context, attrs);
        // Gives the inner view a fixed resource id, so it can be looked up by that id.
        scrollView.setId(R.id.scrollview);
        return scrollView;
    }

    @Override
    protected boolean isReadyForPullStart() {
        // A pull from the start is allowed only when the view is scrolled fully to the top.
        return mRefreshableView.getScrollY() == 0;
    }

    @Override
    protected boolean isReadyForPullEnd() {
        View scrollViewChild = mRefreshableView.getChildAt(0);
        if (null != scrollViewChild) {
            // Example: a child 1500 px tall in a wrapper 600 px tall is at the end once scrollY ≥
            // 900; a child shorter than the wrapper gives a negative limit, so it always counts as
            // at the end.
            return mRefreshableView.getScrollY() >= (scrollViewChild.getHeight() - getHeight());
        }
        // A ScrollView with no child is never ready for a pull from the end.
        return false;
    }

    /**
     * Forwards both strings to the header layout and does nothing when no header exists.
     */
    public void setHeaderUI(String text1, String text2) {
        if (mHeaderLayout != null) {
        	mHeaderLayout.setHeaderUI(text1, text2);
        }
    }
}
