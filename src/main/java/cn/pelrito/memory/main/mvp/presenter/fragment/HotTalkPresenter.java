/*
 * Loads hot talk ads in one request and hot talks page by page from the remote API. Ads have no
 * paging. Hot talks keep a page counter that is reset or advanced from the load state, and that
 * state comes back to the view with the results and the total count.
 */
package cn.pelrito.memory.main.mvp.presenter.fragment;

import android.content.Context;

import cn.pelrito.memory.app.Constant;
import cn.pelrito.memory.main.entity.Talk;
import cn.pelrito.memory.main.entity.TitleTalk;
import cn.pelrito.memory.main.mvp.contract.fragment.HotTalkContract;
import cn.pelrito.memory.main.net.ArrayFlowableResponseObserver;
import cn.pelrito.memory.main.net.MainRequestBuilder;

import com.calvemex.common.base.net.response.observer.BaseFlowableResponseObserver;
import com.calvemex.common.base.net.rx.NetWorkUtils;

import java.util.List;

public class HotTalkPresenter extends HotTalkContract.Presenter {

    private MainRequestBuilder requestBuilder;
    /**
     * Used only by loadHotTalks; loadHotAds never reads or changes it.
     */
    private int page = 0;
    public HotTalkPresenter(Context context, HotTalkContract.View view) {
        super(view);
        requestBuilder = MainRequestBuilder.getInstance(context);

    }

    @Override
    public void loadHotAds() {
        // The whole ad list comes in one response, so calling this again reloads it instead of
        // adding a page.
        requestBuilder.apiService()
                .loadHotTalkAds()
                .compose(NetWorkUtils.netWorkLoadingScheduler(mView))
                .compose(mView.bindLifecycle())
                .subscribe(new BaseFlowableResponseObserver<List<Talk>>() {
                    @Override
                    public void onSuccess(List<Talk> weatherItems) {
                        mView.showHotAds(weatherItems);
                    }

                    @Override
                    public void onFailure(String code, String message) {
                        super.onFailure(code, message);
                    }
                });
    }

    @Override
    public void loadHotTalks(final int loadState) {
        // load states 0 and 1 restart from the first page, any other state loads the next page
        if (loadState == Constant.LoadState.FIRST_LOAD || loadState == Constant.LoadState.REFRESH) {
            page = 0;
        } else {
            page++;
        }
         // The page is chosen before the request: first load or refresh sends 0, and each later
         // call sends one more, such as 1 and then 2.
         requestBuilder.apiService()
                 .loadHotTalks(page)
                 .compose(NetWorkUtils.netWorkLoadingScheduler(mView))
                 .compose(mView.bindLifecycle())
                 .subscribe(new ArrayFlowableResponseObserver<List<TitleTalk>>() {
                     @Override
                     public void onSuccess(int currentCount, int totalCount, List<TitleTalk> weatherItems) {
                         // currentCount is not used; the view gets the total and the original load
                         // state.
                         mView.showHotTalks(loadState, totalCount, weatherItems);
                     }

                     @Override
                     public void onFailure(String code, String message) {
                         super.onFailure(code, message);
                     }
                 });
    }
}
