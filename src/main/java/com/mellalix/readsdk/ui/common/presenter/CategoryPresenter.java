/*
 * Loads category lists through ResourceAction and passes them to the ICategoryView. Success passes
 * the returned list and failure passes null, so loadCategory has to handle null; the error code
 * and message are dropped.
 */
package com.mellalix.readsdk.ui.common.presenter;

import android.app.Activity;

import com.mellalix.readsdk.ety.CategoryInfoEty;
import com.mellalix.readsdk.http.action.ResourceAction;
import com.mellalix.readsdk.http.callback.ObjectCallback;
import com.mellalix.readsdk.ui.common.view.ICategoryView;

import java.util.List;

public class CategoryPresenter {

    private Activity activity;
    private ICategoryView categoryView;

    public CategoryPresenter(Activity activity, ICategoryView categoryView) {
        this.activity = activity;
        this.categoryView = categoryView;
    }

    /**
     * categoryRealType is passed on unchanged, and each call ends in exactly one loadCategory
     * callback.
     */
    public void qryCategoryList(int categoryRealType) {
        ResourceAction.qryCategoryList(activity, categoryRealType,
                new ObjectCallback<List<CategoryInfoEty>>() {
                    @Override
                    public void onSuccess(List<CategoryInfoEty> data) {
                        categoryView.loadCategory(data);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        categoryView.loadCategory(null);
                    }
                });
    }
}
