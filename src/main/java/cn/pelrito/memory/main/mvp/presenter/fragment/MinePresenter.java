/*
 * Forwards the selected page index from MineViewPagerEvent bus events to the view, so other
 * components can switch the "mine" pager by posting an event.
 */
package cn.pelrito.memory.main.mvp.presenter.fragment;

import android.content.Context;

import cn.pelrito.memory.main.event.MineViewPagerEvent;
import cn.pelrito.memory.main.mvp.contract.fragment.MineContract;

import com.calvemex.common.base.component.RxBus;

import io.reactivex.functions.Consumer;

public class MinePresenter extends MineContract.Presenter {
    private int page = 0;
    public MinePresenter(Context context, MineContract.View view) {
        super(view);
    }

    @Override
    protected void registerEvents() {
        super.registerEvents();
        addSubscribe(RxBus.getDefault().toDefaultFlowable(MineViewPagerEvent.class, new Consumer<MineViewPagerEvent>() {
            @Override
            public void accept(MineViewPagerEvent event) throws Exception {
                if (event == null) {
                    return;
                }
                // The index goes to the view as the event carries it; null events are dropped
                // above.
                int selectedItem = event.selectedItem;
                mView.selectItem(selectedItem);
            }
        }));
    }
}
