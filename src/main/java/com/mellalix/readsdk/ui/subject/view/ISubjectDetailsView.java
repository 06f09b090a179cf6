/*
 * Callback contract for topic details: one method for the loaded details, one for a failure.
 */
package com.mellalix.readsdk.ui.subject.view;

import com.mellalix.readsdk.ety.SubjectInfoEty;

public interface ISubjectDetailsView {

    void loadSubjectDetails(SubjectInfoEty subjectInfo);

    void loadSubjectDetailFail(int errorCode, String val);

}
