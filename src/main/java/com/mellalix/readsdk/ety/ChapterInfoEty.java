/*
 * One node of a chapter tree with its name, introduction, free flag, type, chapter count and file
 * address; children nests sub-chapters of the same type. Only fileUrl has a setter, so a caller
 * can swap in another address while the rest stays as received.
 */
package com.mellalix.readsdk.ety;

import java.util.List;
import java.io.Serializable;

/**
 * 章节: one chapter of a resource, with its sub-chapters.
 */
public class ChapterInfoEty implements Serializable {

    private long chapterId;
    private String chapterName;
    private String chapterIntro;
    private int isFree;
    /**
     * type is a boxed Integer and can be null; unboxing it into an int then throws
     * NullPointerException.
     */
    private Integer type;
    private int totalChapters;
    private String fileUrl;
    private List<ChapterInfoEty> children;

    public long getChapterId() {
        return chapterId;
    }

    public String getChapterName() {
        return chapterName;
    }

    public String getChapterIntro() {
        return chapterIntro;
    }

    public int getIsFree() {
        return isFree;
    }

    public Integer getType() {
        return type;
    }

    public int getTotalChapters() {
        return totalChapters;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public List<ChapterInfoEty> getChildren() {
        return children;
    }
}
