/*
 * Loads the recommended columns for navigation id 1 and banner lists for any navigation id. The
 * column query needs the navigation list in ReadCache; when it is absent, the list is fetched and
 * stored, and the method runs again to take the cached path. Banners need no cache and are a
 * straight pass-through.
 */
package com.sdk.service.impl;

import com.mellalix.readsdk.ReadCache;
import com.mellalix.readsdk.ReadUIKit;
import com.mellalix.readsdk.ety.BannerEty;
import com.mellalix.readsdk.ety.SiteColumnEty;
import com.mellalix.readsdk.ety.SiteNavEty;
import com.mellalix.readsdk.http.action.SiteAction;
import com.mellalix.readsdk.http.callback.ObjectCallback;
import com.mellalix.readsdk.ui.common.presenter.SiteInfoPresenter;
import com.mellalix.readsdk.widget.log.util.LogUtil;
import com.sdk.callback.RequestCallback;
import com.sdk.service.ISiteService;

import java.util.List;

public class SiteServiceImpl implements ISiteService {

    @Override
    public void qrySiteColumnList(RequestCallback<List<SiteColumnEty>> callback) {
        // On the uncached path the callback is answered only after both the navigation request and
        // the repeated query finish.
        if (ReadCache.getSiteNavEties() == null) {
            // 导航未缓存时先拉取导航列表，成功后重新查询
            SiteAction.qrySiteNavList(ReadUIKit.getContext(), 2, new ObjectCallback<List<SiteNavEty>>() {
                @Override
                public void onSuccess(List<SiteNavEty> siteNavEties) {
                    ReadCache.setSiteNavEties(siteNavEties);
                    SiteServiceImpl.this.qrySiteColumnList(callback);
                }

                @Override
                public void onError(int code, String errorInfo) {
                    // The real error is only logged; the caller gets the generic code 9999.
                    LogUtil.e("eeee", "code--" + code + errorInfo);
                    callback.onFailed(9999, "获取推荐资源失败");
                }
            });

            // Runs right after the navigation request is issued, without waiting for its result.
            new SiteInfoPresenter().qrySiteInfo();
        } else {
            // Navigation id 1 is fixed here; the column query receives its relation id, not the
            // navigation id.
            SiteNavEty siteNavEty = ReadCache.getFromNavigationId(1L);
            if (siteNavEty == null) {
                LogUtil.e("eeee", "eeeeee");
                callback.onFailed(9999, "获取推荐资源失败");
                return;
            }

            SiteAction.qrySiteColumnList(ReadUIKit.getContext(),  siteNavEty.getNavRelationId(), 0, 0, new ObjectCallback<List<SiteColumnEty>>() {
                @Override
                public void onSuccess(List<SiteColumnEty> siteColumnEties) {
                    callback.onSuccess(siteColumnEties);
                }

                @Override
                public void onError(int code, String errorInfo) {
                    LogUtil.e("eeee", "mmm code ---" + code + errorInfo);
                    // Unlike the navigation failure, the column query passes the server's code
                    // through.
                    callback.onFailed(code, errorInfo);
                }
            });
        }
    }

    @Override
    public void qryBannerList(long navigationId, RequestCallback<List<BannerEty>> callback) {
        SiteAction.qryBannerList(ReadUIKit.getContext(), navigationId, new ObjectCallback<List<BannerEty>>() {
            @Override
            public void onSuccess(List<BannerEty> bannerEties) {
                callback.onSuccess(bannerEties);
            }

            @Override
            public void onError(int code, String errorInfo) {
                callback.onFailed(code, errorInfo);
            }
        });
    }
}
