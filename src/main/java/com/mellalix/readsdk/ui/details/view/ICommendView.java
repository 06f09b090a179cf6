/*
 * Callback that passes a loaded CommendEty record to the details view.
 */
package com.mellalix.readsdk.ui.details.view;

import com.mellalix.readsdk.ety.CommendEty;

public interface ICommendView {
    /**
     * 加载推荐信息
     */
    void loadCommend(CommendEty commend);
}
