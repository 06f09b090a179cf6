/*
 * Order record with private fields behind getters and setters: id, date, price as a double,
 * status, order type, and the ordered items as InfoEntrySubBean entries.
 */
package com.bratevel.phone.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * One order with its items.
 */
public class OrderSubBean {
    private String id;
    private String date;
    private double price;
    private int status;
    private int orderType;
    /**
     * Typed as ArrayList rather than List; the setter stores the caller's list itself, so later
     * changes to that list show through the getter.
     */
    private ArrayList<InfoEntrySubBean> mOrderDtLs;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getOrderType() {
        return orderType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public ArrayList<InfoEntrySubBean> getmOrderDtLs() {
        return mOrderDtLs;
    }

    public void setmOrderDtLs(ArrayList<InfoEntrySubBean> mOrderDtLs) {
        this.mOrderDtLs = mOrderDtLs;
    }
}
