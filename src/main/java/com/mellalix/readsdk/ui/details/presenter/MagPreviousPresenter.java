/*
 * Fetches one page of MagPreviousEty data for a resource and passes it to an IMagPreviousView;
 * unlike the other presenters here it holds a Context, not an Activity.
 */
package com.mellalix.readsdk.ui.details.presenter;

import android.content.Context;

import com.mellalix.readsdk.ety.MagPreviousEty;
import com.mellalix.readsdk.http.action.ResourceAction;
import com.mellalix.readsdk.http.callback.ObjectCallback;
import com.mellalix.readsdk.ui.details.view.IMagPreviousView;

public class MagPreviousPresenter {
    private Context context;
    private IMagPreviousView magPreviousView;

    public MagPreviousPresenter(Context context, IMagPreviousView magPreviousView) {
        this.context = context;
        this.magPreviousView = magPreviousView;
    }

    /**
     * get mag previous
     */
    public void qryPreviousMagList(long resId, int page, int size) {
        // page and size go into the request unchanged, so their base and limits are whatever
        // qryPreviousMagList accepts; on error the view gets null and the error code and message
        // are dropped.
        ResourceAction.qryPreviousMagList(context, resId, page, size, new ObjectCallback<MagPreviousEty>() {
            @Override
            public void onSuccess(MagPreviousEty magPreviousEty) {
                magPreviousView.loadMagPrevious(magPreviousEty);
            }

            @Override
            public void onError(int errorCode, String msg) {
                magPreviousView.loadMagPrevious(null);
            }
        });
    }
}
