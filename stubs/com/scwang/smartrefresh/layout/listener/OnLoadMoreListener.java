// Stand-in for SmartRefreshLayout 1.1.x (com.scwang.smartrefresh), not served here: told when the
// user pulls up past the end of the content, or scrolls a list to its end.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnLoadMoreListener {
    void onLoadMore(RefreshLayout refreshLayout);
}
