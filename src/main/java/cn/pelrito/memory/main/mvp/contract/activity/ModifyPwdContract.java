/*
 * Declares the view and presenter pair for the password-change screen. The view hands the old
 * password, the new password and its repeat to modifyPassword, and hears back through
 * modifySuccess or modifyFail.
 */
package cn.pelrito.memory.main.mvp.contract.activity;

import com.calvemex.common.base.mvp.BasePresenter;
import com.calvemex.common.base.mvp.BaseView;

/**
 * Changes the password of the logged-in user.
 */
public interface ModifyPwdContract {

    interface View extends BaseView {
        void modifySuccess();
        void modifyFail();
    }

    abstract class Presenter extends BasePresenter<View> {

        public Presenter(View view) {
            super(view);
        }

        public abstract void modifyPassword(String oldPwd, String newPwd, String comfirmPwd);
    }
}
