/*
 * Runs lazyInit() at most once per instance, on the first resume or un-hide that finds the
 * fragment visible and its rootView built; mInited guards both paths, so whichever comes first
 * wins.
 */
package com.drarorel.android.nlc.base;

/**
 * 懒加载的 Fragment：视图建好后，第一次对用户可见时调用一次 lazyInit()。
 */
public abstract class Lazyfragment extends BaseFragment {
    private boolean mInited = false;

    @Override
    public void onResume() {
        super.onResume();
        // A hidden fragment does nothing here and waits for onHiddenChanged(false) instead.
        if (!mInited && !isHidden() && rootView != null) {
            mInited = true;
            lazyInit();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && !mInited && rootView != null) {
            mInited = true;
            lazyInit();
        }
    }

    public abstract void lazyInit();
}
