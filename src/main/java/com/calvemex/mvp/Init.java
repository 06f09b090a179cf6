/*
 * Declares the setup steps a screen supplies: its layout resource, a presenter instance, extra
 * data read with the saved state, and view and click wiring on the root view.
 */
package com.calvemex.mvp;

import android.os.Bundle;
import android.view.View;

/**
 * 界面初始化接口
 *
 * @param <P> Presenter类型
 */
public interface Init<P extends IPresenter> {
    /**
     * 初始化需要展示的视图布局
     */
    int getLayoutRes();

    /**
     * 创建Presenter实例
     */
    P createPresenter();

    /**
     * 初始化界面需要的数据
     */
    void initExtraData(Bundle savedInstanceState);

    /**
     * 初始化界面视图以及点击事件的处理
     */
    void initViews(View rootView, Bundle savedInstanceState);

    /**
     * Resource ids are never 0, so 0 can mark "no layout".
     */
    int INVALID_LAYOUT = 0;
}
