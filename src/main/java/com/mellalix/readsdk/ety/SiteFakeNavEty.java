/*
 * Describes one navigation entry linked to a column: its ids, name, alias code, icon, external
 * address, and flags for discovery display, external opening and banners. Unlike SiteNavEty, its
 * flags and sort number are primitive ints that read 0 when unset, and isExternalUrl is numeric
 * rather than a string.
 */
package com.mellalix.readsdk.ety;

import java.io.Serializable;

public class SiteFakeNavEty implements Serializable {
	/**
	 * Changing this value stops earlier serialized entries from being read back.
	 */
	private static final long serialVersionUID = -957906406812831260L;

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
     * 标签
     *1 首页__2 期刊__3 发现__4 我的__5 未读__6 收藏__7 历史
     */
    private String alias;
    /**
     * 图标地址
     */
    private String iconUrl;
    /**
     * 外链地址
     */
    private String openUrl;
    /**
     * 是否在“发现”页展示成藏本页(1是 其他 不显示)
     */
    private int isDiscoveryShow;
    /**
     * 是否外链(1-是;0-否)
     */
    private int isExternalUrl;
    /**
     * 是否包含banner，1 包含 其他 不包含
     */
    private int hasBanner;
    /**
     * 排序号
     */
    private int sortNum;

    public Long getNavigationId() {
        return navigationId;
    }

    public void setNavigationId(Long navigationId) {
        this.navigationId = navigationId;
    }

    /**
     * Long, so null when unset; check before unboxing.
     */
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
     * The alias is a String, so a code such as "1" must be matched as text and not as the number
     * 1.
     */
    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getOpenUrl() {
        return openUrl;
    }

    public void setOpenUrl(String openUrl) {
        this.openUrl = openUrl;
    }

    /**
     * Only 1 turns the discovery display on. A value of 0, 2 or an unset field (which reads 0) all
     * leave it hidden.
     */
    public int getIsDiscoveryShow() {
        return isDiscoveryShow;
    }

    public void setIsDiscoveryShow(int isDiscoveryShow) {
        this.isDiscoveryShow = isDiscoveryShow;
    }

    /**
     * An unset field reads 0, which is the not-external value.
     */
    public int getIsExternalUrl() {
        return isExternalUrl;
    }

    public void setIsExternalUrl(int isExternalUrl) {
        this.isExternalUrl = isExternalUrl;
    }

    /**
     * Same rule as the discovery flag: only 1 means a banner is present, and any other value,
     * including an unset 0, means none.
     */
    public int getHasBanner() {
        return hasBanner;
    }

    public void setHasBanner(int hasBanner) {
        this.hasBanner = hasBanner;
    }

    /**
     * Reads 0 when unset, so in ascending order an entry missing a sort number comes before any
     * entry with a positive number.
     */
    public int getSortNum() {
        return sortNum;
    }

    public void setSortNum(int sortNum) {
        this.sortNum = sortNum;
    }
}
