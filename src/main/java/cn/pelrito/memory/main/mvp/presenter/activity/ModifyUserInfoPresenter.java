/*
 * Changes one profile field at a time through the profile-update call. Each public method passes
 * its field name, its value as a string, and a success Action to update. The Action loads the
 * cached UserInfo, writes the new value, saves it back, and then notifies the view. The view is
 * notified even when no user is cached. Only success is handled; failures stay with the base
 * observer.
 */
package cn.pelrito.memory.main.mvp.presenter.activity;

import android.content.Context;

import cn.pelrito.memory.ObjUtils;
import cn.pelrito.memory.main.entity.UserInfo;
import cn.pelrito.memory.main.model.UserModel;
import cn.pelrito.memory.main.mvp.contract.activity.ModifyUserInfoContract;
import cn.pelrito.memory.main.net.MainRequestBuilder;

import com.calvemex.common.base.net.response.observer.BaseFlowableResponseObserver;
import com.calvemex.common.base.net.rx.NetWorkUtils;

import io.reactivex.functions.Action;

import java.util.HashMap;

/**
 * Presenter that changes the avatar, birthday and gender of the logged-in user through the profile
 * update call, and keeps the new value in the cached user info before the view is told.
 */
public class ModifyUserInfoPresenter extends ModifyUserInfoContract.Presenter {
    /**
     * Shared request builder fetched once, at construction.
     */
    private MainRequestBuilder requestBuilder;
    /**
     * Needed after the request returns, to read and save the cached user info.
     */
    private Context mContext;

    public ModifyUserInfoPresenter(Context context, ModifyUserInfoContract.View view) {
        super(view);
        mContext = context;
        requestBuilder = MainRequestBuilder.getInstance(context);
    }

    /**
     * avatarUrl is final because the success Action reads it after the request returns.
     */
    @Override
    public void modifyAvatar(final String avatarUrl) {
        update("avatar", avatarUrl, new Action() {
            @Override
            public void run() {
                UserInfo userInfo = UserModel.getUserInfo(mContext);
                // With no cached user, the server change still stands and the view is still told;
                // only the local cache write is skipped.
                if (userInfo != null) {
                    userInfo.avatar = avatarUrl;
                    ObjUtils.saveObjToSp(mContext, userInfo);
                }
                // Called after the cache is saved, so the view reads the new value if it looks.
                mView.modifyAvatarSuccess(avatarUrl);
            }
        });
    }

    @Override
    public void modifyBirthDay(final String birthday) {
        update("birthday", birthday, new Action() {
            @Override
            public void run() {
                UserInfo userInfo = UserModel.getUserInfo(mContext);
                if (userInfo != null) {
                    userInfo.birthday = birthday;
                    ObjUtils.saveObjToSp(mContext, userInfo);
                }
                mView.modifyBirthDaySuccess();
            }
        });
    }

    @Override
    public void modifyGender(final int gender) {
        // Sent as a decimal string, for example 1 becomes "1", but stored in the cache as the int.
        update("gender", String.valueOf(gender), new Action() {
            @Override
            public void run() {
                // The view reads the gender back from the cached user info.
                UserInfo userInfo = UserModel.getUserInfo(mContext);
                if (userInfo != null) {
                    userInfo.gender = gender;
                    ObjUtils.saveObjToSp(mContext, userInfo);
                }
                mView.modifyGenderSuccess();
            }
        });
    }

    /**
     * Each call builds a new map with a single key, so one request changes exactly one field.
     */
    private void update(String field, String value, final Action onSuccess) {
        HashMap<String, String> params = new HashMap<>();
        params.put(field, value);
        requestBuilder.apiService()
                .updateprofile(params)
                .compose(NetWorkUtils.netWorkLoadingScheduler(mView))
                .compose(mView.bindLifecycle())
                .subscribe(new BaseFlowableResponseObserver<Object>() {
                    @Override
                    public void onSuccess(Object data) {
                        // Action.run declares Exception, so the call must be wrapped. If the
                        // Action throws, the exception is printed and any view callback after the
                        // failing step is skipped.
                        try {
                            onSuccess.run();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
