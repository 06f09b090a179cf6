package com.sdk;

import com.mellalix.readsdk.ety.BannerEty;
import com.mellalix.readsdk.ety.CategoryInfoEty;
import com.mellalix.readsdk.ety.CommonResultEty;
import com.mellalix.readsdk.ety.ResourceInfoEty;
import com.mellalix.readsdk.ety.SiteColumnEty;
import com.mellalix.readsdk.ety.SubjectEty;
import com.sdk.callback.RequestCallback;
import com.sdk.controler.ResourceController;
import com.sdk.controler.SearchController;
import com.sdk.controler.SiteController;
import com.sdk.controler.SubjectController;

import java.util.List;

/**
 * Static facade over search, subject, site and resource controllers; every call only delegates.
 */
public class ResourceClient {

    /**
     * 搜索框搜索接口
     *
     * @param searchContent 搜索的关键字
     * @param siteColumnId  搜索的频道ID
     * @param pageNum       当前页
     * @param pageSize      每页条数
     */
    public static void qrySearchList(String searchContent, String siteColumnId, int pageNum, int pageSize, RequestCallback<CommonResultEty> requestCallback) {
        // The column id is a String here, unlike the long ids used elsewhere.
        SearchController.qrySearchList(searchContent, siteColumnId, pageNum, pageSize, requestCallback);
    }

    /**
     * 扫一扫搜索接口
     *
     * @param searchContent 搜索的关键字
     * @param requestCallback
     */
    public static void qryIsbnSearch(String searchContent, RequestCallback<ResourceInfoEty> requestCallback) {
        // Scan-based lookup; the scanned content is passed on as the search key.
        SearchController.qryIsbnSearch(searchContent, requestCallback);
    }


    /**
     * 专题频道接口
     *
     * @param pageNum
     * @param pageSize
     * @param requestCallback
     */
    public static void qrySubjectList(int pageNum, int pageSize, RequestCallback<List<SubjectEty>> requestCallback) {
        // Paging values are forwarded without validation.
        SubjectController.qrySubjectList(pageNum, pageSize, requestCallback);
    }

    /**
     * 站点栏目
     *
     * @param requestCallback
     */
    public static void qrySiteColumnList(RequestCallback<List<SiteColumnEty>> requestCallback) {
        // Takes no parameters; the whole site column list comes back through the callback.
        SiteController.qrySiteColumnList(requestCallback);
    }

    /**
     * 站点栏目轮播图
     *
     * @param navId           一级资源如电子图书、视频、音频ID
     * @param requestCallback
     */
    public static void qryBannerList(long navId, RequestCallback<List<BannerEty>> requestCallback) {
        // The nav id selects which top-level section the banners belong to.
        SiteController.qryBannerList(navId, requestCallback);
    }

    /**
     * 分类查询
     *
     * @param navigationId    // {@code NavigationType.ATLAS_NAVIGATION} 图片、
     *                        // {@code NavigationType.AUDIO_NAVIGATION} 音频、
     *                        // {@code NavigationType.VIDEO_NAVIGATION}视频、
     *                        // {@code NavigationType.BOOK_NAVIGATION}图书、
     * @param requestCallback
     */
    public static void qryCategoryList(@NavigationType int navigationId, RequestCallback<List<CategoryInfoEty>> requestCallback) {
        // NavigationType is source-only, so any int compiles here.
        ResourceController.qryCategoryList(navigationId, requestCallback);
    }


}
