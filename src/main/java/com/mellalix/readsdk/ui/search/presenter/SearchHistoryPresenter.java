/*
 * Reads, adds and clears the stored search keywords for one history type through SearchHistoryDao.
 * getSearchHistory loads the rows for that type and maps each row to its keyword in the order
 * returned. It then reports the list through getHistorySuccess, or calls getHistoryEmpty when
 * nothing is stored. Adding and deleting give no callback, so the view must call getSearchHistory
 * again to show the change.
 */
package com.mellalix.readsdk.ui.search.presenter;

import com.mellalix.readsdk.dao.SearchHistoryDao;
import com.mellalix.readsdk.dao.bean.SearchHistoryBean;
import com.mellalix.readsdk.ui.search.view.IHistoryView;
import com.mellalix.readsdk.utils.DataUtil;
import com.mellalix.readsdk.utils.SPUtil;

import java.util.ArrayList;
import java.util.List;

public class SearchHistoryPresenter {

    private String type;

    private List<SearchHistoryBean> historyList;
    private IHistoryView<List<String>> historyView;

    public SearchHistoryPresenter(IHistoryView<List<String>> historyView, String type) {
        this.historyView = historyView;
        this.type = type;
    }

    /**
     * 获取搜索历史
     */
    public void getSearchHistory() {
        // The query result is also kept in historyList and is replaced on every call.
        historyList = SearchHistoryDao.queryByType(type);
        if (DataUtil.isEmpty(historyList)) {
            historyView.getHistoryEmpty();
            return;
        }

        List<String> list = new ArrayList<>();
        for (SearchHistoryBean bean : historyList) {
            list.add(bean.getKeyWord());
        }

        historyView.getHistorySuccess(list);
    }

    /**
     * 添加
     */
    public void addHistory(String keyWord) {
        // Each entry is stamped with the current user id and the call time in milliseconds.
        // Whether a repeated keyword updates an old row or adds a new one is decided by
        // SearchHistoryDao.addOrUpdate.
        SearchHistoryBean bean = new SearchHistoryBean(SPUtil.getUserId(), type,
                System.currentTimeMillis(), keyWord);
        addHistory(bean);
    }

    /**
     * 添加
     */
    private void addHistory(SearchHistoryBean bean) {
        SearchHistoryDao.addOrUpdate(bean);
    }

    public void deleteHistory() {
        SearchHistoryDao.deleteAllByType(type);
    }
}
