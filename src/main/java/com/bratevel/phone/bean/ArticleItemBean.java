package com.bratevel.phone.bean;

import java.util.List;

/**
 * One page of an article list; nexturl is the next page.
 */
public class ArticleItemBean {
    public int status;
    public List<ListItemSubBean> mArticleList;
    public String nexturl;
    public String error;
}
