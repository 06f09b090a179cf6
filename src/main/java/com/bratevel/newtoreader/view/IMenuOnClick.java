package com.bratevel.newtoreader.view;

import android.view.View;

/**
 * The reader's menu: a tap on one of its items, or closing the reader.
 */
public interface IMenuOnClick {
    void menuOnClick(View v);

    void closeActivity();
}
