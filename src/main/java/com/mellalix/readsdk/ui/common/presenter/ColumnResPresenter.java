/*
 * Loads a column's resource list through SiteAction and passes it to the IColumnResView. It holds
 * a plain Context instead of an Activity. A failed request reaches the view as null, with no error
 * code or message.
 */
package com.mellalix.readsdk.ui.common.presenter;

import android.content.Context;

import com.mellalix.readsdk.ety.ColumnResEty;
import com.mellalix.readsdk.http.action.SiteAction;
import com.mellalix.readsdk.http.callback.ObjectCallback;
import com.mellalix.readsdk.ui.common.view.IColumnResView;

import java.util.List;

public class ColumnResPresenter {

    private Context context;
    private IColumnResView columnResView;

    public ColumnResPresenter(Context context, IColumnResView columnResView) {
        this.context = context;
        this.columnResView = columnResView;
    }

    /**
     * Every argument, including the start and end times, is passed on unchanged; any check on the
     * time range or paging is left to SiteAction or the server.
     */
    public void qryColumnResList(String configCode, long categoryId,
                                 int page, int size, long startTime, long endTime) {
        SiteAction.qryColumnResList(context, configCode, categoryId, page, size, startTime, endTime,
                new ObjectCallback<List<ColumnResEty>>() {
                    @Override
                    public void onSuccess(List<ColumnResEty> data) {
                        columnResView.loadColumnRes(data);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        columnResView.loadColumnRes(null);
                    }
                });
    }
}
