/*
 * Receives a page of topics; SubjectPresenter passes null when the request fails.
 */
package com.mellalix.readsdk.ui.subject.view;

import com.mellalix.readsdk.ety.SubjectEty;

import java.util.List;

public interface ISubjectView {

    void loadSubject(List<SubjectEty> subjectList);

}
