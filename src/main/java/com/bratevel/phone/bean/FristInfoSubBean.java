package com.bratevel.phone.bean;

import java.util.List;

/**
 * Article index of an offline magazine.
 */
public class FristInfoSubBean {
    public int status;
    public List<ListItemSubBean> ibLists;
    public String error;
}
