/*
 * Holds one topic: its text and closing content, images for the cover, background and banners,
 * like and comment counts, time strings, publish and login flags, and ids for the topic and its
 * template. Accessors store and return values unchanged. No serialVersionUID is declared, so Java
 * computes one from the class shape, and adding or changing a field stops earlier serialized
 * copies from being read.
 */
package com.mellalix.readsdk.ety;

import java.io.Serializable;

/**
 * 专题
 */
public class SubjectEty implements Serializable {

    private String backgroundImg;
    /**
     * A single String even though it is named for several images; this class does no splitting.
     */
    private String bannerImgs;
    /**
     * Both counts are primitive ints, so a missing count reads 0.
     */
    private int commendNum;
    private int commentNum;
    private String topicContent;
    private String coverImg;
    /**
     * Times are plain strings with no parsing or format check. Comparing them gives text order,
     * which matches time order only when every value uses the same fixed-width format.
     */
    private String createTime;
    private String name;
    private String publishTime;
    /**
     * Reads 0 when never set.
     */
    private int publishStatus;
    private String title;
    /**
     * topicId and topicTemplateId are primitive longs, so 0 stands for unset, and a topic with no
     * id cannot be told from id 0.
     */
    private long topicId;
    private long topicTemplateId;
    /**
     * Reads 0 when never set.
     */
    private int mustLogin;
    private String contentEnd;

    public String getBackgroundImg() {
        return backgroundImg;
    }

    public void setBackgroundImg(String backgroundImg) {
        this.backgroundImg = backgroundImg;
    }

    public String getBannerImgs() {
        return bannerImgs;
    }

    public void setBannerImgs(String bannerImgs) {
        this.bannerImgs = bannerImgs;
    }

    public int getCommendNum() {
        return commendNum;
    }

    public void setCommendNum(int commendNum) {
        this.commendNum = commendNum;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public String getCoverImg() {
        return coverImg;
    }

    public void setCoverImg(String coverImg) {
        this.coverImg = coverImg;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTopicContent() {
        return topicContent;
    }

    public void setTopicContent(String topicContent) {
        this.topicContent = topicContent;
    }

    public long getTopicId() {
        return topicId;
    }

    public void setTopicId(long topicId) {
        this.topicId = topicId;
    }

    public long getTopicTemplateId() {
        return topicTemplateId;
    }

    public void setTopicTemplateId(long topicTemplateId) {
        this.topicTemplateId = topicTemplateId;
    }

    public int getPublishStatus() {
        return publishStatus;
    }

    public void setPublishStatus(int publishStatus) {
        this.publishStatus = publishStatus;
    }

    public int getMustLogin() {
        return mustLogin;
    }

    public void setMustLogin(int mustLogin) {
        this.mustLogin = mustLogin;
    }

    public String getContentEnd() {
        return contentEnd;
    }

    public void setContentEnd(String contentEnd) {
        this.contentEnd = contentEnd;
    }
}
