/*
 * Base SingleObserver for one-shot requests. SingleObserver's own onSuccess receives the single
 * BaseResponse; it forwards the data to onBusinessSuccess when the code equals "200", and
 * otherwise calls onFailure with the server's code and message. A null response maps to code "-1"
 * with the default message. Errors go through ExceptionEngine and reach onFailure with a string
 * code. The hook is named onBusinessSuccess because SingleObserver already defines onSuccess.
 */
package com.calvemex.common.base.net.response.observer;

import com.calvemex.common.base.net.exception.ApiException;
import com.calvemex.common.base.net.exception.ExceptionEngine;
import com.calvemex.common.base.net.request.NetConstant;
import com.calvemex.common.base.net.response.BaseResponse;
import com.calvemex.library.utils.StringUtils;
import com.calvemex.library.utils.ToastUtils;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

public abstract class BaseSingleResponseObserver<T> implements SingleObserver<BaseResponse<T>> {

    /**
     * The Disposable is not stored, so this observer keeps no handle for cancelling the request.
     */
    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onSuccess(BaseResponse<T> response) {
        if (response != null) {
            if (NetConstant.Codes.SUCCESS.equals(response.getErrorCode())) {
                onBusinessSuccess(response.getData());
            } else {
                onFailure(response.getErrorCode(), response.getErrorMsg());
            }
        } else {
            onFailure(NetConstant.Codes.DEFAULT_ERROR, NetConstant.Message.DEFAULT_ERROR_MSG);
        }
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
        ApiException apiException = ExceptionEngine.handleException(e);
        if (apiException != null) {
            onFailure(String.valueOf(apiException.getCode()), apiException.getMessage());
        }
    }

    /**
     * 请求成功
     *
     * @param data 返回的数据
     */
    public abstract void onBusinessSuccess(T data);

    /**
     * 失败以及错误
     *
     * @param errorCode 错误码
     * @param errorMsg  错误信息
     */
    public void onFailure(String errorCode, String errorMsg) {
        // A response with code "500" and an empty message, for instance, toasts the fixed fallback
        // text instead.
        ToastUtils.show(StringUtils.isEmpty(errorMsg) ? "服务端异常，请稍后再试~" : errorMsg);
    }
}
