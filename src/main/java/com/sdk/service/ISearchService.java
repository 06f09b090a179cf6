package com.sdk.service;

import com.mellalix.readsdk.ety.CommonResultEty;
import com.mellalix.readsdk.ety.ResourceInfoEty;
import com.sdk.callback.RequestCallback;

/**
 * Search queries; both methods answer through the callback rather than a return value.
 */
public interface ISearchService {
    /**
     * 搜索列表
     *
     * @param keyWords 关键词
     * @param searchType 资源类型
     * @param pageNo 第几页
     * @param pageSize 每页记录数
     * @param callback 执行结果回调
     */
    void qrySearchList(String keyWords, String searchType, int pageNo, int pageSize, RequestCallback<CommonResultEty> callback);

    /**
     * ISBN扫码查询
     *
     * @param isbn ISBN
     * @param callback 执行结果回调
     */
    void qryIsbnSearch(String isbn, RequestCallback<ResourceInfoEty> callback);
}
