/*
 * Declares the view and presenter pair for editing the user's avatar, birthday and gender. Each of
 * the three presenter methods sends one field, and each has its own success callback on the view.
 */
package cn.pelrito.memory.main.mvp.contract.activity;

import com.calvemex.common.base.mvp.BasePresenter;
import com.calvemex.common.base.mvp.BaseView;

/**
 * Changes the avatar, birthday and gender of the logged-in user.
 */
public interface ModifyUserInfoContract {

    interface View extends BaseView {
        /**
         * Receives the same avatar value that was sent, so the screen can show it without reading
         * the cached user again.
         */
        void modifyAvatarSuccess(String picPath);
        void modifyBirthDaySuccess();
        void modifyGenderSuccess();
    }

    abstract class Presenter extends BasePresenter<View> {

        public Presenter(View view) {
            super(view);
        }

        public abstract void modifyAvatar(String avatarUrl);
        public abstract void modifyBirthDay(String birthday);
        /**
         * Gender is an int here; the presenter sends it to the server as its decimal string.
         */
        public abstract void modifyGender(int gender);
    }
}
