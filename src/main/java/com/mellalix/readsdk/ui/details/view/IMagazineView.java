/*
 * Callback that passes a MagInfoEty with magazine issue details to the view.
 */
package com.mellalix.readsdk.ui.details.view;

import com.mellalix.readsdk.ety.MagInfoEty;

public interface IMagazineView {
    /**
     * 获取期刊详情成功
     */
    void loadMagazine(MagInfoEty magInfo);
}
