/*
 * Contract for a presenter that is attached to a view and later detached.
 */
package com.drarorel.android.nlc.myinterface;

public interface BasePresenter<T> {
    void attach(T view);
    void dettach();
}
