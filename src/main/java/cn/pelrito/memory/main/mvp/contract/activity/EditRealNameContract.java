/*
 * Couples the real-name screen and its presenter: the view hands the new name to editRealName, and
 * editSuccess is the only callback back to it.
 */
package cn.pelrito.memory.main.mvp.contract.activity;

import com.calvemex.common.base.mvp.BasePresenter;
import com.calvemex.common.base.mvp.BaseView;

/**
 * Changes the real name of the logged-in user.
 */
public interface EditRealNameContract {

    interface View extends BaseView {
        void editSuccess();
    }

    abstract class Presenter extends BasePresenter<View> {

        public Presenter(View view) {
            super(view);
        }

        public abstract void editRealName(String realName);
    }
}
