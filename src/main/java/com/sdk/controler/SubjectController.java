/*
 * Pages through subject lists by passing pageNum and pageSize unchanged to one shared
 * SubjectServiceImpl, with results delivered through the callback.
 */
package com.sdk.controler;

import com.mellalix.readsdk.ety.SubjectEty;
import com.sdk.callback.RequestCallback;
import com.sdk.service.ISubjectService;
import com.sdk.service.impl.SubjectServiceImpl;

import java.util.List;

public class SubjectController {

    private static ISubjectService subjectService = new SubjectServiceImpl();

    public static void qrySubjectList(int pageNum, int pageSize, RequestCallback<List<SubjectEty>> requestCallback) {
        subjectService.qrySubjectList(pageNum, pageSize, requestCallback);
    }
}
