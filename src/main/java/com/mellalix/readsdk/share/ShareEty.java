package com.mellalix.readsdk.share;

import java.io.Serializable;

/**
 * 分享内容 sent to the host app with the share broadcast.
 */
public class ShareEty implements Serializable {

    private long resId;
    private int resType;
    private String title;
    private ShareItemType shareType;
    private String content;
    private String thumb;
    private String url;

    /**
     * The no-argument constructor leaves every field at its default: 0 for numbers, null for the
     * rest.
     */
    public ShareEty() {
    }

    /**
     * No setters exist, so the values given here are final for the share.
     */
    public ShareEty(long resId, int resType, String title, ShareItemType shareType, String content, String thumb, String url) {
        this.resId = resId;
        this.resType = resType;
        this.title = title;
        this.shareType = shareType;
        this.content = content;
        this.thumb = thumb;
        this.url = url;
    }

    public long getResId() {
        return resId;
    }

    public int getResType() {
        return resType;
    }

    public String getTitle() {
        return title;
    }

    public ShareItemType getShareType() {
        return shareType;
    }

    public String getContent() {
        return content;
    }

    public String getThumb() {
        return thumb;
    }

    public String getUrl() {
        return url;
    }
}
