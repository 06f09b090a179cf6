/*
 * Loads the user's interviews from the local API service page by page. Each page goes to the view
 * with the request type it was asked for, so the view can decide whether to replace its rows or
 * append to them. The page counter is shared between calls, and getInterviews adjusts it before
 * each request.
 */
package cn.pelrito.memory.main.mvp.presenter.activity;

import android.content.Context;

import cn.pelrito.memory.app.Constant;
import cn.pelrito.memory.main.entity.MineResource;
import cn.pelrito.memory.main.mvp.contract.activity.InterviewContract;
import cn.pelrito.memory.main.net.ArrayFlowableResponseObserver;
import cn.pelrito.memory.main.net.LocalApiService;
import cn.pelrito.memory.main.net.LocalApiServiceImp;

import com.calvemex.common.base.net.rx.NetWorkUtils;

import java.util.List;

/**
 * Pages through the user's stored interviews: request types 0 and 1 start again from the first
 * page, 2 loads the next one.
 */
public class InterviewPresenter extends InterviewContract.Presenter {
    private LocalApiService apiService;
    /**
     * Zero-based page of the last request. It is advanced before each load-more request, so two
     * load-more calls after a first load ask for pages 1 and 2.
     */
    private int page = 0;

    public InterviewPresenter(Context context, InterviewContract.View view) {
        super(view);
        apiService = new LocalApiServiceImp(context);
    }

    @Override
    public void getInterviews(final int requestType, boolean deleted) {
        if (requestType == Constant.LoadState.FIRST_LOAD || requestType == Constant.LoadState.REFRESH) {
            page = 0;
        } else {
            page++;
        }
        // deleted is passed to the service unchanged.
        apiService.getInterview(page, deleted)
                .compose(NetWorkUtils.netWorkLoadingScheduler(mView))
                .compose(mView.bindLifecycle())
                .subscribe(new ArrayFlowableResponseObserver<List<MineResource>>() {
                    @Override
                    public void onSuccess(int currentCount, int totalCount, List<MineResource> resources) {
                        // Only the total count is forwarded; the view compares it with its row
                        // count to stop load-more.
                        mView.showResources(requestType, totalCount, resources);
                    }
                });
    }
}
