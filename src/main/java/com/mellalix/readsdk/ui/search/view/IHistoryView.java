/*
 * Callbacks a history presenter uses to report stored keywords or their absence.
 */
package com.mellalix.readsdk.ui.search.view;

public interface IHistoryView<T> {

    void getHistorySuccess(T t);

    void getHistoryEmpty();
}
