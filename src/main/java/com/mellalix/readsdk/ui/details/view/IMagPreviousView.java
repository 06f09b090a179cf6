/*
 * Callback that passes a MagPreviousEty of earlier magazine issues to the view.
 */
package com.mellalix.readsdk.ui.details.view;

import com.mellalix.readsdk.ety.MagPreviousEty;

public interface IMagPreviousView {
    /**
     * 获取往期期刊成功
     */
    void loadMagPrevious(MagPreviousEty magPrevious);
}
