package com.bratevel.pdfreadlib.bean;

/**
 * One page of an online PDF: its number and the address of its picture.
 */
public class OnlieSubBean {
    /**
     * Page number kept as a String, not an int.
     */
    public String page;
    public String small_pic_url;
}
