/*
 * Callback for a tag click, given the FlowTagLayout, the clicked view and its position.
 */
package com.mellalix.readsdk.widget.flowtag;

import android.view.View;

public interface OnTagClickListener {
    void onItemClick(FlowTagLayout parent, View view, int position);
}
