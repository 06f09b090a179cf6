// Stand-in for BaseRecyclerViewAdapterHelper 2.9.x (com.chad.library), not served here: the footer
// row of a BaseQuickAdapter's load-more. A subclass names its layout and the three views shown
// while loading, after a failure and at the end; the adapter keeps the status.
package com.chad.library.adapter.base.loadmore;

import com.chad.library.adapter.base.BaseViewHolder;

public abstract class LoadMoreView {

    public static final int STATUS_DEFAULT = 1;
    public static final int STATUS_LOADING = 2;
    public static final int STATUS_FAIL = 3;
    public static final int STATUS_END = 4;

    private int mLoadMoreStatus = STATUS_DEFAULT;

    public void setLoadMoreStatus(int loadMoreStatus) {
        this.mLoadMoreStatus = loadMoreStatus;
    }

    public int getLoadMoreStatus() {
        return mLoadMoreStatus;
    }

    /** Shows the one view that matches the status; STATUS_DEFAULT shows the loading view. */
    public void convert(BaseViewHolder holder) {
        boolean fail = mLoadMoreStatus == STATUS_FAIL;
        boolean end = mLoadMoreStatus == STATUS_END;
        // STATUS_DEFAULT shows the loading view here; the library hides all three views then.
        holder.setGone(getLoadingViewId(), !fail && !end);
        holder.setGone(getLoadFailViewId(), fail);
        holder.setGone(getLoadEndViewId(), end);
    }

    public abstract int getLayoutId();

    protected abstract int getLoadingViewId();

    protected abstract int getLoadFailViewId();

    protected abstract int getLoadEndViewId();

    /** The view that retries the load when the footer shows a failure. */
    public int getFailViewId() {
        return getLoadFailViewId();
    }
}
