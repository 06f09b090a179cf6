/*
 * Read-only record of a magazine brand with one issue: brand id and name, issue name, publisher,
 * cover, the resId of that issue, category and description. With no setters, each field stays 0 or
 * null unless set by other means.
 */
package com.mellalix.readsdk.ety;

import java.io.Serializable;

/**
 * 期刊品牌/期次.
 */
public class MagBrandEty implements Serializable {

    private long brandId;
    private String brandName;
    private String magName;
    private String company;
    private String coverUrl;
    private long resId;
    private String categoryName;
    private String description;

    public long getBrandId() {
        return brandId;
    }

    public String getBrandName() {
        return brandName;
    }

    public String getMagName() {
        return magName;
    }

    public String getCompany() {
        return company;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public long getResId() {
        return resId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getDescription() {
        return description;
    }
}
