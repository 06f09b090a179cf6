/*
 * A tab strip that adds nothing to ScrollTabV2; both constructors only pass their arguments on.
 */
package com.drarorel.android.nlc.view;

import android.content.Context;
import android.util.AttributeSet;

import com.drarorel.android.nlc.yw.test.ScrollTabV2;

/**
 * 收藏、点赞、意见反馈页的标签条：即 ScrollTabV2。
 */
public class ScrollTab extends ScrollTabV2 {

    public ScrollTab(Context context) {
        super(context);
    }

    public ScrollTab(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
