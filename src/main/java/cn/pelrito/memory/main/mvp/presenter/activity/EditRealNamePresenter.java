package cn.pelrito.memory.main.mvp.presenter.activity;

import android.content.Context;

import cn.pelrito.memory.main.mvp.contract.activity.EditRealNameContract;
import cn.pelrito.memory.main.net.MainRequestBuilder;

import com.calvemex.common.base.net.response.observer.BaseFlowableResponseObserver;
import com.calvemex.common.base.net.rx.NetWorkUtils;

import java.util.HashMap;

/**
 * Presenter that changes the realName of the logged-in user through the profile update call; the
 * screen stores the new value in the cached user info on success.
 */
public class EditRealNamePresenter extends EditRealNameContract.Presenter {
    private MainRequestBuilder requestBuilder;

    public EditRealNamePresenter(Context context, EditRealNameContract.View view) {
        super(view);
        requestBuilder = MainRequestBuilder.getInstance(context);
    }

    @Override
    public void editRealName(String realName) {
        HashMap<String, String> params = new HashMap<>();
        // Only the realName key is put, so this profile update sends no other field.
        params.put("realName", realName);
        requestBuilder.apiService()
                .updateprofile(params)
                .compose(NetWorkUtils.netWorkLoadingScheduler(mView))
                .compose(mView.bindLifecycle())
                .subscribe(new BaseFlowableResponseObserver<Object>() {
                    // Only success is handled; a failure gets the base observer's default handling
                    // and the view is not told.
                    @Override
                    public void onSuccess(Object data) {
                        mView.editSuccess();
                    }
                });
    }
}
