package com.bratevel.phone.bean;

/**
 * Download info of a magazine or book.
 */
public class OfflineMagBean {
    public int status;
    public OfflineMagSubBean omsbean;
    public String error;
}
