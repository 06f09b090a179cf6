/*
 * Carries one article-detail answer: a status and error text, the article's text and metadata, its
 * magazine issue, int flags for comments and sharing, its media items, and two ListItemBean blocks
 * with the related and recommended items. All fields are public and have no defaults beyond
 * Java's.
 */
package com.bratevel.phone.bean;

import java.util.List;

/**
 * Article detail: text, source, pictures and the related and recommended items.
 */
public class ArticleBean {
    public int status;
    public String error;
    public String aid;
    public String articleId;
    public String content;
    public String date;
    public String des;
    public String magazineId;
    public String magIssue;
    public String magThumbnail;
    public String magTitle;
    public String pubDate;
    public String rawUrl;
    public String source;
    public String sourceUrl;
    public String summary;
    public String title;
    public String strat;
    public String end;
    public int forbitComment;
    public int forbitShare;
    public int type;
    public List<ListItemSubMediaBean> itemmedias;
    public ListItemBean aboutitem;
    public ListItemBean recommtitem;
}
