/*
 * Loads site column lists through SiteAction in two ways, paged by category or as a category's
 * full column list, and sends both results to the same ISiteColumnView method. Because both
 * queries end in loadSitColumn, the view cannot tell which query a list came from; that is up to
 * the caller's own state. Failure in either query passes null.
 */
package com.mellalix.readsdk.ui.common.presenter;

import android.app.Activity;

import com.mellalix.readsdk.ety.SiteColumnEty;
import com.mellalix.readsdk.http.action.SiteAction;
import com.mellalix.readsdk.http.callback.ObjectCallback;
import com.mellalix.readsdk.ui.common.view.ISiteColumnView;

import java.util.List;

public class SiteColumnPresenter {

    private Activity activity;
    private ISiteColumnView siteColumnView;

    public SiteColumnPresenter(Activity activity, ISiteColumnView siteColumnView) {
        this.activity = activity;
        this.siteColumnView = siteColumnView;
    }

    /**
     * Paged query: page and size are passed on unchanged.
     */
    public void qrySiteColumnList(long categoryId, int page, int size) {
        SiteAction.qrySiteColumnList(activity, categoryId, page, size,
                new ObjectCallback<List<SiteColumnEty>>() {
                    @Override
                    public void onSuccess(List<SiteColumnEty> data) {
                        siteColumnView.loadSitColumn(data);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        siteColumnView.loadSitColumn(null);
                    }
                });
    }

    /**
     * Category-only query with no paging arguments; its result goes through the same callback as
     * the paged query.
     */
    public void qryCategoryColumnList(long categoryId) {
        SiteAction.qryCategoryColumnList(activity, categoryId,
                new ObjectCallback<List<SiteColumnEty>>() {
                    @Override
                    public void onSuccess(List<SiteColumnEty> data) {
                        siteColumnView.loadSitColumn(data);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        siteColumnView.loadSitColumn(null);
                    }
                });
    }
}
