/*
 * Stores a photo or interview project through the local API service and tells the view when the
 * save has finished. The request passes through the loading scheduler and the view's lifecycle
 * binding before it is subscribed.
 */
package cn.pelrito.memory.main.mvp.presenter.activity;

import android.content.Context;

import cn.pelrito.memory.main.entity.MineResource;
import cn.pelrito.memory.main.mvp.contract.activity.ProjectContract;
import cn.pelrito.memory.main.net.LocalApiService;
import cn.pelrito.memory.main.net.LocalApiServiceImp;

import com.calvemex.common.base.net.response.observer.BaseFlowableResponseObserver;
import com.calvemex.common.base.net.rx.NetWorkUtils;

/**
 * Saves a photo or interview project in the local database.
 */
public class ProjectPresenter extends ProjectContract.Presenter {
    /**
     * Local implementation built per presenter from the given context.
     */
    private LocalApiService apiService;

    public ProjectPresenter(Context context, ProjectContract.View view) {
        super(view);
        apiService = new LocalApiServiceImp(context);
    }

    @Override
    public void saveProject(MineResource project) {
        // The whole MineResource is handed over as it is; nothing is checked or changed here.
        apiService.saveProject(project)
                .compose(NetWorkUtils.netWorkLoadingScheduler(mView))
                .compose(mView.bindLifecycle())
                .subscribe(new BaseFlowableResponseObserver() {
                    @Override
                    public void onSuccess(Object result) {
                        // Only success reaches the view; failures are left to the raw base
                        // observer.
                        mView.saveCompleted();
                    }
                });
    }
}
