/*
 * Stores where a user stopped in a resource, keyed by siteId, userId and resId, with the chapter
 * and page reached, the page total, a status and a modification time. The three field-setting
 * constructors set growing sets of these fields. The keys have getters only, while chapter, page
 * and total can be moved in place; status and modifyTime can be set but have no getter here.
 */
package com.mellalix.readsdk.dao.bean;

import com.mellalix.readsdk.dao.base.db.OpenDroid;
import java.io.Serializable;

/**
 * 阅读记录: last chapter and page read of a resource.
 */
public class ReadRecordBean extends OpenDroid implements Serializable {

    private long siteId;
    private long userId;
    private long resId;
    private long chapterId;
    private int pageNum;
    private long totalPage;
    private int status;
    private long modifyTime;

    public ReadRecordBean() {
    }

    /**
     * For a position whose page total is not yet known; totalPage stays 0, so code that divides
     * pageNum by it must check for 0 first.
     */
    public ReadRecordBean(long siteId, long userId, long resId, long chapterId, int pageNum) {
        this.siteId = siteId;
        this.userId = userId;
        this.resId = resId;
        this.chapterId = chapterId;
        this.pageNum = pageNum;
    }

    public ReadRecordBean(long siteId, long userId, long resId, long chapterId, int pageNum, long totalPage) {
        this.siteId = siteId;
        this.userId = userId;
        this.resId = resId;
        this.chapterId = chapterId;
        this.pageNum = pageNum;
        this.totalPage = totalPage;
    }

    /**
     * The only constructor that sets modifyTime and status; its parameters list modifyTime before
     * status, the reverse of the field order.
     */
    public ReadRecordBean(long siteId, long userId, long resId, long chapterId, int pageNum, long totalPage, long modifyTime, int status) {
        this.siteId = siteId;
        this.userId = userId;
        this.resId = resId;
        this.chapterId = chapterId;
        this.pageNum = pageNum;
        this.totalPage = totalPage;
        this.modifyTime = modifyTime;
        this.status = status;
    }

    public long getSiteId() {
        return siteId;
    }

    public long getUserId() {
        return userId;
    }

    public long getResId() {
        return resId;
    }

    public long getChapterId() {
        return chapterId;
    }

    public void setChapterId(long chapterId) {
        this.chapterId = chapterId;
    }

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public long getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(long totalPage) {
        this.totalPage = totalPage;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }
}
