package com.bratevel.phone.bean;

import java.util.List;

/**
 * Related items of an article, by kind.
 */
public class ListItemBean {
    public List<ListItemSubBean> inforbeans;
    public List<ListItemSubBean> itembeans;
    public List<ListItemSubBean> artbeans;
}
