/*
 * Queries a page of topics after validating the paging arguments, then relays the list or the
 * error code to the callback.
 */
package com.sdk.service.impl;

import com.mellalix.readsdk.ReadUIKit;
import com.mellalix.readsdk.ety.SubjectEty;
import com.mellalix.readsdk.http.action.ResourceAction;
import com.mellalix.readsdk.http.callback.ObjectCallback;
import com.sdk.callback.RequestCallback;
import com.sdk.service.CheckUtil;
import com.sdk.service.ISubjectService;

import java.util.List;

public class SubjectServiceImpl implements ISubjectService {

    @Override
    public void qrySubjectList(int pageNo, int pageSize, RequestCallback<List<SubjectEty>> callback) {
        // Invalid paging has already been reported through onFailed with 10001 or 10002, so no
        // request is sent; pageNo and pageSize start at 1.
        if (!CheckUtil.checkPass(pageNo, pageSize, callback)) {
            return;
        }

        ResourceAction.qryTopicList(ReadUIKit.getContext(), pageNo, pageSize, new ObjectCallback<List<SubjectEty>>() {
            @Override
            public void onSuccess(List<SubjectEty> subjectEties) {
                // The list is handed over as received, with no filtering.
                callback.onSuccess(subjectEties);
            }

            @Override
            public void onError(int code, String errorInfo) {
                callback.onFailed(code, errorInfo);
            }
        });
    }
}
