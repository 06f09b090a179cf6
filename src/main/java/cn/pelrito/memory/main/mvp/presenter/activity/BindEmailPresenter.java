/*
 * Binds an email through the generic profile-update call, sending a one-entry map. The view learns
 * the outcome through bindEmailSuccess or bindEmailFail.
 */
package cn.pelrito.memory.main.mvp.presenter.activity;

import android.content.Context;

import cn.pelrito.memory.main.mvp.contract.activity.BindEmailContract;
import cn.pelrito.memory.main.net.MainRequestBuilder;

import com.calvemex.common.base.net.response.observer.BaseFlowableResponseObserver;
import com.calvemex.common.base.net.rx.NetWorkUtils;

import java.util.HashMap;

/**
 * Presenter that binds an email address to the logged-in user through the profile update call.
 */
public class BindEmailPresenter extends BindEmailContract.Presenter {
    /**
     * The shared request builder instance is fetched once, at construction.
     */
    private MainRequestBuilder requestBuilder;

    public BindEmailPresenter(Context context, BindEmailContract.View view) {
        super(view);
        requestBuilder = MainRequestBuilder.getInstance(context);
    }

    @Override
    public void bindEmail(String email) {
        // Only the email key is put in the map, so this request carries no other profile fields.
        HashMap<String, String> params = new HashMap<>();
        params.put("email", email);
        requestBuilder.apiService()
                .updateprofile(params)
                .compose(NetWorkUtils.netWorkLoadingScheduler(mView))
                .compose(mView.bindLifecycle())
                .subscribe(new BaseFlowableResponseObserver<Object>() {
                    @Override
                    public void onSuccess(Object data) {
                        mView.bindEmailSuccess();
                    }

                    // The base onFailure is not called here; bindEmailFail is the only reaction to
                    // a failure.
                    @Override
                    public void onFailure(String code, String message) {
                        mView.bindEmailFail();
                    }
                });
    }
}
