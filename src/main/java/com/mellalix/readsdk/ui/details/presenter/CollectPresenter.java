/*
 * Queries the collect record of one resource through ResourceAction and hands the result to an
 * ICollectView; resType and resId go into the request unchanged, and each request gets one view
 * callback.
 */
package com.mellalix.readsdk.ui.details.presenter;

import android.app.Activity;

import com.mellalix.readsdk.ety.CollectEty;
import com.mellalix.readsdk.http.action.ResourceAction;
import com.mellalix.readsdk.http.callback.ObjectCallback;
import com.mellalix.readsdk.ui.details.view.ICollectView;

public class CollectPresenter {
    private Activity activity;
    private ICollectView collectView;

    public CollectPresenter(Activity activity, ICollectView collectView) {
        this.activity = activity;
        this.collectView = collectView;
    }

    /**
     * qry collect
     *
     * @param resId
     */
    public void qryCollect(int resType, long resId) {
        ResourceAction.qryCollect(activity, resType, resId, new ObjectCallback<CollectEty>() {
            @Override
            public void onSuccess(CollectEty collectEty) {
                collectView.loadCollect(collectEty);
            }

            @Override
            public void onError(int errorCode, String msg) {
                // The error code and message are dropped, so the view receives null and cannot
                // tell which failure happened.
                collectView.loadCollect(null);
            }
        });
    }
}
