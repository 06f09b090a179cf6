package com.drarorel.android.nlc.bean;

import com.drarorel.android.nlc.entity.HomeItem;

/**
 * A subject tile of the older home tabs: a grid entry's title and local icon.
 */
public class ZtBean extends HomeItem {
}
