package com.bratevel.pdfreadlib.bean;

/**
 * A bookmark of a PDF magazine: the file, the page, its note and kind.
 */
public class BookmarkBean {
    public String fileId;
    public int pageNum;
    public String des;
    public int type;

    @Override
    public String toString() {
        return "BookmarkBean{fileId='" + fileId + "', pageNum=" + pageNum + ", des='" + des + "', type=" + type + "}";
    }
}
