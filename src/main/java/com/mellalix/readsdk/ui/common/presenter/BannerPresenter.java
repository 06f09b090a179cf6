/*
 * Asks SiteAction for a category's banners and passes the result to the IBannerView. A failed
 * request reaches the view as null, so loadBanner must accept null; the error code and message are
 * not passed on.
 */
package com.mellalix.readsdk.ui.common.presenter;

import android.app.Activity;

import com.mellalix.readsdk.ety.BannerEty;
import com.mellalix.readsdk.http.action.SiteAction;
import com.mellalix.readsdk.http.callback.ObjectCallback;
import com.mellalix.readsdk.ui.common.view.IBannerView;

import java.util.List;

public class BannerPresenter {

    private Activity activity;
    private IBannerView bannerView;

    public BannerPresenter(Activity activity, IBannerView bannerView) {
        this.activity = activity;
        this.bannerView = bannerView;
    }

    /**
     * Each call starts one request and its result comes back through loadBanner; categoryId is
     * passed on unchanged.
     */
    public void qryBannerList(long categoryId) {
        SiteAction.qryBannerList(activity, categoryId, new ObjectCallback<List<BannerEty>>() {
            @Override
            public void onSuccess(List<BannerEty> data) {
                bannerView.loadBanner(data);
            }

            @Override
            public void onError(int code, String msg) {
                bannerView.loadBanner(null);
            }
        });
    }
}
