/*
 * Callback that passes a ResourceInfoEty for display on the details screen.
 */
package com.mellalix.readsdk.ui.details.view;

import com.mellalix.readsdk.ety.ResourceInfoEty;

public interface IResourceView {
    /**
     * 显示详情
     */
    void loadResource(ResourceInfoEty resourceInfo);
}
