/*
 * Loads the MagInfoEty of one resource through ResourceAction and forwards it to an IMagazineView,
 * with one view callback for each request.
 */
package com.mellalix.readsdk.ui.details.presenter;

import android.app.Activity;

import com.mellalix.readsdk.ety.MagInfoEty;
import com.mellalix.readsdk.http.action.ResourceAction;
import com.mellalix.readsdk.http.callback.ObjectCallback;
import com.mellalix.readsdk.ui.details.view.IMagazineView;

public class MagazinePresenter {
    private Activity activity;
    private IMagazineView magazineView;

    public MagazinePresenter(Activity activity, IMagazineView magazineView) {
        this.activity = activity;
        this.magazineView = magazineView;
    }

    /**
     * qry mag info
     * @param resId
     */
    public void qryMagInfo(long resId) {
        ResourceAction.qryMagInfo(activity, resId, new ObjectCallback<MagInfoEty>() {
            @Override
            public void onSuccess(MagInfoEty magInfoEty) {
                magazineView.loadMagazine(magInfoEty);
            }

            @Override
            public void onError(int errorCode, String msg) {
                // Failures reach the view as null with the code and message discarded, so
                // loadMagazine has to handle a null argument.
                magazineView.loadMagazine(null);
            }
        });
    }
}
