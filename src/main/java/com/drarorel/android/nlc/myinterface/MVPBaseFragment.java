/*
 * Base fragment that pairs itself with a presenter. The subclass supplies the presenter through
 * getmPresenter, onCreate attaches the fragment to it as the view type V, and onDestroy detaches
 * it before the fragment's own teardown.
 */
package com.drarorel.android.nlc.myinterface;

import android.content.Context;
import android.os.Bundle;

import com.drarorel.android.nlc.base.BaseFragment;

abstract public class MVPBaseFragment<V, T extends BasePresenter<V>> extends BaseFragment {
    private int listFragmenSize = 0;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        listFragmenSize++;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    public T mPresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = getmPresenter();
        // The cast is unchecked, so a subclass must itself implement V, or a later presenter call
        // on the view fails with a ClassCastException.
        mPresenter.attach((V) this);
    }

    @Override
    public void onDestroy() {
        mPresenter.dettach();
        super.onDestroy();
    }

    public abstract T getmPresenter();

}
