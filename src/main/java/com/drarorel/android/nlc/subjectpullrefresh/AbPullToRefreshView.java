/*
 * Adapts the shared pull-to-refresh view so its header and footer listeners receive this subclass
 * type. Each setter wraps the given listener in a lambda and registers that with the parent.
 */
package com.drarorel.android.nlc.subjectpullrefresh;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The pull-to-refresh layout of view.AbPullToRefreshView, with listeners that receive this type.
 */
public class AbPullToRefreshView extends com.drarorel.android.nlc.view.AbPullToRefreshView {

    public interface OnHeaderRefreshListener {
        void onHeaderRefresh(AbPullToRefreshView view);
    }

    public interface OnFooterLoadListener {
        void onFooterLoad(AbPullToRefreshView view);
    }

    public AbPullToRefreshView(Context context) {
        super(context);
    }

    public AbPullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
        // The lambda ignores the parent's view argument and passes this, so the callback gets this
        // subclass type without a cast. The listener must not be null, because the lambda calls it
        // on every refresh.
        super.setOnHeaderRefreshListener(view -> listener.onHeaderRefresh(this));
    }

    public void setOnFooterLoadListener(OnFooterLoadListener listener) {
        super.setOnFooterLoadListener(view -> listener.onFooterLoad(this));
    }
}
