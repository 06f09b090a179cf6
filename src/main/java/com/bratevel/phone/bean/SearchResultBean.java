/*
 * Search response: status, error text, nexturl, and separate book and magazine entry lists.
 */
package com.bratevel.phone.bean;

import java.util.List;

public class SearchResultBean {
    public int status;// "status": 1,
    public String error;// "error": "no",
    public String nexturl;
    public List<InfoEntrySubBean> bookList;
    public List<InfoEntrySubBean> magList;
}
