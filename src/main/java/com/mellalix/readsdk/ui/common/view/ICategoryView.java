/*
 * Callback through which a view receives a list of category entities.
 */
package com.mellalix.readsdk.ui.common.view;

import com.mellalix.readsdk.ety.CategoryInfoEty;

import java.util.List;

public interface ICategoryView {

    void loadCategory(List<CategoryInfoEty> categoryInfoEtyList);
}
