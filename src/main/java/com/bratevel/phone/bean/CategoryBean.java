/*
 * Wraps a category-list answer: a status, the categories in cgLists and error text.
 */
package com.bratevel.phone.bean;

import java.util.List;

/**
 * Category list result.
 */
public class CategoryBean {
    public int status;
    public List<CategorySubBean> cgLists;
    public String error;
}
