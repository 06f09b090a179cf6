/*
 * Sends a commend flag for one resource and reports the result to an ICommendSetView, except for
 * one error code, which shows a login tip instead of calling the view.
 */
package com.mellalix.readsdk.ui.details.presenter;

import android.app.Activity;

import com.mellalix.readsdk.http.action.ResourceAction;
import com.mellalix.readsdk.http.callback.TextCallback;
import com.mellalix.readsdk.ui.details.view.ICommendSetView;
import com.mellalix.readsdk.utils.LoginTipUtil;

public class CommendSetPresenter {
    private Activity activity;
    private ICommendSetView commendSetView;

    public CommendSetPresenter(Activity activity, ICommendSetView commendSetView) {
        this.activity = activity;
        this.commendSetView = commendSetView;
    }

    /**
     * set commend
     *
     * @param resId
     * @param flag
     */
    public void setCommendFlag(int resoType, long resId, int flag, int bookType) {
        ResourceAction.setCommendFlag(activity, resoType, resId, flag, new TextCallback() {
            @Override
            public void onSuccess(String result) {
                commendSetView.loadCommendSet(true, result);
            }

            @Override
            public void onError(int errorCode, String msg) {
                // Error code 2012 skips loadCommendSet; bookType decides only which fixed tip text
                // appears, one for 3, 4 or 5 and another for any other value, and it is not part
                // of the request.
                if (errorCode == 2012) {
                    if (bookType == 3 || bookType == 4 || bookType == 5) {
                        LoginTipUtil.newInstance(activity).showLoginTip("请使用国家图书馆账号登录");
                    } else {
                        LoginTipUtil.newInstance(activity).showLoginTip("请用实名账号或读者卡登录");
                    }
                } else {
                    commendSetView.loadCommendSet(false, msg);
                }
            }
        });
    }
}
