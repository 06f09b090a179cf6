package cn.pelrito.memory.main.mvp.contract.fragment;

import com.calvemex.common.base.mvp.BasePresenter;
import com.calvemex.common.base.mvp.BaseView;

/**
 * The home pager: the page to show comes over the bus.
 */
public interface HomeContract {

    interface View extends BaseView {
        /**
         * index is the page to show; the presenter declares no calls of its own.
         */
        void selectItem(int index);
    }

    abstract class Presenter extends BasePresenter<View> {

        public Presenter(View view) {
            super(view);
        }
    }
}
