/*
 * Holds one magazine issue's details, its brand thumbnail, follow and favorite flags, and payment
 * options in pbs.
 */
package com.bratevel.phone.bean;

import java.util.List;

public class MagzineSubBean {
    public String magazineId;
    public String title;
    public String period;
    public String thumbnail;
    public String thumbnail_small;
    public String brandId;
    public String issue;
    public String press;
    public String pubDate;
    public String des;
    public int hasArt;
    public int hasArtFile;
    public String nextIssuePubDate;
    public int isFollow;
    public int isFavorite;
    public int online;
    public String brandThumbnail;
    public String magdes;
    /**
     * Boxed Double, unlike BookSubBean's primitive price, so it can be null, and unboxing it then
     * throws a NullPointerException.
     */
    public Double price;
    public String purchased;
    public List<PaymentBean> pbs;
}
