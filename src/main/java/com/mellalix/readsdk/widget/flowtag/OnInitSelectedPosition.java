/*
 * Callback that tells whether the tag at a given position is selected.
 */
package com.mellalix.readsdk.widget.flowtag;

public interface OnInitSelectedPosition {
    boolean isSelectedPosition(int position);
}
