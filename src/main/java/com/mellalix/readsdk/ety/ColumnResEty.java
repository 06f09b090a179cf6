/*
 * Gives many kinds of list entry one shape: shared ids and type, user fields (userId, nickName,
 * headUrl, toUserId, toNickName), content and createTime, and six nested objects of other bean
 * types. Any nested object not supplied stays null, so read each nested getter with a null check.
 */
package com.mellalix.readsdk.ety;

import java.io.Serializable;

/**
 * 栏目/列表项: one item of a column, search, shelf or record list, with the nested detail of its kind.
 */
public class ColumnResEty implements Serializable {

    private long id;
    private long resId;
    /**
     * resType is a plain int, so an unset type reads as 0.
     */
    private int resType;
    private long collectId;
    private long commentId;
    private long readChapterId;
    private String content;
    private long userId;
    private String nickName;
    private String headUrl;
    private long toUserId;
    private String toNickName;
    /**
     * Kept as the text received and not parsed here.
     */
    private String createTime;
    private ResourceInfoEty resourceInfo;
    private MagInfoEty magInfo;
    private MagArticleEty magArticle;
    private SubjectEty topicResult;
    private ChainResultEty foreignChainResult;
    private MagBrandEty magBrandEty;

    public long getId() {
        return id;
    }

    public long getResId() {
        return resId;
    }

    /**
     * Setters exist only for resId, resType, content and resourceInfo; an entry built in code has
     * just these set and every other field at 0 or null.
     */
    public void setResId(long resId) {
        this.resId = resId;
    }

    public int getResType() {
        return resType;
    }

    public void setResType(int resType) {
        this.resType = resType;
    }

    public long getCollectId() {
        return collectId;
    }

    public long getCommentId() {
        return commentId;
    }

    public long getReadChapterId() {
        return readChapterId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getUserId() {
        return userId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public long getToUserId() {
        return toUserId;
    }

    public String getToNickName() {
        return toNickName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public ResourceInfoEty getResourceInfo() {
        return resourceInfo;
    }

    public void setResourceInfo(ResourceInfoEty resourceInfo) {
        this.resourceInfo = resourceInfo;
    }

    public MagInfoEty getMagInfo() {
        return magInfo;
    }

    public MagArticleEty getMagArticle() {
        return magArticle;
    }

    public SubjectEty getTopicResult() {
        return topicResult;
    }

    public ChainResultEty getForeignChainResult() {
        return foreignChainResult;
    }

    public MagBrandEty getMagBrandEty() {
        return magBrandEty;
    }
}
