/*
 * Sends user feedback to the server in one request and reports success to the view. Failures are
 * left to the observer's default handling.
 */
package cn.pelrito.memory.main.mvp.presenter.fragment;

import android.content.Context;

import cn.pelrito.memory.main.mvp.contract.fragment.FeedbackContract;
import cn.pelrito.memory.main.net.MainRequestBuilder;

import com.calvemex.common.base.net.response.observer.BaseFlowableResponseObserver;
import com.calvemex.common.base.net.rx.NetWorkUtils;

public class FeedbackPresenter extends FeedbackContract.Presenter {
    private MainRequestBuilder requestBuilder;

    public FeedbackPresenter(Context context, FeedbackContract.View view) {
        super(view);
        requestBuilder = MainRequestBuilder.getInstance(context);
    }

    @Override
    public void submitFeedback(String content, String contacts, String contactTypeName) {
        // The argument order differs from this method's parameters: contactTypeName goes first,
        // then content, then contacts.
        requestBuilder.apiService().feedback(contactTypeName, content, contacts)
                .compose(NetWorkUtils.netWorkLoadingScheduler(mView))
                .compose(mView.bindLifecycle())
                .subscribe(new BaseFlowableResponseObserver<Object>() {
                    @Override
                    public void onSuccess(Object result) {
                        // The view hears only about success; nothing is called on it when the
                        // request fails.
                        mView.feedbackSuccess();
                    }

                    @Override
                    public void onFailure(String code, String message) {
                        super.onFailure(code, message);
                    }
                });
    }
}
