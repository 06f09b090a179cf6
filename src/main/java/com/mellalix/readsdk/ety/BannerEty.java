/*
 * Holds the data for one banner as a plain serializable bean: a title, a cover image, a web
 * address and a set of numeric codes for placement, target, ordering and display. Each getter and
 * setter reads or writes its field with no check or conversion.
 */
package com.mellalix.readsdk.ety;

import java.io.Serializable;

public class BannerEty implements Serializable {
	/**
	 * Fixes the serialization version. Changing it makes Java serialization reject instances
	 * written with the old value.
	 */
	private static final long serialVersionUID = -122063904863871503L;
	/**
	 * Every numeric field is a primitive, so a value that was never set reads as 0 rather than
	 * null. A caller cannot tell an absent id or code from a real 0.
	 */
	private long id;
	private String title;
    /**
     * coverImg and htmlUrl are the only reference fields and stay null until set.
     */
    private String coverImg;
    private String htmlUrl;
    /**
     * The setters accept any int, including negative or unknown codes, so such a value reaches
     * whoever reads it unchanged.
     */
    private int pagePosition;
    private int targetModuleCode;
    /**
     * targetId is a primitive long, so an unset target reads as 0 and not null.
     */
    private long targetId;
    private int orderNum;
    private int resType;
    private int secondType;
    private int clientOs;
    private int isGlobal;
    private int showType;
    private int versionCode;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCoverImg() {
        return coverImg;
    }

    public void setCoverImg(String coverImg) {
        this.coverImg = coverImg;
    }

    public String getHtmlUrl() {
        return htmlUrl;
    }

    public void setHtmlUrl(String htmlUrl) {
        this.htmlUrl = htmlUrl;
    }

    public int getPagePosition() {
        return pagePosition;
    }

    public void setPagePosition(int pagePosition) {
        this.pagePosition = pagePosition;
    }

    public int getTargetModuleCode() {
        return targetModuleCode;
    }

    public void setTargetModuleCode(int targetModuleCode) {
        this.targetModuleCode = targetModuleCode;
    }

    public long getTargetId() {
        return targetId;
    }

    public void setTargetId(long targetId) {
        this.targetId = targetId;
    }

    public int getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(int orderNum) {
        this.orderNum = orderNum;
    }

    public int getResType() {
        return resType;
    }

    public void setResType(int resType) {
        this.resType = resType;
    }

    public int getSecondType() {
        return secondType;
    }

    public void setSecondType(int secondType) {
        this.secondType = secondType;
    }

    public int getClientOs() {
        return clientOs;
    }

    public void setClientOs(int clientOs) {
        this.clientOs = clientOs;
    }

    public int getIsGlobal() {
        return isGlobal;
    }

    public void setIsGlobal(int isGlobal) {
        this.isGlobal = isGlobal;
    }

    public int getShowType() {
        return showType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }
}
