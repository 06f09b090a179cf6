/*
 * Loads a column's SiteFakeNavEty through SiteAction and passes it to the IFakeSiteNavView. On
 * failure the view gets null, so loadFakeSiteNav must treat null as no data; the code and message
 * are discarded.
 */
package com.mellalix.readsdk.ui.common.presenter;

import android.app.Activity;

import com.mellalix.readsdk.ety.SiteFakeNavEty;
import com.mellalix.readsdk.http.action.SiteAction;
import com.mellalix.readsdk.http.callback.ObjectCallback;
import com.mellalix.readsdk.ui.common.view.IFakeSiteNavView;

public class FakeSiteNavPresenter {

    private Activity activity;
    private IFakeSiteNavView fakeSiteNavView;

    public FakeSiteNavPresenter(Activity activity, IFakeSiteNavView fakeSiteNavView) {
        this.activity = activity;
        this.fakeSiteNavView = fakeSiteNavView;
    }

    /**
     * columnCode is passed to SiteAction unchanged.
     */
    public void qryFakeSiteNavInfo(String columnCode) {
        SiteAction.qryFakeSiteNavInfo(activity, columnCode, new ObjectCallback<SiteFakeNavEty>() {
            @Override
            public void onSuccess(SiteFakeNavEty data) {
                fakeSiteNavView.loadFakeSiteNav(data);
            }

            @Override
            public void onError(int code, String msg) {
                fakeSiteNavView.loadFakeSiteNav(null);
            }
        });
    }
}
