// Stand-in for SmartRefreshLayout 1.1.x (com.scwang.smartrefresh), not served here: told both of a
// pull-down refresh and of a load-more.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshLoadMoreListener extends OnLoadMoreListener {
    void onRefresh(RefreshLayout refreshLayout);
}
