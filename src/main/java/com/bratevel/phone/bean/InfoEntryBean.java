package com.bratevel.phone.bean;

import java.util.List;

/**
 * One page of a book or magazine list; nexturl is the next page.
 */
public class InfoEntryBean {
    public int status;
    public List<InfoEntrySubBean> ibLists;
    public String nexturl;
    public String error;
}
