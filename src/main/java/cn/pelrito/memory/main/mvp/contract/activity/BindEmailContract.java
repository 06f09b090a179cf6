/*
 * Couples the bind-email screen and its presenter: the view starts binding through bindEmail, and
 * bindEmailSuccess or bindEmailFail carry the outcome back.
 */
package cn.pelrito.memory.main.mvp.contract.activity;

import com.calvemex.common.base.mvp.BasePresenter;
import com.calvemex.common.base.mvp.BaseView;

/**
 * Binds an email address to the logged-in user.
 */
public interface BindEmailContract {

    interface View extends BaseView {
        void bindEmailSuccess();
        void bindEmailFail();
        void refreshDisplay();
    }

    abstract class Presenter extends BasePresenter<View> {

        public Presenter(View view) {
            super(view);
        }

        public abstract void bindEmail(String email);
    }
}
