/*
 * Read-only detail of one magazine: its own id and name, the brand it belongs to, publisher,
 * category, cover and description, plus a mustLogin flag. Fields have no setters and so stay 0 or
 * null unless set by other means.
 */
package com.mellalix.readsdk.ety;

import java.io.Serializable;

/**
 * 期刊详情.
 */
public class MagInfoEty implements Serializable {

    private long magId;
    private String magName;
    private long brandId;
    private String brandName;
    private String company;
    private long categoryId;
    private String categoryName;
    private String coverUrl;
    private String description;
    private int mustLogin;

    public long getMagId() {
        return magId;
    }

    public String getMagName() {
        return magName;
    }

    public long getBrandId() {
        return brandId;
    }

    public String getBrandName() {
        return brandName;
    }

    public String getCompany() {
        return company;
    }

    public long getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getDescription() {
        return description;
    }

    public int getMustLogin() {
        return mustLogin;
    }
}
