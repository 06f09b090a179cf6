package com.drarorel.android.nlc.utils;

/**
 * dp/px helpers: the same as view.ViewUtils.
 */
public class DimenUtils extends com.drarorel.android.nlc.view.ViewUtils {
}
