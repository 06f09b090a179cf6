/*
 * Detail of one resource: id, name, type, author, cover, category, short and long introduction,
 * source, a PDF flag, page and read counts, and a login flag. Only resId, name and type can be
 * set, which is enough to build a minimal entry by hand; everything else then stays 0 or null.
 */
package com.mellalix.readsdk.ety;

import java.io.Serializable;

/**
 * 资源详情.
 */
public class ResourceInfoEty implements Serializable {

    private long resId;
    private String name;
    private int type;
    private String author;
    private String coverUrl;
    private String categoryName;
    private String shortIntro;
    private String longIntro;
    private String sourceCp;
    /**
     * isPdf, pageNum, readNum and mustLogin are plain ints, so a missing value reads as 0 and
     * cannot be told apart from a real 0.
     */
    private int isPdf;
    private int pageNum;
    private int readNum;
    private int mustLogin;

    public long getResId() {
        return resId;
    }

    public void setResId(long resId) {
        this.resId = resId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getAuthor() {
        return author;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getShortIntro() {
        return shortIntro;
    }

    public String getLongIntro() {
        return longIntro;
    }

    public String getSourceCp() {
        return sourceCp;
    }

    public int getIsPdf() {
        return isPdf;
    }

    public int getPageNum() {
        return pageNum;
    }

    public int getReadNum() {
        return readNum;
    }

    public int getMustLogin() {
        return mustLogin;
    }
}
