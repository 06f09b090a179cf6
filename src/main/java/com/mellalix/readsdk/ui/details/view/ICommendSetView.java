/*
 * Callback that reports the result of a commend setting, with a flag and text.
 */
package com.mellalix.readsdk.ui.details.view;

public interface ICommendSetView {
    /**
     * 设置推荐收藏成功
     */
    void loadCommendSet(boolean isBook, String content);
}
