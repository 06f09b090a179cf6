/*
 * Adds twelve book words for user 5, repeats word3 with a later time and adds one audio word. It
 * then checks that the book history keeps ten entries, newest first and once per word, and that
 * clearing books leaves the audio entry in place.
 */
package com.mellalix.readsdk.dao;

import com.mellalix.readsdk.ReadSdkStart;
import com.mellalix.readsdk.dao.bean.SearchHistoryBean;
import com.mellalix.readsdk.utils.SPUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SearchHistoryDaoTest {

    @Test
    public void historyKeepsTheTenNewestOncePerWordAndClearsPerType() throws Exception {
        ReadSdkStart.start();
        SPUtil.setUserId(5);
        for (int i = 1; i <= 12; i++) {
            SearchHistoryDao.addOrUpdate(new SearchHistoryBean(5, "book", i, "word" + i));
        }
        // Time 100 is newer than every other entry, so word3 moves to the front. The next nine
        // newest are word12 down to word4, so word1, word2 and word3's old entry all fall outside
        // the ten.
        SearchHistoryDao.addOrUpdate(new SearchHistoryBean(5, "book", 100, "word3"));
        SearchHistoryDao.addOrUpdate(new SearchHistoryBean(5, "audio", 50, "other"));

        List<SearchHistoryBean> books = SearchHistoryDao.queryByType("book");
        assertEquals(10, books.size());
        assertEquals("word3", books.get(0).getKeyWord());
        assertEquals(100, books.get(0).getSearchTime());
        assertEquals("word12", books.get(1).getKeyWord());
        assertEquals("word4", books.get(9).getKeyWord());

        SearchHistoryDao.deleteAllByType("book");
        assertTrue(SearchHistoryDao.queryByType("book").isEmpty());
        assertEquals("other", SearchHistoryDao.queryByType("audio").get(0).getKeyWord());
    }
}
