/*
 * Builds a shelf entry in one of two ways. It is either made from a server bean, whose id, title
 * and cover url are copied into the flat fields, or made empty and then filled by setters. The
 * flat fields give both sources the same getters. list holds the SDK download records for the same
 * content.
 */
package com.drarorel.android.nlc.bean;

import com.mellalix.readsdk.dao.bean.DownloadEty;

import java.util.List;

/**
 * 书架上的一项：服务器书架的 MediaSourceBean1，或阅读 SDK 下载的同一资源的各个下载记录。
 */
public class LongQianDownloadEty {
    private MediaSourceBean1 mediaSourceBean1;
    private String contentid;
    private int contenttype;
    private String title;
    private String imgurl;
    /**
     * The download state stays 0 until it is set, because the constructor touches neither it nor
     * contenttype.
     */
    private int downloadstatus;
    private int progress;
    private List<DownloadEty> list;

    public LongQianDownloadEty() {
    }

    /**
     * Copies cbid, title and cover url once, so later changes to the server bean are not seen
     * here. A null bean leaves those fields null.
     */
    public LongQianDownloadEty(MediaSourceBean1 mediaSourceBean1) {
        this.mediaSourceBean1 = mediaSourceBean1;
        if (mediaSourceBean1 != null) {
            this.contentid = mediaSourceBean1.getCbid();
            this.title = mediaSourceBean1.getTitle();
            this.imgurl = mediaSourceBean1.getCoverurl();
        }
    }

    public MediaSourceBean1 getMediaSourceBean1() {
        return mediaSourceBean1;
    }

    public String getContentid() {
        return contentid;
    }

    public void setContentid(String contentid) {
        this.contentid = contentid;
    }

    public int getContenttype() {
        return contenttype;
    }

    public void setContenttype(int contenttype) {
        this.contenttype = contenttype;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public int getDownloadstatus() {
        return downloadstatus;
    }

    public void setDownloadstatus(int downloadstatus) {
        this.downloadstatus = downloadstatus;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public List<DownloadEty> getList() {
        return list;
    }

    public void setList(List<DownloadEty> list) {
        this.list = list;
    }
}
