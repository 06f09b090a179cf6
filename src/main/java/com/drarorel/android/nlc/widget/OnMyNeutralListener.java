/*
 * Both onClick overloads do nothing; a subclass overrides only the one its dialog calls.
 */
package com.drarorel.android.nlc.widget;

/**
 * Description：
 * 	MyDialogListener的空实现，按需覆写
 */
public class OnMyNeutralListener implements MyDialogListener {
    @Override
    public void onClick() {

    }

    @Override
    public void onClick(String msg) {

    }
}
