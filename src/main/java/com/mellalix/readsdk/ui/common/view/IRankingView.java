/*
 * Callback through which a view receives a ranked list of resources.
 */
package com.mellalix.readsdk.ui.common.view;

import com.mellalix.readsdk.ety.ColumnResEty;

import java.util.List;

public interface IRankingView {

    void loadRank(List<ColumnResEty> resRankList);
}
