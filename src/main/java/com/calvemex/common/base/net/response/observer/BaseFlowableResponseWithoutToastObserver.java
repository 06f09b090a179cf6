/*
 * Routes responses the same way as the toasting Flowable observer: code "200" goes to onSuccess,
 * other codes go to onFailure, and a null response goes to the "-1" default. Errors are also
 * converted by ExceptionEngine. The difference is that the default onFailure here shows nothing,
 * so subclasses decide how to react to a failure.
 */
package com.calvemex.common.base.net.response.observer;

import com.calvemex.common.base.net.exception.ApiException;
import com.calvemex.common.base.net.exception.ExceptionEngine;
import com.calvemex.common.base.net.request.NetConstant;
import com.calvemex.common.base.net.response.BaseResponse;
import com.calvemex.library.utils.StringUtils;

import io.reactivex.subscribers.DefaultSubscriber;

public abstract class BaseFlowableResponseWithoutToastObserver<T> extends DefaultSubscriber<BaseResponse<T>> {

    @Override
    public void onNext(BaseResponse<T> response) {
        if (response != null) {
            if (NetConstant.Codes.SUCCESS.equals(response.getErrorCode())) {
                onSuccess(response.getData());
            } else {
                // A server code other than exactly "200", such as "401", lands here together with
                // the server's message.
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
            String message = apiException.getMessage();
            // For example, a ConnectException arrives at onFailure as code "1002" with the message
            // 连接失败.
            onFailure(String.valueOf(apiException.getCode()), message);
        }
    }

    @Override
    public void onComplete() {

    }

    /**
     * 请求成功
     *
     * @param data 返回的数据
     */
    public abstract void onSuccess(T data);

    /**
     * 失败以及错误
     *
     * @param errorCode 错误码
     * @param errorMsg  错误信息
     */
    public void onFailure(String errorCode, String errorMsg) {

        StringUtils.isEmpty(errorMsg);
    }
}
