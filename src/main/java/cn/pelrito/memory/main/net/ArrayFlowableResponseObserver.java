/*
 * Handles paged array responses as a subscriber. A body whose error code is the string "200" goes
 * to the subclass's onSuccess with current page, total and data. Any other code, or a null body,
 * goes to onFailure, which by default shows a toast. Stream errors are mapped through
 * ExceptionEngine and shown as a toast, so subclasses never see a failed stream or its completion.
 */
package cn.pelrito.memory.main.net;

import com.calvemex.common.base.net.exception.ApiException;
import com.calvemex.common.base.net.exception.ExceptionEngine;
import com.calvemex.library.utils.StringUtils;
import com.calvemex.library.utils.ToastUtils;

import io.reactivex.subscribers.DefaultSubscriber;

public abstract class ArrayFlowableResponseObserver<T> extends DefaultSubscriber<ArrayResponse<T>> {
    @Override
    public void onNext(ArrayResponse<T> response) {
        if (response != null) {
            if ("200".equals(response.getErrorCode())) {
                onSuccess(response.currentPage, response.total, response.getData());
            } else {
                onFailure(response.getErrorCode(), response.getErrorMsg());
            }
        } else {
            // A null body is reported as code "-1" with a fixed network-error message.
            onFailure("-1", "网络异常，请稍后再试");
        }
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
        ApiException apiException = ExceptionEngine.handleException(e);
        if (apiException != null) {
            ToastUtils.show(apiException.getMessage());
        }
    }

    @Override
    public void onComplete() {

    }

    /**
     * Subclasses may override this; the default falls back to a fixed server-error text when msg
     * is empty.
     */
    public void onFailure(String code, String msg) {
        ToastUtils.show(StringUtils.isEmpty(msg) ? "服务端异常，请稍后再试~" : msg);
    }

    public abstract void onSuccess(int currentPage, int total, T data);
}
