package cn.pelrito.memory.main.mvp.presenter.activity;

import android.content.Context;

import cn.pelrito.memory.main.mvp.contract.activity.EditNickNameContract;
import cn.pelrito.memory.main.net.MainRequestBuilder;

import com.calvemex.common.base.net.response.observer.BaseFlowableResponseObserver;
import com.calvemex.common.base.net.rx.NetWorkUtils;

import java.util.HashMap;

/**
 * Presenter that changes the name of the logged-in user through the profile update call; the
 * screen stores the new value in the cached user info on success.
 */
public class EditNickNamePresenter extends EditNickNameContract.Presenter {
    private MainRequestBuilder requestBuilder;

    public EditNickNamePresenter(Context context, EditNickNameContract.View view) {
        super(view);
        requestBuilder = MainRequestBuilder.getInstance(context);
    }

    @Override
    public void editNickName(String nickName) {
        HashMap<String, String> params = new HashMap<>();
        // Only the name key is put, so this profile update sends no other field.
        params.put("name", nickName);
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
