/*
 * Callbacks that deliver hot-search words, a failure or an empty result.
 */
package com.mellalix.readsdk.ui.search.view;

public interface IHotView<T> {
    void getHotSuccess(T t);
    void getHotFail(int code, String msg);
    void getHotEmpty();
}
