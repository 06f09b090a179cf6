/*
 * Supplies the footer layout and the ids of its loading, failed and end views to the adapter
 * library's load-more support, which switches between them.
 */
package com.drarorel.android.nlc.loadmore;

import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.drarorel.android.nlc.R;

/**
 * The list footer: loading, failed (tap to retry) or no more.
 */
public class CustomLoadMoreView extends LoadMoreView {

    @Override
    public int getLayoutId() {
        return R.layout.view_load_more;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.load_more_loading_view;
    }

    @Override
    protected int getLoadFailViewId() {
        return R.id.load_more_load_fail_view;
    }

    @Override
    protected int getLoadEndViewId() {
        return R.id.load_more_load_end_view;
    }
}
