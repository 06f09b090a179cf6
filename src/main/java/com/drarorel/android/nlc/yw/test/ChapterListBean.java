/*
 * Plain holder for one chapter-list entry; numeric values such as sort order and word count are
 * Strings and need parsing before arithmetic.
 */
package com.drarorel.android.nlc.yw.test;

public class ChapterListBean {
    /**
     * 章节id
     */
    public String ccid;
    /**
     * 章节序号
     */
    public String chapterSort;
    /**
     * 章节名
     */
    public String chapterTitle;

    /**
     * 章节更新时间
     */
    public String updateTime;
    /**
     * 章节字数
     */
    public String originalWords;
    /**
     * 章节免费状态
     */
    public String freeStatus;
    /**
     * 章节付费状态
     */
    public String vipflag;

    /**
     * Ids of the neighbouring chapters, matching nextCcid and prevCcid in the content bean.
     */
    public String nextCcid;

    public String prevCcid;
}
