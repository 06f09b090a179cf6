/*
 * Holds one request record as plain fields (a numeric id, and strings for the ser value, content,
 * type and request data), read and written through getters and setters with no checks. It extends
 * OpenDroid and implements Serializable, so an instance can go through Java object serialization.
 */
package com.mellalix.readsdk.dao.bean;

import com.mellalix.readsdk.dao.base.db.OpenDroid;

import java.io.Serializable;

public class RequestBean extends OpenDroid implements Serializable {

    private long requestId;
    private String requestSer;
    private String dataContent;
    private String dataType;
    private String requestData;


    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public String getRequestData() {
        return requestData;
    }

    public void setRequestData(String requestData) {
        this.requestData = requestData;
    }

    public RequestBean() {

    }

    /**
     * Sets only the id and the ser value; the content, type and request data stay null until their
     * setters run.
     */
    public RequestBean(long requestId, String requestSer) {
        this.requestId = requestId;
        this.requestSer = requestSer;
    }

    public long getRequestId() {
        return requestId;
    }

    public void setRequestId(long requestId) {
        this.requestId = requestId;
    }

    public String getRequestSer() {
        return requestSer;
    }

    public void setRequestSer(String requestSer) {
        this.requestSer = requestSer;
    }

    public String getDataContent() {
        return dataContent;
    }

    public void setDataContent(String dataContent) {
        this.dataContent = dataContent;
    }
}
