/*
 * Callback through which a view receives a column's list of resources.
 */
package com.mellalix.readsdk.ui.common.view;

import com.mellalix.readsdk.ety.ColumnResEty;

import java.util.List;

public interface IColumnResView {

    void loadColumnRes(List<ColumnResEty> resList);
}
