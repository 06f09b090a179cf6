/*
 * Requests the hot-search list through ResourceAction and passes only the words to an IHotView. A
 * non-empty result goes to getHotSuccess. An empty result calls getHotEmpty, and an error forwards
 * the server's code and message to getHotFail.
 */
package com.mellalix.readsdk.ui.search.presenter;

import android.content.Context;

import com.mellalix.readsdk.ety.HotSearchEty;
import com.mellalix.readsdk.http.action.ResourceAction;
import com.mellalix.readsdk.http.callback.ObjectCallback;
import com.mellalix.readsdk.ui.search.view.IHotView;
import com.mellalix.readsdk.utils.DataUtil;

import java.util.ArrayList;
import java.util.List;

public class SearchHotPresenter {

    private Context context;
    private IHotView<List<String>> hotView;
    private List<String> hotList;

    public SearchHotPresenter(Context context, IHotView<List<String>> hotView) {
        this.hotView = hotView;
        this.context = context;
    }

    public void getHotSearch() {
        ResourceAction.qryHotSearchList(context, new ObjectCallback<List<HotSearchEty>>() {
            @Override
            public void onSuccess(List<HotSearchEty> list) {
                if (DataUtil.isEmpty(list)) {
                    hotView.getHotEmpty();
                } else {
                    // A new list is built on every non-empty success, so the view receives a fresh
                    // instance rather than one it already holds.
                    hotList = new ArrayList<>();
                    for (HotSearchEty ety : list) {
                        // Words are kept in the order the server returned them.
                        hotList.add(ety.getHotWord());
                    }

                    hotView.getHotSuccess(hotList);
                }
            }

            @Override
            public void onError(int code, String msg) {
                hotView.getHotFail(code, msg);
            }
        });
    }

}
