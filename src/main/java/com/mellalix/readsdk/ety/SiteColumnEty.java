/*
 * Describes one column of a site: its code and id, display name, icon, how many resources to show,
 * a style and sort number, and two totals. Accessors store and return values unchanged. Wrapper
 * fields stay null when unset, while the two totals read 0.
 */
package com.mellalix.readsdk.ety;

import java.io.Serializable;

public class SiteColumnEty implements Serializable {
	/**
	 * Changing this value stops earlier serialized columns from being read back.
	 */
	private static final long serialVersionUID = 3650667397742019963L;
	
	private String columnCode;
    /**
     * columnId is a Long and may be null; unboxing it into a long throws NullPointerException.
     */
    private Long columnId;
    private String name;
    /**
     * showResNum, showStyle and sortNum are Integers. Sorting columns by sortNum with a comparator
     * that unboxes it throws NullPointerException for any column that left it unset.
     */
    private Integer showResNum;
    private Integer showStyle;
    private Integer sortNum;
    /**
     * topicTotal and total are primitives, so a missing value reads 0 and looks the same as an
     * empty column.
     */
    private int topicTotal;
    private int total;
    private String iconUrl;

    public String getColumnCode() {
        return columnCode;
    }

    public void setColumnCode(String columnCode) {
        this.columnCode = columnCode;
    }

    public Long getColumnId() {
        return columnId;
    }

    public void setColumnId(Long columnId) {
        this.columnId = columnId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getShowResNum() {
        return showResNum;
    }

    public void setShowResNum(Integer showResNum) {
        this.showResNum = showResNum;
    }

    /**
     * May return null; compare with null before doing arithmetic or sorting.
     */
    public Integer getSortNum() {
        return sortNum;
    }

    public void setSortNum(Integer sortNum) {
        this.sortNum = sortNum;
    }

    public Integer getShowStyle() {
        return showStyle;
    }

    public void setShowStyle(Integer showStyle) {
        this.showStyle = showStyle;
    }

    public int getTopicTotal() {
        return topicTotal;
    }

    public void setTopicTotal(int topicTotal) {
        this.topicTotal = topicTotal;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }
}
