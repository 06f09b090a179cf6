/*
 * Callback through which a view receives one site information entity.
 */
package com.mellalix.readsdk.ui.common.view;

import com.mellalix.readsdk.ety.SiteInfoEty;

public interface ISiteInfoView {

    void loadSiteInfo(SiteInfoEty siteInfoEty);
}
