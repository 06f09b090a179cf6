/*
 * Lays out header, content and footer as three children and changes the header or footer height as
 * the finger drags. Touches go to the content until a vertical drag starts at its top or end; then
 * this view takes the gesture. On release the bar either collapses or stays at a fixed height and
 * calls the listener. busy blocks new pulls until the matching finish call.
 */
package com.drarorel.android.nlc.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A vertical layout around one scrolling view (a list or a scroll view): pulling it down at its top
 * shows the header and, on release past the header's height, asks its listener to refresh; pulling
 * it up at its end shows the footer and asks for the next page. The owner calls
 * onHeaderRefreshFinish / onFooterLoadFinish when the data has come.
 */
public class AbPullToRefreshView extends LinearLayout {

    public interface OnHeaderRefreshListener {
        void onHeaderRefresh(AbPullToRefreshView view);
    }

    public interface OnFooterLoadListener {
        void onFooterLoad(AbPullToRefreshView view);
    }

    /** The pull header: a progress wheel and a state text. */
    public static class HeaderView extends LinearLayout {
        final ProgressBar progressBar;
        final TextView textView;

        HeaderView(Context context) {
            super(context);
            setGravity(Gravity.CENTER);
            progressBar = new ProgressBar(context);
            textView = new TextView(context);
            addView(progressBar, new LayoutParams(ViewUtils.dip2px(context, 24), ViewUtils.dip2px(context, 24)));
            addView(textView);
        }

        public void setHeaderProgressBarDrawable(Drawable drawable) {
            progressBar.setIndeterminateDrawable(drawable);
        }
    }

    /** The load-more footer: a progress wheel and a state text. */
    public static class FooterView extends HeaderView {
        FooterView(Context context) {
            super(context);
        }

        public void setFooterProgressBarDrawable(Drawable drawable) {
            progressBar.setIndeterminateDrawable(drawable);
        }
    }

    private final HeaderView headerView;
    private final FooterView footerView;
    /**
     * 50dp in pixels: both the pull distance needed to trigger a refresh or load and the height a
     * bar keeps while busy.
     */
    private final int barHeight;
    private View contentView;
    private OnHeaderRefreshListener headerListener;
    private OnFooterLoadListener footerListener;
    private boolean pullRefreshEnable = true;
    /**
     * True from a triggering release until onHeaderRefreshFinish or onFooterLoadFinish; while it
     * is set, no new pull is intercepted.
     */
    private boolean busy;
    /**
     * Raw Y of the ACTION_DOWN. It is not updated during moves, so every distance is measured from
     * the start of the gesture.
     */
    private float lastY;
    /** +1 while the header is pulled, -1 while the footer is, 0 otherwise. */
    private int pulling;

    public AbPullToRefreshView(Context context) {
        this(context, null);
    }

    public AbPullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        barHeight = ViewUtils.dip2px(context, 50);
        headerView = new HeaderView(context);
        footerView = new FooterView(context);
        // Added in the constructor with zero height, before inflation adds the layout's children,
        // so it is child 0 and the first declared child becomes child 1.
        addView(headerView, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Assumes the scrolling view is the first child declared in the layout; the footer is then
        // appended after it with zero height.
        contentView = getChildAt(1);
        addView(footerView, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
    }

    public HeaderView getHeaderView() {
        return headerView;
    }

    public FooterView getFooterView() {
        return footerView;
    }

    public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
        headerListener = listener;
    }

    public void setOnFooterLoadListener(OnFooterLoadListener listener) {
        footerListener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        // Only blocks header pulls; footer loading depends only on whether a footer listener is
        // set.
        pullRefreshEnable = enable;
    }

    public void onHeaderRefreshFinish() {
        busy = false;
        setBarHeight(headerView, 0);
    }

    public void onFooterLoadFinish() {
        busy = false;
        setBarHeight(footerView, 0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            lastY = ev.getRawY();
            // Not intercepting the down lets the content receive it and scroll normally until a
            // pull is recognised.
            return false;
        }
        if (ev.getAction() == MotionEvent.ACTION_MOVE && !busy) {
            float dy = ev.getRawY() - lastY;
            // A drag of more than 5 raw pixels down takes over the gesture when refresh is
            // enabled, a listener is set and the content is at its top.
            if (dy > 5 && pullRefreshEnable && headerListener != null && atTop()) {
                pulling = 1;
                return true;
            }
            if (dy < -5 && footerListener != null && atBottom()) {
                pulling = -1;
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Half the finger travel since the down, so a bar grows at half speed; for example, a
        // 240px drag gives a 120px header.
        float distance = (event.getRawY() - lastY) / 2;
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                if (pulling == 1) {
                    setBarHeight(headerView, (int) Math.max(0, distance));
                    // The text changes to 松开刷新 once the half distance reaches barHeight, that is,
                    // after twice barHeight of finger travel.
                    headerView.textView.setText(distance >= barHeight ? "松开刷新" : "下拉刷新");
                } else if (pulling == -1) {
                    setBarHeight(footerView, (int) Math.max(0, -distance));
                    footerView.textView.setText(-distance >= barHeight ? "松开加载" : "上拉加载");
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The sign is flipped for the footer so release always receives a positive pull
                // length.
                release(pulling == 1 ? distance : -distance);
                return true;
            default:
                return true;
        }
    }

    private void release(float distance) {
        int side = pulling;
        // Reset first so the next gesture starts unpulled; an up with no intercepted pull returns
        // here and does nothing.
        pulling = 0;
        if (side == 0) {
            return;
        }
        HeaderView bar = side == 1 ? headerView : footerView;
        if (distance < barHeight) {
            setBarHeight(bar, 0);
            return;
        }
        // Set before the listener runs, so a finish call made synchronously inside the listener
        // still clears it.
        busy = true;
        setBarHeight(bar, barHeight);
        bar.textView.setText(side == 1 ? "正在刷新..." : "正在加载...");
        if (side == 1) {
            headerListener.onHeaderRefresh(this);
        } else {
            footerListener.onFooterLoad(this);
        }
    }

    private void setBarHeight(View bar, int height) {
        // The cast holds because both bars were added with LinearLayout params; setting them again
        // requests a new layout.
        LayoutParams params = (LayoutParams) bar.getLayoutParams();
        params.height = height;
        bar.setLayoutParams(params);
    }

    private boolean atTop() {
        if (contentView instanceof AbsListView) {
            AbsListView list = (AbsListView) contentView;
            return list.getChildCount() == 0
                    || (list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() >= list.getPaddingTop());
        }
        return contentView != null && !contentView.canScrollVertically(-1);
    }

    private boolean atBottom() {
        if (contentView instanceof AbsListView) {
            AbsListView list = (AbsListView) contentView;
            int count = list.getCount();
            return count > 0 && list.getLastVisiblePosition() == count - 1
                    && list.getChildAt(list.getChildCount() - 1).getBottom() <= list.getHeight() - list.getPaddingBottom();
        }
        return contentView != null && !contentView.canScrollVertically(1);
    }
}
