/*
 * Keeps the attached view only through a weak reference, so the presenter does not keep it alive;
 * attach must run before dettach, which clears it.
 */
package com.drarorel.android.nlc.myinterface;

import java.lang.ref.WeakReference;

abstract public class BasePresenterImpl<T> {

    WeakReference<T> mView;

    public void attach(T view) {
        mView = new WeakReference<T>(view);
    }


    public void dettach() {
        mView.clear();
    }
}
