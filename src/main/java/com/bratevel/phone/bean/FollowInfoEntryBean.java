/*
 * Result object for one page of followed brands: a status code, the page's entries, the address of
 * the following page and an error text. Only status has a getter, while every field is public.
 */
package com.bratevel.phone.bean;

import java.util.List;

/**
 * One page of followed brands; nexturl is the next page.
 */
public class FollowInfoEntryBean {
    public int status;
    public List<FollowInfoEntrySubBean> ibLists;
    public String nexturl;
    public String error;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setIbLists(List<FollowInfoEntrySubBean> ibLists) {
        this.ibLists = ibLists;
    }

    public void setNexturl(String nexturl) {
        this.nexturl = nexturl;
    }

    public void setError(String error) {
        this.error = error;
    }
}
