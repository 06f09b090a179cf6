/*
 * Loads one user's published talks for the view, one page at a time, and keeps the page index
 * between calls so that later loads carry on from the last one.
 */
package cn.pelrito.memory.main.mvp.presenter.activity;

import android.content.Context;

import cn.pelrito.memory.app.Constant;
import cn.pelrito.memory.main.entity.Talk;
import cn.pelrito.memory.main.mvp.contract.activity.UserTalksContract;
import cn.pelrito.memory.main.net.ArrayFlowableResponseObserver;
import cn.pelrito.memory.main.net.MainRequestBuilder;

import com.calvemex.common.base.net.rx.NetWorkUtils;

import java.util.HashMap;
import java.util.List;

/**
 * Presenter for the talks one user has published (talk/own/{user id}), page by page.
 */
public class UserTalksPresenter extends UserTalksContract.Presenter {
    private MainRequestBuilder requestBuilder;
    /**
     * Index of the last page requested; the first page is 0.
     */
    private int page = 0;

    public UserTalksPresenter(Context context, UserTalksContract.View view) {
        super(view);
        requestBuilder = MainRequestBuilder.getInstance(context);
    }

    @Override
    public void loadUserTalks(final int loadType, int userId) {
        // load types 0 and 1 restart from the first page, any other type loads the next page
        if (loadType == Constant.LoadState.FIRST_LOAD || loadType == Constant.LoadState.REFRESH) {
            page = 0;
        } else {
            // The index moves on before the request, so after a refresh (page 0), two more loads
            // ask for pages 1 and 2.
            page++;
        }
        requestBuilder.apiService()
                .loadOwnTalks(userId, page, new HashMap<String, Object>())
                .compose(NetWorkUtils.netWorkLoadingScheduler(mView))
                .compose(mView.bindLifecycle())
                .subscribe(new ArrayFlowableResponseObserver<List<Talk>>() {
                    @Override
                    public void onSuccess(int currentPage, int total, List<Talk> talks) {
                        // loadType is handed back unchanged so the view knows which kind of load
                        // these talks answer; total comes from the response.
                        mView.showTalks(loadType, total, talks);
                    }
                });
    }
}
