package com.sdk.service;

import com.mellalix.readsdk.ety.BannerEty;
import com.mellalix.readsdk.ety.SiteColumnEty;
import com.sdk.callback.RequestCallback;

import java.util.List;

/**
 * Site level queries for the recommended columns and banners.
 */
public interface ISiteService {
    /**
     * 获取推荐栏目列表
     *
     * @param callback 执行结果回调
     */
    void qrySiteColumnList(RequestCallback<List<SiteColumnEty>> callback);

    /**
     * 获取banner图列表接口
     *
     * @param callback   执行结果回调
     * @param navigationId 栏目id
     */
    void qryBannerList(long navigationId, RequestCallback<List<BannerEty>> callback);
}
