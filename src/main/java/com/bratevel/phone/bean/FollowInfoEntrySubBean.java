/*
 * Groups a followed brand's id, name and thumbnail with its list of entries, through plain getters
 * and setters that store and return references as given.
 */
package com.bratevel.phone.bean;

import java.util.List;

public class FollowInfoEntrySubBean {
    private String brandId;
    private String brandName;
    private String brandThumbnail;
    private int hasNew;
    private List<InfoEntrySubBean> mDataLs;

    public String getBrandId() {
        return brandId;
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getBrandThumbnail() {
        return brandThumbnail;
    }

    public void setBrandThumbnail(String brandThumbnail) {
        this.brandThumbnail = brandThumbnail;
    }

    public int getHasNew() {
        return hasNew;
    }

    public void setHasNew(int hasNew) {
        this.hasNew = hasNew;
    }

    /**
     * Returns the stored list itself, not a copy, so changes callers make show up in this bean.
     */
    public List<InfoEntrySubBean> getmDataLs() {
        return this.mDataLs;
    }

    public void setmDataLs(List<InfoEntrySubBean> mDataLs) {
        this.mDataLs = mDataLs;
    }

}
