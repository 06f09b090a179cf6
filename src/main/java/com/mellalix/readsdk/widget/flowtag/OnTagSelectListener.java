/*
 * Callback that hands over a FlowTagLayout and the list of selected tag positions.
 */
package com.mellalix.readsdk.widget.flowtag;

import java.util.List;

public interface OnTagSelectListener {
    void onItemSelect(FlowTagLayout parent, List<Integer> selectedList);
}
