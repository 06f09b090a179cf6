/*
 * Receives a user-like result of type T, or a failure code with its message.
 */
package com.mellalix.readsdk.ui.search.view;

public interface IUserLikeView<T> {

    void getUserLikeSuccess(T t);

    void getUserLikeFail(int code, String msg);
}
