/*
 * Records one download task: its owner (siteId, userId), the resource and chapter it fetches,
 * where the file comes from and is stored (url, fileName, filePath), and its state (totalSize,
 * downProgress, downStatus, position). It extends OpenDroid and is Serializable. The two
 * field-setting constructors differ in scope: the short one fixes the keys and status of a task,
 * and the long one also fills the chapter, file and progress fields.
 */
package com.mellalix.readsdk.dao.bean;

import com.mellalix.readsdk.dao.base.db.OpenDroid;
import java.io.Serializable;

/**
 * 下载任务: a whole resource (chapterId = resId) or one chapter.
 */
public class DownloadEty extends OpenDroid implements Serializable {

    private long siteId;
    private long userId;
    private long resId;
    private int resType;
    private int categoryType;
    private long chapterId;
    private String chapterName;
    private String resName;
    private String coverUrl;
    private String url;
    private String fileName;
    private String filePath;
    private long totalSize;
    private int downProgress;
    private int downStatus;
    /**
     * position has no setter; only the long constructor sets it.
     */
    private int position;

    /**
     * Leaves every field at 0 or null.
     */
    public DownloadEty() {
    }

    /**
     * Sets only the keys and status; chapterName, url, the file fields and progress stay null or
     * 0, and because chapterName and fileName have no setter, a task made this way keeps those two
     * null.
     */
    public DownloadEty(long siteId, long userId, long resId, long chapterId, int downStatus) {
        this.siteId = siteId;
        this.userId = userId;
        this.resId = resId;
        this.chapterId = chapterId;
        this.downStatus = downStatus;
    }

    /**
     * Fills everything the task needs to run, but resType, categoryType, resName, coverUrl and
     * totalSize are left at 0 or null and come only through their setters.
     */
    public DownloadEty(long siteId, long userId, long resId, long chapterId, String chapterName, String url, String fileName, String filePath, int downProgress, int downStatus, int position) {
        this.siteId = siteId;
        this.userId = userId;
        this.resId = resId;
        this.chapterId = chapterId;
        this.chapterName = chapterName;
        this.url = url;
        this.fileName = fileName;
        this.filePath = filePath;
        this.downProgress = downProgress;
        this.downStatus = downStatus;
        this.position = position;
    }

    public long getSiteId() {
        return siteId;
    }

    public void setSiteId(long siteId) {
        this.siteId = siteId;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public long getResId() {
        return resId;
    }

    public void setResId(long resId) {
        this.resId = resId;
    }

    public int getResType() {
        return resType;
    }

    public void setResType(int resType) {
        this.resType = resType;
    }

    public int getCategoryType() {
        return categoryType;
    }

    public void setCategoryType(int categoryType) {
        this.categoryType = categoryType;
    }

    /**
     * chapterId has no setter, so the chapter a task points at is fixed once the object is
     * constructed.
     */
    public long getChapterId() {
        return chapterId;
    }

    public String getChapterName() {
        return chapterName;
    }

    public String getResName() {
        return resName;
    }

    public void setResName(String resName) {
        this.resName = resName;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public int getDownProgress() {
        return downProgress;
    }

    public void setDownProgress(int downProgress) {
        this.downProgress = downProgress;
    }

    public int getDownStatus() {
        return downStatus;
    }

    public void setDownStatus(int downStatus) {
        this.downStatus = downStatus;
    }

    public int getPosition() {
        return position;
    }
}
