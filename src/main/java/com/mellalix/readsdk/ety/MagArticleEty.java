/*
 * Holds one article of a periodical: its own id, the id of the periodical it belongs to, its
 * content, title, keywords, guide text and cover, and the ids of the previous and next articles.
 * Getters and setters pass values through unchanged. The ids and the article count are wrapper
 * types that stay null when unset. The publish and login flags are primitive ints that read 0 when
 * unset.
 */
package com.mellalix.readsdk.ety;

import java.io.Serializable;

public class MagArticleEty implements Serializable {
    /**
     * Changing this value makes earlier serialized articles unreadable by Java serialization.
     */
    private static final long serialVersionUID = -8187149816292365929L;
    /**
     * 刊物文章表主键id
     */
    private Long articleId;
    /**
     * 内容(图文为数字媒体id串,文章为文章内容)
     */
    private String content;

    /**
     * 刊物表主键id
     */
    private Long magId;
    /**
     * 标题
     */
    private String title;
    /**
     * 关键字
     */
    private String keywords;
    /**
     * 导读
     */
    private String guideRead;
    /**
     * 封面图
     */
    private String coverUrl;
    /**
     * 文章数量
     */
    private Integer articlesCount;
    /**
     * 创建时间
     */
    private String addTime;
    /**
     * 0：未发布1：已发布
     */
    private int publishStatus;
    /**
     * 下一篇刊物文章id
     */
    private Long nextArticleId;
    /**
     * 上一篇刊物文章id
     */
    private Long previousArticleId;
    /**
     * 是否需要登陆（0：不需要登陆，1：登陆才能查看）
     */
    private int mustLogin;

    /**
     * Returns either a string of digital media ids or the article text, as the field comment
     * describes. Nothing in this class records which of the two forms it holds.
     */
    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * The value is a Long and is null when unset, so assigning it to a primitive long throws
     * NullPointerException.
     */
    public Long getArticleId() {
        return articleId;
    }

    public void setArticleId(Long articleId) {
        this.articleId = articleId;
    }

    /**
     * Also a Long and may be null; unbox it only after a null check.
     */
    public Long getMagId() {
        return magId;
    }

    public void setMagId(Long magId) {
        this.magId = magId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public String getGuideRead() {
        return guideRead;
    }

    public void setGuideRead(String guideRead) {
        this.guideRead = guideRead;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    /**
     * Integer, so an unset count is null and not 0.
     */
    public Integer getArticlesCount() {
        return articlesCount;
    }

    public void setArticlesCount(Integer articlesCount) {
        this.articlesCount = articlesCount;
    }

    /**
     * The creation time is kept as a plain string with no parsing or format check.
     */
    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    /**
     * Reads 0, the unpublished value, when never set, so an article built without a status counts
     * as unpublished.
     */
    public int getPublishStatus() {
        return publishStatus;
    }

    public void setPublishStatus(int publishStatus) {
        this.publishStatus = publishStatus;
    }

    /**
     * Null unless set. Check for null before unboxing to move to the next article.
     */
    public Long getNextArticleId() {
        return nextArticleId;
    }

    public void setNextArticleId(Long nextArticleId) {
        this.nextArticleId = nextArticleId;
    }

    /**
     * Same rule as the next id: null unless set, so check before unboxing.
     */
    public Long getPreviousArticleId() {
        return previousArticleId;
    }

    public void setPreviousArticleId(Long previousArticleId) {
        this.previousArticleId = previousArticleId;
    }

    /**
     * Reads 0 when never set, which means no login is required.
     */
    public int getMustLogin() {
        return mustLogin;
    }

    public void setMustLogin(int mustLogin) {
        this.mustLogin = mustLogin;
    }
}
