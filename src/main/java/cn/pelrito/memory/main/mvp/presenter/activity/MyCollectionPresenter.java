/*
 * Requests the user's collected talks page by page through the shared request builder, and passes
 * each page, the server's total and the load type to the view. page is advanced or reset before
 * each request.
 */
package cn.pelrito.memory.main.mvp.presenter.activity;

import android.content.Context;

import cn.pelrito.memory.app.Constant;
import cn.pelrito.memory.main.entity.Talk;
import cn.pelrito.memory.main.mvp.contract.activity.MyCollectionContract;
import cn.pelrito.memory.main.net.ArrayFlowableResponseObserver;
import cn.pelrito.memory.main.net.MainRequestBuilder;

import com.calvemex.common.base.net.rx.NetWorkUtils;

import java.util.List;

/**
 * Presenter for the talks the user has collected, page by page.
 */
public class MyCollectionPresenter extends MyCollectionContract.Presenter {
    /**
     * Sent as the page size with every request; both the page and the size go as strings.
     */
    private static final int PAGE_SIZE = 10;
    private MainRequestBuilder requestBuilder;
    /**
     * Page of the last request, counting from 0. For example, a first load sends "0" and the next
     * two load-more calls send "1" and "2".
     */
    private int page = 0;

    public MyCollectionPresenter(Context context, MyCollectionContract.View view) {
        super(view);
        requestBuilder = MainRequestBuilder.getInstance(context);
    }

    @Override
    public void myCollecion(final int loadType) {
        // load types 0 and 1 restart from the first page, any other type loads the next page
        if (loadType == Constant.LoadState.FIRST_LOAD || loadType == Constant.LoadState.REFRESH) {
            page = 0;
        } else {
            page++;
        }
        requestBuilder.apiService()
                .myCollection(String.valueOf(page), String.valueOf(PAGE_SIZE))
                .compose(NetWorkUtils.netWorkLoadingScheduler(mView))
                .compose(mView.bindLifecycle())
                .subscribe(new ArrayFlowableResponseObserver<List<Talk>>() {
                    @Override
                    public void onSuccess(int currentPage, int total, List<Talk> talks) {
                        // The captured load type tells the view whether to replace its rows with
                        // these talks or append them.
                        mView.showCollection(loadType, total, talks);
                    }
                });
    }
}
