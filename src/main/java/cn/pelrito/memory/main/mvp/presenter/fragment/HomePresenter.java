/*
 * Forwards the selected page index from HomeViewPagerEvent bus events to the view, so other
 * components can switch the home pager by posting an event.
 */
package cn.pelrito.memory.main.mvp.presenter.fragment;

import android.content.Context;

import cn.pelrito.memory.main.event.HomeViewPagerEvent;
import cn.pelrito.memory.main.mvp.contract.fragment.HomeContract;

import com.calvemex.common.base.component.RxBus;

import io.reactivex.functions.Consumer;

public class HomePresenter extends HomeContract.Presenter {
    private int page = 0;
    public HomePresenter(Context context, HomeContract.View view) {
        super(view);
    }


    @Override
    protected void registerEvents() {
        super.registerEvents();
        addSubscribe(RxBus.getDefault().toDefaultFlowable(HomeViewPagerEvent.class, new Consumer<HomeViewPagerEvent>() {
            @Override
            public void accept(HomeViewPagerEvent event) throws Exception {
                if (event == null) {
                    return;
                }
                // The index is passed through unchanged; the view must accept whatever value the
                // sender put in the event.
                int selectedItem = event.selectedItem;
                mView.selectItem(selectedItem);
            }
        }));
    }
}
