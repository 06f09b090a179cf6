/*
 * ListView that acts as its own scroll listener, forwarding events to an outside listener and
 * calling onLoad on each onScroll to ask ILoadMoreData for the next page once the last row is
 * visible. A footer from refresh_footer_view is added at construction and shown only while
 * setNextUrl holds a non-empty URL, the same condition that enables loading. changeIsLoad switches
 * loading directly, for example to stop repeated calls while a page loads.
 */
package com.bratevel.pull.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.bratevel.mobileforcamera.reader.R;

public class MyLoadMoreListView extends ListView implements AbsListView.OnScrollListener, ILoadMoreHandler {
    private View footView;
    private OnScrollListener mScrollListener;
    private int mTotalItemCount;
    private boolean isLoad = false;
    private String nextUrl = null;
    private ILoadMoreData iload;

    public MyLoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initProperty();
    }

    private void initProperty() {
        super.setOnScrollListener(this);
        initFootView();
    }

    /**
     * The whole inflated layout becomes the list footer, but only its inner view found by id has
     * its visibility switched.
     */
    private void initFootView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.refresh_footer_view, null);
        footView = view.findViewById(R.id.xlistview_footer_parant_ll);
        addFooterView(view);
        setVerticalScrollBarEnabled(false);
        //底部拉长要求此属性
        setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    public MyLoadMoreListView(Context context) {
        super(context);
        initProperty();
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        mScrollListener = l;
    }

    @Override
    public void setILoadMoreData(ILoadMoreData iload) {
        this.iload = iload;
    }

    /**
     * A non-empty URL enables loading and shows the footer; null or empty disables loading and
     * hides it.
     */
    @Override
    public void setNextUrl(String next) {
        this.nextUrl = next;
        isLoad = !isNextUrl();
        if (!isNextUrl()) {
            footView.setVisibility(View.VISIBLE);
        } else {
            footView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (null != mScrollListener) {
            mScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
        mTotalItemCount = totalItemCount;
        if (null != mScrollListener) {
            mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
        onLoad();
    }

    @Override
    public void onLoad() {
        if (iload != null && isLoad == true) {
            // totalItemCount includes the footer row, so with 20 items plus footer this fires when
            // position 20, the footer, is visible.
            if (getLastVisiblePosition() == mTotalItemCount - 1) {
                iload.onLoadMore(nextUrl);
            }
        }
    }

    @Override
    public void changeIsLoad(boolean is) {
        this.isLoad = is;
    }

    public boolean isNextUrl() {
        return TextUtils.isEmpty(nextUrl);
    }
}
