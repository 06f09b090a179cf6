/*
 * Loads a ranking list of column resources through ResourceAction and passes it to the
 * IRankingView. It holds a Context. A failed request reaches loadRank as null, without the error
 * code or message.
 */
package com.mellalix.readsdk.ui.common.presenter;

import android.content.Context;

import com.mellalix.readsdk.ety.ColumnResEty;
import com.mellalix.readsdk.http.action.ResourceAction;
import com.mellalix.readsdk.http.callback.ObjectCallback;
import com.mellalix.readsdk.ui.common.view.IRankingView;

import java.util.List;

public class RankingPresenter {

    private Context context;
    private IRankingView rankingView;

    public RankingPresenter(Context context, IRankingView rankingView) {
        this.context = context;
        this.rankingView = rankingView;
    }

    /**
     * All four arguments go to ResourceAction unchanged; this presenter does not check or change
     * them.
     */
    public void qryRanking(int classify, int type, int num, int count) {
        ResourceAction.qryRanking(context, classify, type, num, count,
                new ObjectCallback<List<ColumnResEty>>() {
                    @Override
                    public void onSuccess(List<ColumnResEty> data) {
                        rankingView.loadRank(data);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        rankingView.loadRank(null);
                    }
                });
    }
}
