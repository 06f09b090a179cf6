/*
 * Reads and deletes the user's own resources through a local API service instead of the remote
 * request builder, and lets callers watch the matching provider URI for changes. The listing is
 * paged with a counter reset or advanced from the load state. Register and unregister must be
 * called in pairs around a caller's lifetime, because the observer stays with the application's
 * content resolver until it is removed.
 */
package cn.pelrito.memory.main.mvp.presenter.fragment;

import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;

import cn.pelrito.memory.app.Constant;
import cn.pelrito.memory.main.db.MemoryDBProvider;
import cn.pelrito.memory.main.entity.MineResource;
import cn.pelrito.memory.main.model.UserModel;
import cn.pelrito.memory.main.mvp.contract.activity.MineResourceContract;
import cn.pelrito.memory.main.net.ArrayFlowableResponseObserver;
import cn.pelrito.memory.main.net.LocalApiService;
import cn.pelrito.memory.main.net.LocalApiServiceImp;

import com.calvemex.common.base.net.response.observer.BaseFlowableResponseObserver;
import com.calvemex.common.base.net.rx.NetWorkUtils;

import java.util.List;

public class MineResourcePresenter extends MineResourceContract.Presenter {
    private LocalApiService apiService;
    private Context context;
    private int page = 0;
    public MineResourcePresenter(Context context, MineResourceContract.View view) {
        super(view);
        this.context = context;
        apiService = new LocalApiServiceImp(context);
    }

    @Override
    public void getMineResources(final int loadState, int resourceType, int sort) {
        // With no user info the call returns before the page counter changes, and the view gets no
        // callback at all.
        if (UserModel.getUserInfo(context) == null) {
            return;
        }
        // load states 0 and 1 restart from the first page, any other state loads the next page
        if (loadState == Constant.LoadState.FIRST_LOAD || loadState == Constant.LoadState.REFRESH) {
            page = 0;
        } else {
            page++;
        }
        // resourceType and sort are not stored, so load-more calls must repeat the values used for
        // the first page.
        apiService.getMineResources(page, resourceType, sort)
                .compose(NetWorkUtils.netWorkLoadingScheduler(mView))
                .compose(mView.bindLifecycle())
                .subscribe(new ArrayFlowableResponseObserver<List<MineResource>>() {
                    @Override
                    public void onSuccess(int currentCount, int totalCount, List<MineResource> weatherItems) {
                        mView.showResources(loadState, totalCount, weatherItems);
                    }

                    @Override
                    public void onFailure(String code, String message) {
                        super.onFailure(code, message);
                    }
                });
    }

    @Override
    public void deleteMineResources(int resourceId, String resourceType) {
        // This observer has no onFailure override, so a failed delete gets only the default
        // handling and deleteCompleted is not called.
        apiService.deleteMineResource(resourceId, resourceType)
                .compose(NetWorkUtils.netWorkLoadingScheduler(mView))
                .compose(mView.bindLifecycle())
                .subscribe(new BaseFlowableResponseObserver() {
                    @Override
                    public void onSuccess(Object result) {
                        mView.deleteCompleted();
                    }

                });
    }

    public void registerMineResourceChanged(final ContentObserver observer) {
        // 101 selects the mine resource table of the provider
        Uri uri = MemoryDBProvider.getUriFor(context, MemoryDBProvider.CODE_RES);
        // Passing true also reports changes to URIs under this one, such as single-row URIs built
        // from it.
        context.getContentResolver().registerContentObserver(uri, true, observer);
    }

    public void unRegisterMineResourceChanged(final ContentObserver observer) {
        // Unregistering goes by observer instance, so the same object given to
        // registerMineResourceChanged must be passed here.
        context.getContentResolver().unregisterContentObserver(observer);
    }
}
