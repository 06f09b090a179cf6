/*
 * One file entry of a chapter: its chapter id and name plus the address to fetch. Only chapterName
 * has a setter, so a caller can relabel an entry but not move it.
 */
package com.mellalix.readsdk.dao.bean;

import java.io.Serializable;

/**
 * one page image of a PDF resource.
 */
public class DownloadPDFEty implements Serializable {

    private long chapterId;
    private String chapterName;
    private String fileUrl;

    public long getChapterId() {
        return chapterId;
    }

    public String getChapterName() {
        return chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public String getFileUrl() {
        return fileUrl;
    }
}
