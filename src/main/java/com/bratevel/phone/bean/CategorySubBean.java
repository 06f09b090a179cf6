/*
 * Fields of one category: its id, thumbnail, title, des1 and titleEn, all text.
 */
package com.bratevel.phone.bean;

/**
 * One category.
 */
public class CategorySubBean {
    public String categoryId;
    public String thumbnail;
    public String title;
    public String des1;
    public String titleEn;
}
