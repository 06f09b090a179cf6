package com.drarorel.android.nlc.adapter;

import android.view.View;

import com.mellalix.readsdk.base.ViewPagerAdapter;

import java.util.List;

/**
 * The guide pages of GuideActivity: one page per view, as the read SDK's ViewPagerAdapter shows them.
 */
public class GuideAdapter extends ViewPagerAdapter {

    public GuideAdapter(List<View> list) {
        // The list's order is the page order.
        super(list);
    }
}
