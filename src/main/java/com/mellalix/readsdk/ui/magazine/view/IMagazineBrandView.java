/*
 * Callback through which the presenter delivers a page of brand magazines.
 */
package com.mellalix.readsdk.ui.magazine.view;

import com.mellalix.readsdk.ety.MagBrandEty;

import java.util.List;

public interface IMagazineBrandView {

    void loadMagBrand(List<MagBrandEty> magBrandEtyList);
}
