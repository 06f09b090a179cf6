/*
 * Callback through which a view receives a list of banner entities.
 */
package com.mellalix.readsdk.ui.common.view;

import com.mellalix.readsdk.ety.BannerEty;

import java.util.List;

public interface IBannerView {

    void loadBanner(List<BannerEty> bannerList);
}
