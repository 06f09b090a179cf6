/*
 * Callback that reports the result of setting a bookshelf entry, with a flag and text.
 */
package com.mellalix.readsdk.ui.details.view;

public interface IBookRackSetView {
    /**
     * 设置书架成功
     */
    void loadBookRackSet(boolean isBook, String content);
}
