/*
 * Plain holder for one chapter's text and metadata, with every field kept as a String.
 */
package com.drarorel.android.nlc.yw.test;

public class ChapterContentBean {
    public String cbid;
    public String content;
    public String chargeType;
    public String isTaked;
    public String chapterName;
    public String chapterOrder;
    public String wordsCount;
    public String nextCcid;
    public String prevCcid;
    public String ccid;
}
