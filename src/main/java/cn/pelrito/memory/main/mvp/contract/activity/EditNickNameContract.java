/*
 * Couples the nickname screen and its presenter: the view hands the new name to editNickName, and
 * editSuccess is the only callback back to it.
 */
package cn.pelrito.memory.main.mvp.contract.activity;

import com.calvemex.common.base.mvp.BasePresenter;
import com.calvemex.common.base.mvp.BaseView;

/**
 * Changes the nickname of the logged-in user.
 */
public interface EditNickNameContract {

    interface View extends BaseView {
        void editSuccess();
    }

    abstract class Presenter extends BasePresenter<View> {

        public Presenter(View view) {
            super(view);
        }

        public abstract void editNickName(String nickName);
    }
}
