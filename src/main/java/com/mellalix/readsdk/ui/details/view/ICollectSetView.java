/*
 * Callback that reports the result of a collect setting, with a flag and text.
 */
package com.mellalix.readsdk.ui.details.view;

public interface ICollectSetView {
    /**
     * 设置收藏成功
     */
    void loadCollectSet(boolean isBook, String content);
}
