package com.drarorel.android.nlc.view;

import android.view.View;

import java.util.List;

/**
 * The items of a VerticalBannerView: one view each, filled by setItem.
 */
public abstract class BaseBannerAdapter<T> {
    private final List<T> mDatas;
    private VerticalBannerView mBanner;

    public BaseBannerAdapter(List<T> datas) {
        mDatas = datas;
    }

    public int getCount() {
        // A null list counts as empty, so the banner shows nothing.
        return mDatas == null ? 0 : mDatas.size();
    }

    public T getItem(int position) {
        // The banner calls this only with a position taken modulo getCount.
        return mDatas.get(position);
    }

    public abstract View getView(VerticalBannerView parent);

    public abstract void setItem(View view, T data);

    void attach(VerticalBannerView banner) {
        mBanner = banner;
    }

    /** Shows the list again after it changed. */
    public void notifyDataChanged() {
        // Restarts from the first item. Has no effect until setAdapter has attached a banner.
        if (mBanner != null) {
            mBanner.showFrom(0);
        }
    }
}
