/*
 * Callback through which a view receives one fake site navigation entity.
 */
package com.mellalix.readsdk.ui.common.view;

import com.mellalix.readsdk.ety.SiteFakeNavEty;

public interface IFakeSiteNavView {
    void loadFakeSiteNav(SiteFakeNavEty siteFakeNavEty);
}
