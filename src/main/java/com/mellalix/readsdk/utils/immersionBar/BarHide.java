/*
 * Choices of which system bars to hide, status, navigation or both, or to show them all.
 */
package com.mellalix.readsdk.utils.immersionBar;

public enum BarHide {
    FLAG_HIDE_STATUS_BAR,
    FLAG_HIDE_NAVIGATION_BAR,
    FLAG_HIDE_BAR,
    FLAG_SHOW_BAR;
}
