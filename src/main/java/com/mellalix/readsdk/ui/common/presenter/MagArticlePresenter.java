/*
 * Loads one page of a magazine's articles through ResourceAction and passes the list to the
 * IMagArticleView. It holds a Context instead of an Activity. On failure the view gets null and
 * the code and message are dropped.
 */
package com.mellalix.readsdk.ui.common.presenter;

import android.content.Context;

import com.mellalix.readsdk.ety.MagArticleEty;
import com.mellalix.readsdk.http.action.ResourceAction;
import com.mellalix.readsdk.http.callback.ObjectCallback;
import com.mellalix.readsdk.ui.common.view.IMagArticleView;

import java.util.List;

public class MagArticlePresenter {

    private Context context;
    private IMagArticleView magArticleView;

    public MagArticlePresenter(Context context, IMagArticleView magArticleView) {
        this.context = context;
        this.magArticleView = magArticleView;
    }

    /**
     * magId, page and size are passed on unchanged; the caller keeps track of paging.
     */
    public void qryMagArticleList(long magId, int page, int size) {
        ResourceAction.qryMagArticleList(context, magId, page, size,
                new ObjectCallback<List<MagArticleEty>>() {
                    @Override
                    public void onSuccess(List<MagArticleEty> data) {
                        magArticleView.loadMagArticle(data);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        magArticleView.loadMagArticle(null);
                    }
                });
    }
}
