/*
 * Queries the commend count of one resource through ResourceAction and forwards it to an
 * ICommendView; resType and resId go into the request unchanged, and each request gets one view
 * callback.
 */
package com.mellalix.readsdk.ui.details.presenter;

import android.app.Activity;

import com.mellalix.readsdk.ety.CommendEty;
import com.mellalix.readsdk.http.action.ResourceAction;
import com.mellalix.readsdk.http.callback.ObjectCallback;
import com.mellalix.readsdk.ui.details.view.ICommendView;

public class CommendPresenter {
    private Activity activity;
    private ICommendView commendView;

    public CommendPresenter(Activity activity, ICommendView commendView) {
        this.activity = activity;
        this.commendView = commendView;
    }

    /**
     * qry commend
     *
     * @param resId
     */
    public void qryCommendNum(int resType, long resId) {
        ResourceAction.qryCommendNum(activity, resType, resId, new ObjectCallback<CommendEty>() {
            @Override
            public void onSuccess(CommendEty commendEty) {
                commendView.loadCommend(commendEty);
            }

            @Override
            public void onError(int errorCode, String msg) {
                // On error the view gets null, and the error code and message are not passed on.
                commendView.loadCommend(null);
            }
        });
    }
}
