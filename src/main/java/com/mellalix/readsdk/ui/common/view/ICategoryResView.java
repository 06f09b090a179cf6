/*
 * Callback through which a view receives a category's resource list.
 */
package com.mellalix.readsdk.ui.common.view;

import com.mellalix.readsdk.ety.ColumnResEty;

import java.util.List;

public interface ICategoryResView {
    void loadCategoryRes(List<ColumnResEty> resList);
}
