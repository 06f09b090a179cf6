/*
 * Runs one page of a keyword search through ResourceAction and reports the outcome to an
 * ISearchView as a page, an empty result or an error.
 */
package com.mellalix.readsdk.ui.search.presenter;

import android.content.Context;

import com.mellalix.readsdk.ety.CommonResultEty;
import com.mellalix.readsdk.http.action.ResourceAction;
import com.mellalix.readsdk.http.callback.ObjectCallback;
import com.mellalix.readsdk.ui.search.view.ISearchView;
import com.mellalix.readsdk.utils.DataUtil;

public class SearchPresenter {

    private Context context;
    private ISearchView searchView;

    public SearchPresenter(Context context, ISearchView searchView) {
        this.context = context;
        this.searchView = searchView;
    }

    /**
     * 搜索读书
     * @param keyword
     */
    public void qrySearchList(String keyword, String type, int pageNum, int pageSize) {
        // Keyword, type, page number and page size are passed on unchanged, so paging is
        // controlled entirely by the caller.
        ResourceAction.qrySearchList(context, keyword, type, pageNum, pageSize, new ObjectCallback<CommonResultEty>() {
            @Override
            public void onSuccess(CommonResultEty ety) {
                // A null result and a result whose list DataUtil judges empty both go to
                // loadSearchEmpty. loadSearch therefore only ever receives a non-null entity with
                // items.
                if (ety == null || DataUtil.isEmpty(ety.getList())) {
                    searchView.loadSearchEmpty();
                } else {
                    searchView.loadSearch(ety);
                }
            }

            @Override
            public void onError(int code, String msg) {
                searchView.loadSearchError(code, msg);
            }
        });
    }

}
