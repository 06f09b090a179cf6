/*
 * Base subscriber for Flowable requests that sorts each BaseResponse into success or failure.
 * onNext calls onSuccess with the data when the error code equals "200"; any other code goes to
 * onFailure along with the server's message. A null response goes to onFailure with code "-1" and
 * the default message. Stream errors are converted by ExceptionEngine, and its numeric code
 * reaches onFailure as a string.
 */
package com.calvemex.common.base.net.response.observer;

import com.calvemex.common.base.net.exception.ApiException;
import com.calvemex.common.base.net.exception.ExceptionEngine;
import com.calvemex.common.base.net.request.NetConstant;
import com.calvemex.common.base.net.response.BaseResponse;
import com.calvemex.library.utils.StringUtils;
import com.calvemex.library.utils.ToastUtils;

import io.reactivex.subscribers.DefaultSubscriber;

public abstract class BaseFlowableResponseObserver<T> extends DefaultSubscriber<BaseResponse<T>> {

    @Override
    public void onNext(BaseResponse<T> response) {
        if (response != null) {
            if (NetConstant.Codes.SUCCESS.equals(response.getErrorCode())) {
                onSuccess(response.getData());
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
            String message = apiException.getMessage();
            // For example, an HTTP 401 arrives here as code "1004" with the message 未登录.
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

        // An empty message is replaced by a fixed fallback text so the toast still tells the user
        // something.
        ToastUtils.show(StringUtils.isEmpty(errorMsg) ? "服务端异常，请稍后再试~" : errorMsg);
    }
}
