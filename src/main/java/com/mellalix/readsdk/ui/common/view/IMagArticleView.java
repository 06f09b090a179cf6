/*
 * Callback through which a view receives a list of magazine articles.
 */
package com.mellalix.readsdk.ui.common.view;

import com.mellalix.readsdk.ety.MagArticleEty;

import java.util.List;

public interface IMagArticleView {
    void loadMagArticle(List<MagArticleEty> magArticleList);
}
