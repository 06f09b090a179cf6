package com.bratevel.phone.bean;

/**
 * Way to pay: type 0 is a price, type 1 a card of cardtype.
 */
public class PaymentBean {
    public String title;
    public String cardtype;
    public int type;
    public double price;
}
