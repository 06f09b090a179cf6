/*
 * Holds one book's details as public, mutable fields with no logic of its own; payment options sit
 * in pbs, and flags such as online and isFavorite are ints.
 */
package com.bratevel.phone.bean;

import java.util.List;

public class BookSubBean {
    public String bookId;
    public String title;
    public String thumbnail;
    public String thumbnail_small;
    public String author;
    public String pubDate;
    public String pressId;
    public String ISBN;
    public String catalog;
    public String purchased;
    public String bookDes;
    public String authorDes;
    public String pressDes;
    public String pressThumbnail;
    public int online;
    public int page;
    public double price;
    public String press_name;
    public List<PaymentBean> pbs;
    public int isFavorite;
}
