/*
 * Declares the view and presenter pair for removing a third-party binding from the profile. The
 * binding kind goes in as an int.
 */
package cn.pelrito.memory.main.mvp.contract.fragment;

import com.calvemex.common.base.mvp.BasePresenter;
import com.calvemex.common.base.mvp.BaseView;

/**
 * The profile page: removes a third-party binding.
 */
public interface UserProfileContract {

    interface View extends BaseView {
        /**
         * Carries the binding type, so the view can tell which binding was removed.
         */
        void unBindSuccess(int type);
    }

    abstract class Presenter extends BasePresenter<View> {

        public Presenter(View view) {
            super(view);
        }

        public abstract void unbind(int type);
    }
}
