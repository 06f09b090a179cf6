package com.bratevel.phone.bean;

/**
 * Library account the user belongs to.
 */
public class Enterprise {
    public String id;
    public String logo;
    public String hasbook;
    public String name;
    public Media media;
    public String type;
}
