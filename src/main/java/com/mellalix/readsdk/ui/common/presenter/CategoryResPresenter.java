/*
 * Loads one page of a category's column resources through ResourceAction and passes it to the
 * ICategoryResView. A failed request gives null instead of a list, and its code and message are
 * dropped.
 */
package com.mellalix.readsdk.ui.common.presenter;

import android.app.Activity;

import com.mellalix.readsdk.ety.ColumnResEty;
import com.mellalix.readsdk.http.action.ResourceAction;
import com.mellalix.readsdk.http.callback.ObjectCallback;
import com.mellalix.readsdk.ui.common.view.ICategoryResView;

import java.util.List;

public class CategoryResPresenter {

    private Activity activity;
    private ICategoryResView categoryResView;

    public CategoryResPresenter(Activity activity, ICategoryResView categoryResView) {
        this.activity = activity;
        this.categoryResView = categoryResView;
    }

    /**
     * page and size go straight to ResourceAction, so the caller keeps track of paging; this
     * presenter stores no page state between calls.
     */
    public void qryCategoryResList(long categoryId, int page, int size) {
        ResourceAction.qryCategoryResList(activity, categoryId, page, size,
                new ObjectCallback<List<ColumnResEty>>() {
                    @Override
                    public void onSuccess(List<ColumnResEty> data) {
                        categoryResView.loadCategoryRes(data);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        categoryResView.loadCategoryRes(null);
                    }
                });
    }
}
