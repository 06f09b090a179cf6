/*
 * Answers who the user is from two sources: Memory's tokens say whether someone is logged in, and
 * a UserInfo is cached through ObjUtils. loadUserInfo refreshes that cache from the server, and
 * getUserInfo and getUserId read it back. So these two see the user only after a load has
 * succeeded.
 */
package cn.pelrito.memory.main.model;

import android.content.Context;
import android.text.TextUtils;

import cn.pelrito.memory.ObjUtils;
import cn.pelrito.memory.app.Constant;
import cn.pelrito.memory.app.ExternalActionCallback;
import cn.pelrito.memory.app.Memory;
import cn.pelrito.memory.main.entity.UserInfo;
import cn.pelrito.memory.main.net.MainApiService;
import cn.pelrito.memory.main.net.MainRequestBuilder;

import com.calvemex.common.base.net.response.BaseResponse;
import com.calvemex.common.base.net.rx.NetWorkUtils;

import io.reactivex.Flowable;
import io.reactivex.functions.Consumer;
import io.reactivex.subscribers.DefaultSubscriber;

/**
 * The logged-in user: the host's tokens decide whether one is logged in, and the user's record,
 * loaded with those tokens, is kept in the SDK's preferences.
 */
public class UserModel {

    public static UserInfo getUserInfo(Context context) {
        return ObjUtils.getObjFromSp(context, UserInfo.class);
    }

    public static String getUserId(Context context) {
        UserInfo userInfo = getUserInfo(context);
        // No cached record gives an empty id rather than null.
        return userInfo == null ? "" : String.valueOf(userInfo.id);
    }

    public static boolean isLogin() {
        // Depends on the token alone, so it can be true before any record is cached.
        return Memory.getInstance().hasToken();
    }

    /**
     * Asks the host to log the user in.
     */
    public static void toLogin() {
        ExternalActionCallback callback = Memory.getInstance().getExternalActionCallback();
        // With no callback registered by the host, the request goes nowhere.
        if (callback != null) {
            callback.onCallback(Constant.ExternalAction.LOGIN);
        }
    }

    /**
     * Loads the user's record with the login token, or else the app token, and keeps it;
     * onLoaded, if given, gets it.
     */
    public static void loadUserInfo(final Context context, final Consumer<UserInfo> onLoaded) {
        Memory memory = Memory.getInstance();
        MainApiService api = MainRequestBuilder.getInstance(context).apiService();
        // A non-empty login token picks the SSO lookup; an empty or null one falls back to the app
        // token.
        Flowable<BaseResponse<UserInfo>> request = TextUtils.isEmpty(memory.getLoginToken())
                ? api.getUserInfoByAppToken(memory.getAppToken()) : api.getUserInfoBySsoToken(memory.getLoginToken());
        request.compose(NetWorkUtils.<BaseResponse<UserInfo>>ioUiObservable()).subscribe(
                new DefaultSubscriber<BaseResponse<UserInfo>>() {
                    @Override
                    public void onNext(BaseResponse<UserInfo> response) {
                        // A response without data leaves the cache untouched and skips onLoaded.
                        if (response == null || response.getData() == null) {
                            return;
                        }
                        // Saved before onLoaded runs, so the consumer can already read it through
                        // getUserInfo.
                        ObjUtils.saveObjToSp(context, response.getData());
                        if (onLoaded != null) {
                            try {
                                // An exception thrown by onLoaded is caught and dropped here.
                                onLoaded.accept(response.getData());
                            } catch (Exception ignored) {
                            }
                        }
                    }

                    // A failed request leaves the cached record as it was.
                    @Override
                    public void onError(Throwable t) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
