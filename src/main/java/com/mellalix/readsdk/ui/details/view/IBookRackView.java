/*
 * Callback that passes a loaded BookRackEty bookshelf record to the details view.
 */
package com.mellalix.readsdk.ui.details.view;

import com.mellalix.readsdk.ety.BookRackEty;

public interface IBookRackView {
    /**
     * 加载书架信息
     */
    void loadBookRack(BookRackEty inBook);
}
