/*
 * Carries one list item's text, dates, counts, flags and media list, and implements Serializable
 * so Java serialization can write it out.
 */
package com.bratevel.phone.bean;

import java.io.Serializable;
import java.util.List;

public class ListItemSubBean implements Serializable {
    public String aid;
    public int type;
    public String source;
    public String date;
    public String title;
    public String summary;
    public String rawUrl;
    public int topSpecialBgColor;
    public String topSpecial;
    public int specialBgColor;
    public String special;
    public ListItemEnumType m_type;
    /**
     * Its element type also implements Serializable, which serializing this bean needs for the
     * media entries it holds.
     */
    public List<ListItemSubMediaBean> itemmedias;
    public String url;
    public String appUrl;
    public String magTitle;
    public String des;
    public String cDate;//创建时间
    public String articleId;
    public String pubDate;//发布时间
    public String magazineId;
    public String appId;
    public String thumbnail_small;
    public int commentCount;//评论数
    /**
     * forbitComment and forbitShare are int flags rather than booleans, so callers compare them
     * against numbers.
     */
    public int forbitComment;
    public int forbitShare;
    public String thumbnail;
}
