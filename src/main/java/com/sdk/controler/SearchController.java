/*
 * Routes keyword and ISBN searches to one shared SearchServiceImpl; both methods return nothing
 * and deliver their results through callbacks.
 */
package com.sdk.controler;

import com.mellalix.readsdk.ety.CommonResultEty;
import com.mellalix.readsdk.ety.ResourceInfoEty;
import com.sdk.callback.RequestCallback;
import com.sdk.service.ISearchService;
import com.sdk.service.impl.SearchServiceImpl;

public class SearchController {

    private static ISearchService searchService = new SearchServiceImpl();

    public static void qrySearchList(String searchContent, String siteColumnId, int pageNum, int pageSize, RequestCallback<CommonResultEty> requestCallback) {
        searchService.qrySearchList(searchContent, siteColumnId, pageNum, pageSize, requestCallback);
    }

    /**
     * Receives the text that the client layer calls searchContent for scan searches and forwards
     * it unchanged as the isbn string.
     */
    public static void qryIsbnSearch(String isbn, RequestCallback<ResourceInfoEty> requestCallback) {
        searchService.qryIsbnSearch(isbn, requestCallback);
    }

}
