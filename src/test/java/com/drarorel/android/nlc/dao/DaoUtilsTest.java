/*
 * Checks the local database behind the DaoUtils singleton. The top search is the text inserted
 * most often, and a later insert can take the lead from an earlier one. Bookmarks come back only
 * for the user and book asked for, in ascending chapter order, and deleting the bean read back
 * removes that row.
 */
package com.drarorel.android.nlc.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Search history and ebook bookmarks kept in the local database. */
@RunWith(RobolectricTestRunner.class)
public class DaoUtilsTest {

    @Test
    public void theTopSearchIsTheMostFrequentThenTheLatest() throws Exception {
        DaoUtils dao = DaoUtils.getInstance();
        // With no search stored yet, getTopSearch answers null rather than an empty bean.
        assertNull(dao.getTopSearch());
        dao.insert(new SearchBean("红楼梦"));
        dao.insert(new SearchBean("史记"));
        // Inserting the same text again counts it: 红楼梦 now has count 2 and 史记 has count 1.
        dao.insert(new SearchBean("红楼梦"));
        assertEquals("红楼梦", dao.getTopSearch().getSearch());
        assertEquals(2, dao.getTopSearch().getCount());
        // This makes the counts 2 and 2, so frequency alone no longer separates the two texts.
        dao.insert(new SearchBean("史记"));
        // The pause gives the next insert a later time than the previous one. The following insert
        // then lifts 史记 to 3 against 2.
        Thread.sleep(2);
        dao.insert(new SearchBean("史记"));
        assertEquals("史记", dao.getTopSearch().getSearch());
    }

    @Test
    public void bookmarksAreKeptPerUserAndBookInReadingOrder() throws Exception {
        DaoUtils dao = DaoUtils.getInstance();
        // These are inserted out of order (chapter 3 first). Only this one and the next match
        // reader01 and b1001; the other two differ in book or in user.
        dao.insert(mark("reader01", "b1001", "第三章", 3, 40));
        dao.insert(mark("reader01", "b1001", "第一章", 1, 10));
        dao.insert(mark("reader01", "b1002", "别的书", 1, 0));
        dao.insert(mark("guest02", "b1001", "别人的", 2, 0));

        List<BookMarksBean> marks = dao.getBookMarksBeans("reader01", "b1001");
        assertEquals(2, marks.size());
        // Chapter 1 comes first even though it was stored second, so the query orders rows rather
        // than returning them in insertion order.
        assertEquals("第一章", marks.get(0).getBookmarkname());
        assertEquals(3, marks.get(1).getChapterId());
        assertEquals(40, marks.get(1).getCharId());

        // The bean passed here is the one read back from the query, not a newly built one.
        dao.delete(marks.get(0));
        List<BookMarksBean> left = dao.getBookMarksBeans("reader01", "b1001");
        assertEquals(1, left.size());
        assertEquals("第三章", left.get(0).getBookmarkname());
        // An unknown user gets an empty list, not null.
        assertTrue(dao.getBookMarksBeans("nobody", "b1001").isEmpty());
    }

    /**
     * Builds an unsaved bookmark from its five fields; saving happens only through dao.insert.
     */
    private static BookMarksBean mark(String user, String book, String name, int chapter, int charId) {
        BookMarksBean bean = new BookMarksBean();
        bean.setUserId(user);
        bean.setBookId(book);
        bean.setBookmarkname(name);
        bean.setChapterId(chapter);
        bean.setCharId(charId);
        return bean;
    }
}
