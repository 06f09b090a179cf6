package com.bratevel.newtoreader.view;

import android.view.View;

/**
 * A tap on a link or picture of the article (url), or on the page itself (null).
 */
public interface IOnClickView {
    void onClick(View view, String url);
}
