/*
 * Loading, empty and network-error display callbacks that screens such as BaseFragment implement.
 */
package com.mellalix.readsdk.base;

/**
 * 接口
 */
public interface IBaseControl {

    void showLoading();

    void hideLoading();

    void showEmpty();

    void showNetError();
}
