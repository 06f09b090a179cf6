/*
 * Stores a named set of photo paths through the local API service and tells the view when the save
 * has finished. The request passes through the loading scheduler and the view's lifecycle binding
 * before it is subscribed. Only success is handled here.
 */
package cn.pelrito.memory.main.mvp.presenter.activity;

import android.content.Context;

import cn.pelrito.memory.main.mvp.contract.activity.AddPhotoContract;
import cn.pelrito.memory.main.net.LocalApiService;
import cn.pelrito.memory.main.net.LocalApiServiceImp;

import com.calvemex.common.base.net.response.observer.BaseFlowableResponseObserver;
import com.calvemex.common.base.net.rx.NetWorkUtils;

import java.util.List;

/**
 * Stores the chosen photos as one photo resource of the user, under the given name.
 */
public class AddPhotoPresenter extends AddPhotoContract.Presenter {
    /**
     * Local implementation built per presenter from the given context.
     */
    private LocalApiService apiService;

    public AddPhotoPresenter(Context context, AddPhotoContract.View view) {
        super(view);
        apiService = new LocalApiServiceImp(context);
    }

    @Override
    public void savePhotos(String name, List<String> paths) {
        // The raw observer type means onSuccess receives a plain Object. Failures are left to
        // BaseFlowableResponseObserver, so the view gets no callback for them here.
        apiService.savePhotoResources(name, paths)
                .compose(NetWorkUtils.netWorkLoadingScheduler(mView))
                .compose(mView.bindLifecycle())
                .subscribe(new BaseFlowableResponseObserver() {
                    @Override
                    public void onSuccess(Object result) {
                        // Called only once the save's success result has arrived.
                        mView.savePhotoComplete();
                    }
                });
    }
}
