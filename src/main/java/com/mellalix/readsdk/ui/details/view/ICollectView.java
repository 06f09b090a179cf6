/*
 * Callback that passes a loaded CollectEty record to the details view.
 */
package com.mellalix.readsdk.ui.details.view;

import com.mellalix.readsdk.ety.CollectEty;

public interface ICollectView {
    /**
     * 加载收藏信息
     */
    void loadCollect(CollectEty collect);
}
