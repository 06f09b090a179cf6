/*
 * Fetches one page of resources for a topic group through ResourceAction and passes the list to an
 * ISubjectFormatView.
 */
package com.mellalix.readsdk.ui.subject.presenter;

import android.content.Context;

import com.mellalix.readsdk.ety.ColumnResEty;
import com.mellalix.readsdk.http.action.ResourceAction;
import com.mellalix.readsdk.http.callback.ObjectCallback;
import com.mellalix.readsdk.ui.subject.view.ISubjectFormatView;

import java.util.List;

public class SubjectFormatPresenter {

    private Context context;
    private ISubjectFormatView formatView;

    public SubjectFormatPresenter(Context context, ISubjectFormatView formatView){
        this.context = context;
        this.formatView = formatView;
    }

    /**
     * groupId, topicId, resNum and pageIndex are forwarded unchanged to the request.
     */
    public void qryTopicGroupResList(long groupId, long topicId, int resNum, int pageIndex){
        ResourceAction.qryTopicGroupResList(context, groupId, topicId, resNum, pageIndex, new ObjectCallback<List<ColumnResEty>>() {
            @Override
            public void onSuccess(List<ColumnResEty> columnResList) {
                formatView.loadSubjectFormat(columnResList);
            }

            @Override
            public void onError(int errorCode, String val) {
                // The error code and message are dropped. The view gets loadSubjectFormat(null),
                // the same method success uses, so implementations must accept a null list.
                formatView.loadSubjectFormat(null);
            }
        });
    }
}
