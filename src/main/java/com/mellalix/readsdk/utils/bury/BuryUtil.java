/*
 * Builds tracking URLs and passes each to BuryAction.addBury; every URL carries client id, site
 * id, current milliseconds and user id, then an lh parameter naming the page.
 */
package com.mellalix.readsdk.utils.bury;

import com.mellalix.readsdk.ReadUIKit;
import com.mellalix.readsdk.http.action.BuryAction;
import com.mellalix.readsdk.utils.SPUtil;

public class BuryUtil {
    static final String BASE_URL = "http://m.library.example/read_data_collect/sdkCollect.do";

    public static void addBuryHome() {
        BuryAction.addBury(new StringBuilder(getBaseUrl()).append("&lh=").append(NavigationValue.VALUE_HOME).toString());
    }

    /**
     * The id is appended after value, so search.html?navRelationId= with 42 gives
     * lh=search.html?navRelationId=42.
     */
    public static void addBuryByType(long navRelationId, String value) {
        BuryAction.addBury(new StringBuilder(getBaseUrl()).append("&lh=").append(value).append(navRelationId).toString());
    }

    private static String getBaseUrl() {
        return BASE_URL + "?cid=" + ReadUIKit.getUUID()
                + "&siteId=" + SPUtil.getSiteId()
                + "&scT=" + System.currentTimeMillis()
                + "&uid=" + SPUtil.getUserId();
    }
}
