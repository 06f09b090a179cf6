package cn.pelrito.memory.main.mvp.contract.activity;

import com.calvemex.common.base.mvp.BasePresenter;
import com.calvemex.common.base.mvp.BaseView;

/**
 * Binds a phone number with an SMS code: asks for the code, counts down until it may be asked again, then binds.
 */
public interface BindPhoneContract {

    interface View extends BaseView {
        void getVerifyCodeSuccess();
        void getVerifyCodeFail();
        void countDownDisplay(String time);
        void reGetVerifyCode();
        void bindPhoneSuccess();
        void bindPhoneFail();
    }

    abstract class Presenter extends BasePresenter<View> {

        public Presenter(View view) {
            super(view);
        }

        /**
         * sign and timeStamp are sent with the phone when the code is requested.
         */
        public abstract void getVerifyCode(String phone, String sign, String timeStamp);
        /**
         * Updates countDownDisplay as it runs and calls reGetVerifyCode once a new code may be
         * asked for.
         */
        public abstract void countDown();
        public abstract void bindPhone(String phone, String code);
    }
}
