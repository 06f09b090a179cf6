/*
 * Receives a search page, an empty result, or an error code with its message.
 */
package com.mellalix.readsdk.ui.search.view;

import com.mellalix.readsdk.ety.CommonResultEty;

public interface ISearchView {

    void loadSearch(CommonResultEty ety);
    void loadSearchEmpty();
    void loadSearchError(int code, String msg);
}
