package com.sdk.service;

import com.mellalix.readsdk.ety.SubjectEty;
import com.sdk.callback.RequestCallback;

import java.util.List;

/**
 * Topic list queries, paged by page number and page size.
 */
public interface ISubjectService {

    /**
     * 话题列表信息查询
     *
     * @param pageNo   第几页
     * @param pageSize 每页记录数
     * @param callback    执行结果回调
     */
    void qrySubjectList(int pageNo, int pageSize, RequestCallback<List<SubjectEty>> callback);
}
