/*
 * Fetches a category tree and returns the slice matching a resource type. Magazines (6) take the
 * children of the first top-level node, and type 0 returns the top-level list itself. Any other
 * type returns the children of the top-level node whose categoryId equals the type; for example,
 * type 4 returns the children of category 4, and no match gives an empty list.
 */
package com.sdk.service.impl;

import com.mellalix.readsdk.ReadUIKit;
import com.mellalix.readsdk.ety.CategoryInfoEty;
import com.mellalix.readsdk.http.action.ResourceAction;
import com.mellalix.readsdk.http.callback.ObjectCallback;
import com.mellalix.readsdk.utils.DataUtil;
import com.sdk.callback.RequestCallback;
import com.sdk.service.IResourceService;

import java.util.ArrayList;
import java.util.List;

public class ResourceServiceImpl implements IResourceService {

    @Override
    public void qryCategoryList(int resType, RequestCallback callback) {
        // Created per call and read only inside this call's response handler.
        List resultList = new ArrayList<>();

        // 杂志(6)查询第2类分类树，其余查询第1类
        ResourceAction.qryCategoryList(ReadUIKit.getContext(), resType == 6 ? 2 : 1, new ObjectCallback<List<CategoryInfoEty>>() {
            @Override
            public void onSuccess(List<CategoryInfoEty> list) {
                resultList.clear();
                if (resType == 6) {
                    if (!DataUtil.isEmpty(list)) {
                        resultList.addAll(list.get(0).getChildren());
                    }
                } else if (resType == 0) {
                    if (!DataUtil.isEmpty(list)) {
                        resultList.addAll(list);
                    }
                } else {
                    if (!DataUtil.isEmpty(list)) {
                        for (CategoryInfoEty categoryInfoEty : list) {
                            if (categoryInfoEty.getCategoryId() == resType) {
                                resultList.addAll(categoryInfoEty.getChildren());
                                break;
                            }
                        }
                    }
                }

                // Success is reported even when the server list is empty or null, in which case
                // the result is an empty list.
                callback.onSuccess(resultList);
            }

            @Override
            public void onError(int code, String errorInfo) {
                callback.onFailed(code, errorInfo);
            }
        });
    }
}
