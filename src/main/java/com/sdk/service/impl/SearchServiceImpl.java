/*
 * Passes search and ISBN lookups through to ResourceAction, relaying each result, or each error
 * code and text, to the caller's callback unchanged.
 */
package com.sdk.service.impl;

import com.mellalix.readsdk.ReadUIKit;
import com.mellalix.readsdk.ety.CommonResultEty;
import com.mellalix.readsdk.ety.ResourceInfoEty;
import com.mellalix.readsdk.http.action.ResourceAction;
import com.mellalix.readsdk.http.callback.ObjectCallback;
import com.sdk.callback.RequestCallback;
import com.sdk.service.CheckUtil;
import com.sdk.service.ISearchService;

public class SearchServiceImpl implements ISearchService {

    @Override
    public void qrySearchList(String keyWords, String searchType, int pageNo, int pageSize, RequestCallback<CommonResultEty> callback) {
        // pageSize is checked before pageNo, so pageNo 0 with pageSize 0 reports only 10001; a
        // failed check has already called onFailed, and no request is sent.
        if (!CheckUtil.checkPass(pageNo, pageSize, callback)) {
            return;
        }

        ResourceAction.qrySearchList(ReadUIKit.getContext(), keyWords, searchType, pageNo, pageSize, new ObjectCallback<CommonResultEty>() {
            @Override
            public void onSuccess(CommonResultEty commonResultEty) {
                callback.onSuccess(commonResultEty);
            }

            @Override
            public void onError(int code, String errorInfo) {
                // Server code and message are relayed as received.
                callback.onFailed(code, errorInfo);
            }
        });
    }

    @Override
    public void qryIsbnSearch(String isbn, RequestCallback<ResourceInfoEty> callback) {
        // No local check here: the isbn string goes to the request as given, null or empty
        // included.
        ResourceAction.qryIsbnSearch(ReadUIKit.getContext(), isbn, new ObjectCallback<ResourceInfoEty>() {
            @Override
            public void onSuccess(ResourceInfoEty resourceInfoEty) {
                callback.onSuccess(resourceInfoEty);
            }

            @Override
            public void onError(int code, String errorInfo) {
                callback.onFailed(code, errorInfo);
            }
        });
    }
}
