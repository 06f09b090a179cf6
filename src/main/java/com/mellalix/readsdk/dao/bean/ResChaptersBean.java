/*
 * Holds one resource's data as plain fields: a numeric id, name, cover URL, type, free flag, login
 * flag, and strings for chapter ids, chapter names and file URLs. Getters and setters read and
 * store values with no checks or conversion. It extends OpenDroid and implements Serializable, so
 * an instance can go through Java object serialization.
 */
package com.mellalix.readsdk.dao.bean;

import com.mellalix.readsdk.dao.base.db.OpenDroid;

import java.io.Serializable;

public class ResChaptersBean extends OpenDroid implements Serializable {

    private long resId;
    private String chapterIds;
    private String chapterNames;
    private String resName;
    private String coverUrl;
    private int resType;
    private String isFree;
    private int mustLogin;
    private String fileUrls;

    public String getFileUrls() {
        return fileUrls;
    }

    /**
     * Stores the argument as given in fileUrls, so passing null leaves the field null.
     */
    public void setFileUrls(String duVoiceFileUrlJson) {
        this.fileUrls = duVoiceFileUrlJson;
    }

    public ResChaptersBean() {
    }

    /**
     * Sets only resId; the int fields resType and mustLogin start at 0, and every string field
     * stays null.
     */
    public ResChaptersBean(long resId) {
        this.resId = resId;
    }

    /**
     * Leaves the chapter data, file URLs, isFree, resType and mustLogin at their defaults until
     * their setters run.
     */
    public ResChaptersBean(long resId, String resName, String coverUrl) {
        this.resId = resId;
        this.resName = resName;
        this.coverUrl = coverUrl;
    }

    public long getResId() {
        return resId;
    }

    public void setResId(long resId) {
        this.resId = resId;
    }

    public String getChapterIds() {
        return chapterIds;
    }

    public void setChapterIds(String chapterIds) {
        this.chapterIds = chapterIds;
    }

    public String getChapterNames() {
        return chapterNames;
    }

    public void setChapterNames(String chapterNames) {
        this.chapterNames = chapterNames;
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

    public int getResType() {
        return resType;
    }

    public void setResType(int resType) {
        this.resType = resType;
    }

    public String getIsFree() {
        return isFree;
    }

    public void setIsFree(String isFree) {
        this.isFree = isFree;
    }

    public int getMustLogin() {
        return mustLogin;
    }

    public void setMustLogin(int mustLogin) {
        this.mustLogin = mustLogin;
    }
}
