package com.sdk.callback;

/**
 * Each request reports through onSuccess or onFailed.
 */
public interface RequestCallback<T> {

    /**
     * 请求成功
     *
     * @param t 返回实体
     */
    void onSuccess(T t);

    /**
     * 请求失败
     *
     * @param code   code值
     * @param errMsg 错误信息
     */
    void onFailed(int code, String errMsg);
}
