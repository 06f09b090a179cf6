package com.drarorel.android.nlc.view;

/**
 * dp/px helpers: the same as ViewUtils.
 */
public class ViewUtil extends ViewUtils {
}
