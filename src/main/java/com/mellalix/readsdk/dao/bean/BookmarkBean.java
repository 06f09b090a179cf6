/*
 * Holds one bookmark as plain fields: the resource and chapter it points to, the page within that
 * chapter and the chapter's page count, plus ids, a subtitle and a read time. Only the position
 * fields have setters, so a bookmark built in code leaves bookIndex, bookmarkId, subTitle and
 * lastReadTime at 0 or null.
 */
package com.mellalix.readsdk.dao.bean;

import java.io.Serializable;

/**
 * 书签 kept on the server.
 */
public class BookmarkBean implements Serializable {

    private long resId;
    private long chapterId;
    private String chapterName;
    private int pageNum;
    private int totalPage;
    private int bookIndex;
    private long bookmarkId;
    private String subTitle;
    /**
     * Kept as the text received; it is not parsed to a time here.
     */
    private String lastReadTime;

    public long getResId() {
        return resId;
    }

    public long getChapterId() {
        return chapterId;
    }

    public String getChapterName() {
        return chapterName;
    }

    public int getPageNum() {
        return pageNum;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public int getBookIndex() {
        return bookIndex;
    }

    public long getBookmarkId() {
        return bookmarkId;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getLastReadTime() {
        return lastReadTime;
    }

    public void setResId(long resId) {
        this.resId = resId;
    }

    public void setChapterId(long chapterId) {
        this.chapterId = chapterId;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }
}
