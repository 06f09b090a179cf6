/*
 * Sends a collect flag for one resource and reports success or failure to an ICollectSetView,
 * except for one error code, which shows a login tip instead.
 */
package com.mellalix.readsdk.ui.details.presenter;

import android.app.Activity;

import com.mellalix.readsdk.http.action.ResourceAction;
import com.mellalix.readsdk.http.callback.TextCallback;
import com.mellalix.readsdk.ui.details.view.ICollectSetView;
import com.mellalix.readsdk.utils.LoginTipUtil;

public class CollectSetPresenter {
    private Activity activity;
    private ICollectSetView collectSetView;

    public CollectSetPresenter(Activity activity, ICollectSetView collectSetView) {
        this.activity = activity;
        this.collectSetView = collectSetView;
    }

    /**
     * set collect
     *
     * @param resId
     * @param flag
     */
    public void setCollect(int resoType, long resId, int flag, int bookType) {
        ResourceAction.setCollect(activity, resoType, resId, flag, new TextCallback() {
            @Override
            public void onSuccess(String result) {
                collectSetView.loadCollectSet(true, result);
            }

            @Override
            public void onError(int errorCode, String msg) {
                // For error code 2012 the view is not called at all; bookType only picks the tip
                // message, one fixed text for 3, 4 or 5 and another for any other value, and it is
                // never sent to the server.
                if (errorCode == 2012) {
                    if (bookType == 3 || bookType == 4 || bookType == 5) {
                        LoginTipUtil.newInstance(activity).showLoginTip("请使用国家图书馆账号登录");
                    } else {
                        LoginTipUtil.newInstance(activity).showLoginTip("请用实名账号或读者卡登录");
                    }
                } else {
                    collectSetView.loadCollectSet(false, msg);
                }
            }
        });
    }
}
