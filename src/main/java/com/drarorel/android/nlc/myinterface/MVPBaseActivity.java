/*
 * Base activity that gets its presenter from the subclass in onCreate, attaches itself as the
 * view, and detaches it in onDestroy before the superclass teardown.
 */
package com.drarorel.android.nlc.myinterface;

import android.os.Bundle;

import com.drarorel.android.nlc.base.BaseActivity;

public abstract class  MVPBaseActivity<V,T extends BasePresenter<V>> extends BaseActivity {

    public T mPresenter;

    public abstract T getmPresenter();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter=getmPresenter();
        //P层绑定V层
        mPresenter.attach((V) this);
    }


    @Override
    public void onDestroy() {
        mPresenter.dettach();
        super.onDestroy();
    }

}
