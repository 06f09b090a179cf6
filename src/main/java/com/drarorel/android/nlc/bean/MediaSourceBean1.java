/*
 * Holds a media resource under lower-case field names and converts it to a MediaSourceBean on
 * demand, caching the result in a package-private field. Equality and hash code depend only on
 * cbid, so two instances with the same cbid, or both with a null cbid, are equal and collapse to
 * one entry in a HashSet.
 */
package com.drarorel.android.nlc.bean;

import java.io.Serializable;
import java.util.Objects;

/**
 * 媒体资源的另一种解析结构，可转换为 MediaSourceBean
 **/
public class MediaSourceBean1 implements Serializable {

    /**
     * These are boxed Integers, unlike the int fields of MediaSourceBean. Both must be non-null
     * before getMediaSourceBean first runs, since passing them to the int setters unboxes them.
     */
    private Integer providetype;
    private Integer mediatype;
    private String createtime,title,cbs,chapters,cbid,coverurl,authorname,filetype,endtime,intro,freetype;

    private String categoryid;

    /**
     * Not copied into the converted bean, which keeps its own default state of 1.
     */
    private int state;
    /**
     * Built on the first getMediaSourceBean call and reused after that. It is not transient, so it
     * is serialized along with this object.
     */
    MediaSourceBean mediaSourceBean=null;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        MediaSourceBean1 that = (MediaSourceBean1) o;
        // Only cbid is compared; title, types and the cached bean are ignored.
        return Objects.equals(cbid, that.cbid);
    }

    @Override
    public int hashCode() {
        return Objects.hash(cbid);
    }
    public String getCategoryId() {
        return categoryid;
    }

    public void setCategoryId(String categoryid) {
        this.categoryid = categoryid;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public MediaSourceBean getMediaSourceBean(){
        // Copies twelve fields once. Setter calls made on this object afterwards do not reach the
        // cached bean unless it is cleared with setMediaSourceBean(null). createtime and
        // categoryid are never copied.
        if (mediaSourceBean==null) {
            mediaSourceBean=new MediaSourceBean();
            mediaSourceBean.setFreeType(freetype);
            mediaSourceBean.setMediaType(mediatype);
            mediaSourceBean.setIntro(intro);
            mediaSourceBean.setTitle(title);
            mediaSourceBean.setCbs(cbs);
            mediaSourceBean.setCoverUrl(coverurl);
            mediaSourceBean.setCbid(cbid);
            mediaSourceBean.setProvideType(providetype);
            mediaSourceBean.setAuthorName(authorname);
            mediaSourceBean.setChapters(chapters);
            mediaSourceBean.setEndTime(endtime);
            mediaSourceBean.setFiletype(filetype);
        }
        return mediaSourceBean;
    }

    /**
     * Replaces the cache; passing null makes the next getMediaSourceBean rebuild it from the
     * current fields.
     */
    public void setMediaSourceBean(MediaSourceBean mediaSourceBean) {
        this.mediaSourceBean = mediaSourceBean;
    }

    public Integer getProvidetype() {
        return providetype;
    }

    public void setProvidetype(Integer providetype) {
        this.providetype = providetype;
    }

    public Integer getMediatype() {
        return mediatype;
    }

    public void setMediatype(Integer mediatype) {
        this.mediatype = mediatype;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCbs() {
        return cbs;
    }

    public void setCbs(String cbs) {
        this.cbs = cbs;
    }

    public String getChapters() {
        return chapters;
    }

    public void setChapters(String chapters) {
        this.chapters = chapters;
    }

    public String getCbid() {
        return cbid;
    }

    public void setCbid(String cbid) {
        this.cbid = cbid;
    }

    public String getCoverurl() {
        return coverurl;
    }

    public void setCoverurl(String coverurl) {
        this.coverurl = coverurl;
    }

    public String getAuthorname() {
        return authorname;
    }

    public void setAuthorname(String authorname) {
        this.authorname = authorname;
    }

    public String getFiletype() {
        return filetype;
    }

    public void setFiletype(String filetype) {
        this.filetype = filetype;
    }

    public String getEndtime() {
        return endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getFreetype() {
        return freetype;
    }

    public void setFreetype(String freetype) {
        this.freetype = freetype;
    }
}
