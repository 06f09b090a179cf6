/*
 * Callback through which a view receives a site's list of columns.
 */
package com.mellalix.readsdk.ui.common.view;

import com.mellalix.readsdk.ety.SiteColumnEty;

import java.util.List;

public interface ISiteColumnView {

    void loadSitColumn(List<SiteColumnEty> columnList);
}
