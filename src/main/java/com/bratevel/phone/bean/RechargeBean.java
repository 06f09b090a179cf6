package com.bratevel.phone.bean;

import java.util.List;

/**
 * One page of the recharge history.
 */
public class RechargeBean {
    public int status;
    public List<RechargeBeanSubBean> rbLists;
    public String nexturl;
    public String error;
}
