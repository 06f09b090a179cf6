/*
 * Declares what a module view provides: layout ids for its content, empty, no-network,
 * no-permission and top toolbar states, methods to switch to each of those states, and the call
 * that inflates and returns its root view.
 */
package com.calvemex.mvp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * mvp之上的接口层
 */
public interface IModuleView {
    /**
     * 获取内容layout的id
     */
    int getContentLayoutId();

    /**
     * 获取空状态layout的id
     */
    int getEmptyLayoutId();

    /**
     * 获取无网络状态时layout的id
     */
    int getNetErrorLayoutId();

    /**
     * 获取未获取权限状态时layout的id
     */
    int getNotLimitId();

    /**
     * 获取顶部toolbar layout的id
     */
    int getHeadLayoutId();

    /**
     * 当用户设置了无网络或未获取权限等状态布局后，需要实现在某些状态下的操作
     */
    void showContextView();

    void showNetFailView();

    void showEmptyView();

    void showNotLimitView();

    /**
     * 初始化Module的视图界面
     */
    View initModule(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    /**
     * Uses -1 to mark an absent layout id, while Init uses 0 for the same idea, so the two
     * constants can't be swapped.
     */
    int INVALID_LAYOUT = -1;
}
