/*
 * Loads one page of the topic list through ResourceAction and delivers it to an ISubjectView
 * through loadSubject.
 */
package com.mellalix.readsdk.ui.subject.presenter;

import android.app.Activity;

import com.mellalix.readsdk.ety.SubjectEty;
import com.mellalix.readsdk.http.action.ResourceAction;
import com.mellalix.readsdk.http.callback.ObjectCallback;
import com.mellalix.readsdk.ui.subject.view.ISubjectView;

import java.util.List;

public class SubjectPresenter {
    private Activity activity;
    private ISubjectView subjectView;

    public SubjectPresenter(Activity activity, ISubjectView subjectView){
        this.activity = activity;
        this.subjectView = subjectView;
    }

    /**
     * pageIndex and pageSize go into the request as given, with no checks.
     */
    public void qryTopicList(int pageIndex, int pageSize){
        ResourceAction.qryTopicList(activity, pageIndex, pageSize, new ObjectCallback<List<SubjectEty>>() {
            @Override
            public void onSuccess(List<SubjectEty> subjects) {
                subjectView.loadSubject(subjects);
            }

            @Override
            public void onError(int errorCode, String val) {
                // On failure the view gets loadSubject(null) rather than an error, so the code and
                // message are discarded and implementations must accept a null list.
                subjectView.loadSubject(null);
            }
        });
    }
}
