/*
 * Loads the ResourceInfoEty for one resource id through ResourceAction and forwards it to an
 * IResourceView, with one loadResource call for each request.
 */
package com.mellalix.readsdk.ui.details.presenter;

import android.app.Activity;

import com.mellalix.readsdk.ety.ResourceInfoEty;
import com.mellalix.readsdk.http.action.ResourceAction;
import com.mellalix.readsdk.http.callback.ObjectCallback;
import com.mellalix.readsdk.ui.details.view.IResourceView;

public class ResourcePresenter {
    private Activity activity;
    private IResourceView resourceView;

    public ResourcePresenter(Activity activity, IResourceView resourceView) {
        this.activity = activity;
        this.resourceView = resourceView;
    }

    /**
     * qry resource info
     * @param resId
     */
    public void qryResourceInfo(long resId){
        ResourceAction.qryResourceInfo(activity, resId, new ObjectCallback<ResourceInfoEty>() {
            @Override
            public void onSuccess(ResourceInfoEty resourceInfoEty) {
                resourceView.loadResource(resourceInfoEty);
            }

            @Override
            public void onError(int errorCode, String msg) {
                // An error becomes loadResource(null); the error code and message are not passed
                // on, so the view sees only that no info arrived.
                resourceView.loadResource(null);
            }
        });
    }
}
