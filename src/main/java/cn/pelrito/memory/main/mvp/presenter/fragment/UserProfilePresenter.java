/*
 * Sends one request to unbind an account link of the given type and tells the view which type was
 * removed. Failures keep the observer's default handling.
 */
package cn.pelrito.memory.main.mvp.presenter.fragment;

import android.content.Context;

import cn.pelrito.memory.main.mvp.contract.fragment.UserProfileContract;
import cn.pelrito.memory.main.net.MainRequestBuilder;

import com.calvemex.common.base.net.response.observer.BaseFlowableResponseObserver;
import com.calvemex.common.base.net.rx.NetWorkUtils;

public class UserProfilePresenter extends UserProfileContract.Presenter {
    private MainRequestBuilder requestBuilder;
    private int page = 0;
    public UserProfilePresenter(Context context, UserProfileContract.View view) {
        super(view);
        requestBuilder = MainRequestBuilder.getInstance(context);

    }

    @Override
    public void unbind(final int type) {
        // type is final so the callback can report the same value that was sent.
        requestBuilder.apiService()
                .unbind(type)
                .compose(NetWorkUtils.netWorkLoadingScheduler(mView))
                .compose(mView.bindLifecycle())
                .subscribe(new BaseFlowableResponseObserver<Object>() {
                    @Override
                    public void onSuccess(Object weatherItems) {
                        // The response body is ignored; only the success signal and the requested
                        // type reach the view.
                        mView.unBindSuccess(type);
                    }

                    @Override
                    public void onFailure(String code, String message) {
                        super.onFailure(code, message);
                    }
                });
    }
}
