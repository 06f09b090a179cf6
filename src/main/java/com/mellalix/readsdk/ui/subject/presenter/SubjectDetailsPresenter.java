/*
 * Requests one topic's details through ResourceAction and hands the outcome to an
 * ISubjectDetailsView. A successful SubjectInfoEty goes to loadSubjectDetails, and a failure's
 * code and message go to loadSubjectDetailFail. Beyond the activity used for the request and the
 * view it reports to, the presenter keeps no state.
 */
package com.mellalix.readsdk.ui.subject.presenter;

import android.app.Activity;

import com.mellalix.readsdk.ety.SubjectInfoEty;
import com.mellalix.readsdk.http.action.ResourceAction;
import com.mellalix.readsdk.http.callback.ObjectCallback;
import com.mellalix.readsdk.ui.subject.view.ISubjectDetailsView;

public class SubjectDetailsPresenter {
    private Activity activity;
    private ISubjectDetailsView detailsView;

    public SubjectDetailsPresenter(Activity activity, ISubjectDetailsView detailsView){
        this.activity = activity;
        this.detailsView = detailsView;
    }

    public void qryTopicInfo(long topicId){
        ResourceAction.qryTopicInfo(activity, topicId, new ObjectCallback<SubjectInfoEty>() {
            @Override
            public void onSuccess(SubjectInfoEty subjectInfo) {
                detailsView.loadSubjectDetails(subjectInfo);
            }

            @Override
            public void onError(int errorCode, String val) {
                detailsView.loadSubjectDetailFail(errorCode, val);
            }
        });
    }

}
