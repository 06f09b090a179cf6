/*
 * One node of a category tree; children holds sub-categories of the same type, so walking the tree
 * is recursive and a leaf has an empty or null list.
 */
package com.mellalix.readsdk.ety;

import java.util.List;
import java.io.Serializable;

/**
 * 分类: a category with its sub-categories.
 */
public class CategoryInfoEty implements Serializable {

    private long categoryId;
    private String categoryName;
    private List<CategoryInfoEty> children;

    public long getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public List<CategoryInfoEty> getChildren() {
        return children;
    }
}
