/*
 * Changes the user's password through the profile update request, after checking that user info
 * exists locally. Success and failure each go to their own view callback: a missing user gives
 * modifyFail at once, and a successful request gives modifySuccess.
 */
package cn.pelrito.memory.main.mvp.presenter.fragment;

import android.content.Context;

import cn.pelrito.memory.main.model.UserModel;
import cn.pelrito.memory.main.mvp.contract.activity.ModifyPwdContract;
import cn.pelrito.memory.main.net.MainRequestBuilder;

import com.calvemex.common.base.net.response.observer.BaseFlowableResponseWithoutToastObserver;
import com.calvemex.common.base.net.rx.NetWorkUtils;

import java.util.HashMap;

public class ModifyPwdPresenter extends ModifyPwdContract.Presenter {
     private MainRequestBuilder requestBuilder;
    private Context mContext;
    public ModifyPwdPresenter(Context context, ModifyPwdContract.View view) {
        super(view);
        mContext = context;
        requestBuilder = MainRequestBuilder.getInstance(context);

    }

    @Override
    public void modifyPassword(String oldPwd, String newPwd, String comfirmPwd) {
        // Checked before any request, so a logged-out user never reaches the network.
        if (UserModel.getUserInfo(mContext) == null) {
            mView.modifyFail();
            return;
        }

        // Only oldPwd and newPwd are sent; the confirmation value does not go into the request.
        HashMap<String, String> params = new HashMap<>();
                params.put("oldpassword", oldPwd);
                params.put("password", newPwd);
        requestBuilder.apiService()
                .updateprofile(params)
                .compose(NetWorkUtils.netWorkLoadingScheduler(mView))
                .compose(mView.bindLifecycle())
                .subscribe(new BaseFlowableResponseWithoutToastObserver<Object>() {
                    @Override
                    public void onSuccess(Object s) {
                        mView.modifySuccess();
                    }

                    @Override
                    public void onFailure(String code, String message) {
                        super.onFailure(code, message);
                    }
                });
    }
}
