/*
 * Receives one group's resource list; SubjectFormatPresenter passes null on failure.
 */
package com.mellalix.readsdk.ui.subject.view;

import com.mellalix.readsdk.ety.ColumnResEty;

import java.util.List;

public interface ISubjectFormatView {

    void loadSubjectFormat(List<ColumnResEty> columnResList);

}
