/*
 * Record of one recharge: id, status as text, amount, date.
 */
package com.bratevel.phone.bean;

/**
 * One recharge.
 */
public class RechargeBeanSubBean {
    public String id;
    public String status;
    public double sum;
    public String date;
}
