/*
 * Private-field record of one book entry, with a public no-arg constructor, a getter and setter
 * per field, and a toString that prints all thirteen fields. Because the boolean field isTop has
 * two accessor pairs, the same value can be read and written under either naming style.
 */
package com.drarorel.android.nlc.bean;

public class QuanminReadBean {

    private String title;
    private String cds;
    private String chapters;
    private String cbid;
    private String authorName;
    private String fileType;
    /**
     * provideType and mediaType are plain ints that default to 0, so a value of 0 cannot be told
     * apart from one that was never set.
     */
    private int provideType;
    private String intro;
    private int mediaType;
    private String freeType;
    private String endTime;
    /**
     * isTop defaults to false and is shared by isTop()/setTop and getIsTop()/setIsTop; a write
     * through either pair is seen by both getters.
     */
    private boolean isTop;
    private String coverUrl;

    /**
     * Leaves every String null, both ints 0 and isTop false; nothing is filled in until a setter
     * or reflective assignment runs.
     */
    public QuanminReadBean() {
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes and ints and the boolean are not, so an unset
        // title prints as title='null' and an unset mediaType as mediaType=0.
        return "QuanminReadBean{" +
                "title='" + title + '\'' +
                ", cds='" + cds + '\'' +
                ", chapters='" + chapters + '\'' +
                ", cbid='" + cbid + '\'' +
                ", authorName='" + authorName + '\'' +
                ", fileType='" + fileType + '\'' +
                ", provideType=" + provideType +
                ", intro='" + intro + '\'' +
                ", mediaType=" + mediaType +
                ", freeType='" + freeType + '\'' +
                ", endTime='" + endTime + '\'' +
                ", isTop=" + isTop +
                ", coverUrl='" + coverUrl + '\'' +
                '}';
    }

    public int getProvideType() {
        return provideType;
    }

    public void setProvideType(int provideType) {
        this.provideType = provideType;
    }

    /**
     * Reads the same field as getIsTop; the two getters always return the same value.
     */
    public boolean isTop() {
        return isTop;
    }

    /**
     * Writes the same field as setIsTop, so calling setTop(true) makes getIsTop() return true as
     * well.
     */
    public void setTop(boolean top) {
        isTop = top;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCds() {
        return cds;
    }

    public void setCds(String cds) {
        this.cds = cds;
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

    public String getAuthorName() {
        return authorName;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public int getMediaType() {
        return mediaType;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public String getFreeType() {
        return freeType;
    }

    public void setFreeType(String freeType) {
        this.freeType = freeType;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    /**
     * Second getter for isTop, matching the getIsTop/setIsTop naming; it has no state of its own.
     */
    public boolean getIsTop() {
        return isTop;
    }

    /**
     * Second setter for isTop; it overwrites whatever setTop stored last.
     */
    public void setIsTop(boolean isTop) {
        this.isTop = isTop;
    }
}
