/*
 * Actions a book list offers in edit mode: entering and leaving it, selecting all or none,
 * deleting, and loading data.
 */
package com.drarorel.android.nlc.myinterface;

public interface InterBookList {
    void setEditState();
    void selectAll();
    void UnselectAll();
    void setNormalState();
    void delect();
    void loaddata();
}
