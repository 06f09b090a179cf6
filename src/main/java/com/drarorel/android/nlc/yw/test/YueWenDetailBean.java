/*
 * Public-field holder that GsonUtils fills from the detail response's "data" object; flushUi reads
 * title, author, status, word count, keywords, intro and cover URL.
 */
package com.drarorel.android.nlc.yw.test;

public class YueWenDetailBean {
    public String allWords;
    public String cbid;
    public String coverUrl;
    public String createTime;
    public String authorId;
    public String authorName;
    public String categoryId;
    public String freeType;
    public String intro;
    public String keyword;
    public String status;
    public String subCategoryId;
    public String title;
    public String webpCoverUrl;
}
