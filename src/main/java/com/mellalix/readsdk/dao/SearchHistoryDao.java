/*
 * Keeps search keywords per user and per type string, ordered by searchTime. addOrUpdate prevents
 * duplicate keywords by refreshing the time of an existing entry instead of saving a new one.
 * queryByType returns the ten most recent entries for the current user. Entries are filtered by
 * userId only, not by site.
 */
package com.mellalix.readsdk.dao;

import com.mellalix.readsdk.dao.base.db.OpenDroid;
import com.mellalix.readsdk.dao.bean.SearchHistoryBean;
import com.mellalix.readsdk.utils.DataUtil;
import com.mellalix.readsdk.utils.SPUtil;

import java.util.List;

/**
 * 查询历史记录数据库操作类
 */

public class SearchHistoryDao {

    public static void deleteAllByType(String type) {
        // Removes every entry of the current user for this type, however many there are.
        OpenDroid.delete(SearchHistoryBean.class, "userId = ? and "
                + "type = ?",
                new String[]{Long.toString(SPUtil.getUserId()), type});
    }

    /**
     * 如果重复，更新 searchTime
     * @param bean
     */
    public static void addOrUpdate(SearchHistoryBean bean) {
        // Matches an existing entry with the same keyword and type under the current user.
        SearchHistoryBean history = queryByKeyWord(bean.getKeyWord(), bean.getType());
        if (history != null) {
            history.setSearchTime(bean.getSearchTime());
            // Only searchTime is changed, and the row is matched by its _id, so just that one
            // entry is touched.
            history.update("_id = ? " , new String[]{Integer.toString(history.getId())});
        } else {
            bean.save();
        }
    }

    public static List<SearchHistoryBean> queryByType(String type) {
        return queryByUserId(SPUtil.getUserId(), type);
    }

    public static List<SearchHistoryBean> queryByUserId(long userId, String type) {
        // Newest first and at most 10 rows; older entries stay stored but are not returned.
        return OpenDroid.query.where("userId = ? and "
                + "type = ? ", Long.toString(userId), type)
                .order("searchTime DESC")
                .limit(10)
                .find(SearchHistoryBean.class);
    }

    private static SearchHistoryBean queryByKeyWord(String keyWord, String type) {
        // If duplicates already exist, the most recent one is returned and therefore refreshed.
        List<SearchHistoryBean> history = OpenDroid.query.where(
                "userId = ? and "
                        + "keyWord = ? and "
                        + "type = ?",
                Long.toString(SPUtil.getUserId()), keyWord, type)
                .order("searchTime DESC")
                .find(SearchHistoryBean.class);
        if (DataUtil.isEmpty(history)) {
            return null;
        }
        return history.get(0);
    }

}
