/*
 * Looks up stored request records by numeric requestId or by the requestSer string, returning the
 * first match or null.
 */
package com.mellalix.readsdk.dao;

import com.mellalix.readsdk.dao.base.db.OpenDroid;
import com.mellalix.readsdk.dao.bean.RequestBean;
import com.mellalix.readsdk.utils.DataUtil;

import java.util.List;

/**
 * 头部请求数据库操作类
 */

public class RequestDao {

    public static RequestBean getRequestBean(long id) {
        // These lookups apply no site or user filter.
        List<RequestBean> requestBeans = OpenDroid.query.where("requestId = ? ",
                Long.toString(id)).find(RequestBean.class);
        if (DataUtil.isEmpty(requestBeans)){
            return null;
        }
        return requestBeans.get(0);
    }

    public static RequestBean getRequestBean(String requestSer) {
        List<RequestBean> requestBeans = OpenDroid.query.where("requestSer = ? ",
                requestSer).find(RequestBean.class);
        if (DataUtil.isEmpty(requestBeans)){
            return null;
        }
        return requestBeans.get(0);
    }

}
