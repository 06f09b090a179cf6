/*
 * Public fields of the user result: status and error, identity, balance, approval, membership,
 * enterprise.
 */
package com.bratevel.phone.bean;

/**
 * Logged-in user.
 */
public class UserBean {
    public int status;
    public String error;
    public String id;
    public String username;
    public double accountBalance;
    public int approved;
    public String vipDes;
    public int vipStatus;
    public Enterprise enterprise;
}
