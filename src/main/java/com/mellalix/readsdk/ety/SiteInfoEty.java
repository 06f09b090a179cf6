package com.mellalix.readsdk.ety;

import java.io.Serializable;

/**
 * 机构信息, kept by ReadCache after start-up. The comment flags are 1 (on) or 2 (off).
 */
public class SiteInfoEty implements Serializable {

    private long siteId;
    private String siteName;
    private String logoUrl;
    /**
     * 资源评论开关
     */
    private int resCommentFlag;
    /**
     * 专题评论开关
     */
    private int topicCommentFlag;
    /**
     * 评论显示开关
     */
    private int commentShowFlag;

    public int getResCommentFlag() {
        return resCommentFlag;
    }

    public int getTopicCommentFlag() {
        return topicCommentFlag;
    }

    public int getCommentShowFlag() {
        return commentShowFlag;
    }
}
