/*
 * Describes one navigation entry tied to a column: the navigation id and the id linking navigation
 * to column, a name, an alias code, two icon addresses, two kinds of external address, a banner
 * flag and a sort number. Each accessor passes its value through. Every field is an object type,
 * so any of them may be null when the source left it out.
 */
package com.mellalix.readsdk.ety;

import java.io.Serializable;

public class SiteNavEty implements Serializable {
	/**
	 * Changing this value stops earlier serialized entries from being read back.
	 */
	private static final long serialVersionUID = -957906405812831260L;

	/**
	 * 导航表与栏目关联表主键id
	 */
	private Long navRelationId;
	/**
	 * 导航表主键id
	 */
	private Long navigationId;
	/**
	 * 栏目名称
	 */
	private String name;
	/**
	 * 是否有轮播图：0否 1是
	 */
	private Integer hasBanner;
    /**
     * 标签
     *1 首页__2 期刊__3 发现__4 我的__5 未读__6 收藏__7 历史
     */
    private String alias;
    /**
     * 是否外链(0否 1是_原生重新打开act_水印定制)
     */
    private String isExternalUrl;
    /**
     * 外链地址
     */
    private String openUrl;
    /**
     * 直接唤起第三方的接口地址
     */
    private String openExternalUrl;
    /**
     * 控件图片地址
     */
    private String iconUrl;
    /**
     * 栏目图片地址
     */
    private String siteIconUrl;
    /**
     * 排序号
     */
    private Integer sortNum;

    public Long getNavigationId() {
        return navigationId;
    }

    public void setNavigationId(Long navigationId) {
        this.navigationId = navigationId;
    }

    public Long getNavRelationId() {
        return navRelationId;
    }

    public void setNavRelationId(Long navRelationId) {
        this.navRelationId = navRelationId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns an Integer. Writing getHasBanner() == 1 unboxes it and throws NullPointerException
     * when it is null, so check for null first.
     */
    public Integer getHasBanner() {
        return hasBanner;
    }

    public void setHasBanner(Integer hasBanner) {
        this.hasBanner = hasBanner;
    }

    /**
     * The alias code is text, so "1" must be compared as a string.
     */
    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    /**
     * The external-link code is returned as a String, so "1" must be matched as text. Turning it
     * into a number with Integer.parseInt throws NumberFormatException on null or on text that is
     * not a number.
     */
    public String getIsExternalUrl() {
        return isExternalUrl;
    }

    public void setIsExternalUrl(String isExternalUrl) {
        this.isExternalUrl = isExternalUrl;
    }

    public String getOpenUrl() {
        return openUrl;
    }

    public void setOpenUrl(String openUrl) {
        this.openUrl = openUrl;
    }

    /**
     * Kept apart from openUrl; this class does not choose between the two addresses.
     */
    public String getOpenExternalUrl() {
        return openExternalUrl;
    }

    public void setOpenExternalUrl(String openExternalUrl) {
        this.openExternalUrl = openExternalUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    /**
     * A second icon address, held apart from iconUrl; each may be set or null on its own.
     */
    public String getSiteIconUrl() {
        return siteIconUrl;
    }

    public void setSiteIconUrl(String siteIconUrl) {
        this.siteIconUrl = siteIconUrl;
    }

    /**
     * Null when unset, and a comparator that unboxes it throws NullPointerException for such
     * entries.
     */
    public Integer getSortNum() {
        return sortNum;
    }

    public void setSortNum(Integer sortNum) {
        this.sortNum = sortNum;
    }
}
