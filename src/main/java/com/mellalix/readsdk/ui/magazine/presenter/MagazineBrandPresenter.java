/*
 * Fetches one page of magazines for a brand and category through ResourceAction and passes the
 * result straight to the view callback. Both outcomes end in a single loadMagBrand call, so the
 * view needs only one entry point for a request.
 */
package com.mellalix.readsdk.ui.magazine.presenter;

import android.app.Activity;

import com.mellalix.readsdk.ety.MagBrandEty;
import com.mellalix.readsdk.http.action.ResourceAction;
import com.mellalix.readsdk.http.callback.ObjectCallback;
import com.mellalix.readsdk.ui.magazine.view.IMagazineBrandView;

import java.util.List;

public class MagazineBrandPresenter {

    private Activity activity;
    private IMagazineBrandView magBrandView;

    public MagazineBrandPresenter(Activity activity, IMagazineBrandView magBrandView) {
        this.activity = activity;
        this.magBrandView = magBrandView;
    }

    /**
     * 根据品牌查期刊列表，失败时回调 null
     */
    public void qryMagsListByBrand(long brandId, long categoryId, int page, int pageSize) {
        // The activity is passed to the request as its context, and the page and page size are
        // forwarded unchanged.
        ResourceAction.qryMagsListByBrand(activity, brandId, categoryId, page, pageSize,
                new ObjectCallback<List<MagBrandEty>>() {
            @Override
            public void onSuccess(List<MagBrandEty> list) {
                magBrandView.loadMagBrand(list);
            }

            @Override
            public void onError(int code, String message) {
                // The error code and message are dropped here, so the view cannot tell one failure
                // cause from another.
                magBrandView.loadMagBrand(null);
            }
        });
    }
}
