package com.bratevel.phone.bean;

import java.util.List;

/**
 * One page of the order list.
 */
public class OrderBean {
    public int status;
    public List<OrderSubBean> obLists;
    public String nexturl;
    public String error;
}
