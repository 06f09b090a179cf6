/*
 * Serves site column and banner queries by forwarding them to a single SiteServiceImpl built when
 * the class initializes.
 */
package com.sdk.controler;

import com.mellalix.readsdk.ety.BannerEty;
import com.mellalix.readsdk.ety.SiteColumnEty;
import com.sdk.callback.RequestCallback;
import com.sdk.service.ISiteService;
import com.sdk.service.impl.SiteServiceImpl;

import java.util.List;

public class SiteController {

    private static ISiteService siteNavService = new SiteServiceImpl();

    public static void qrySiteColumnList(RequestCallback<List<SiteColumnEty>> requestCallback) {
        siteNavService.qrySiteColumnList(requestCallback);
    }

    /**
     * navId selects the top-level resource, such as e-books, video or audio, whose banners are
     * requested.
     */
    public static void qryBannerList(long navId, RequestCallback<List<BannerEty>> requestCallback) {
        siteNavService.qryBannerList(navId, requestCallback);
    }

}
