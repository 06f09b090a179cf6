/*
 * Tests DBHanlderDao's bookmark methods against a database on mounted external storage. It saves
 * three bookmarks across two magazines, then lists, finds, renames and deletes them by magazine id
 * and page number. It also checks that changes to m1 leave m2's bookmark untouched.
 */
package com.bratevel.pdfreadlib.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import androidx.test.core.app.ApplicationProvider;

import com.bratevel.pdfreadlib.bean.BookmarkBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.List;

/** The PDF reader's bookmarks: saved per magazine, found by page, renamed and removed. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class DBHanlderDaoTest {

    /**
     * Only fileId, pageNum and des are filled in; every other field keeps its default.
     */
    private static BookmarkBean mark(String fileId, int page, String des) {
        BookmarkBean b = new BookmarkBean();
        b.fileId = fileId;
        b.pageNum = page;
        b.des = des;
        return b;
    }

    @Test
    public void bookmarksOfOneMagazineAreFoundRenamedAndRemoved() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the DB lives on the card
        DBHanlderDao dao = DBHanlderDao.getNewInstance(ApplicationProvider.getApplicationContext());
        dao.savePdfBookmark(mark("m1", 3, "cover story"));
        // A short pause separates the first two saves, so the newest-first order checked below is
        // not left to a tie.
        Thread.sleep(5);
        dao.savePdfBookmark(mark("m1", 7, "interview"));
        dao.savePdfBookmark(mark("m2", 3, "other issue"));

        List<BookmarkBean> list = dao.getDdfBookmarkList("m1");
        assertEquals(2, list.size());
        // Page 7 was saved last, so it comes before page 3.
        assertEquals(7, list.get(0).pageNum); // newest first
        assertTrue(dao.findPdfBookmarkRecord("m1", 3));
        assertFalse(dao.findPdfBookmarkRecord("m1", 4));

        dao.updatePdfBookmark("m1", 3, "renamed");
        // Index 1 is page 3, the older of m1's two bookmarks.
        assertEquals("renamed", dao.getDdfBookmarkList("m1").get(1).des);

        // The delete returns the number of rows removed, which is one, since only m1 page 3
        // matches.
        assertEquals(1, dao.delePdfBookmark("m1", 3));
        assertFalse(dao.findPdfBookmarkRecord("m1", 3));
        assertEquals(1, dao.getDdfBookmarkList("m2").size());
    }
}
