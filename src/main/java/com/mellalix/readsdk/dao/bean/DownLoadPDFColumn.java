/*
 * One chapter node of a downloadable resource: children nests chapters of the same type and
 * fileUrls lists this chapter's file entries. No setters exist, so each field stays 0 or null
 * unless set by other means.
 */
package com.mellalix.readsdk.dao.bean;

import java.util.List;
import java.io.Serializable;

/**
 * chapter of a PDF or media resource with its page or file addresses.
 */
public class DownLoadPDFColumn implements Serializable {

    private long chapterId;
    private String chapterName;
    private int isFree;
    private List<DownLoadPDFColumn> children;
    private List<DownloadPDFEty> fileUrls;

    public long getChapterId() {
        return chapterId;
    }

    public String getChapterName() {
        return chapterName;
    }

    public int getIsFree() {
        return isFree;
    }

    public List<DownLoadPDFColumn> getChildren() {
        return children;
    }

    public List<DownloadPDFEty> getFileUrls() {
        return fileUrls;
    }
}
