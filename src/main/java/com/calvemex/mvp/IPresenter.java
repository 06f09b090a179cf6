package com.calvemex.mvp;

/**
 * 界面的Presenter接口
 */
public interface IPresenter {
}
