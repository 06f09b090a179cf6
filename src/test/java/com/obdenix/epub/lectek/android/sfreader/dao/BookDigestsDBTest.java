/*
 * Works on the BookDigestsDB singleton, taken from the Robolectric application context, to save,
 * list, update and delete BookDigests rows.
 */
package com.obdenix.epub.lectek.android.sfreader.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.test.core.app.ApplicationProvider;

import com.obdenix.epub.lectek.android.sfreader.entity.BookDigests;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The reader's digests: one is added, listed by book and chapter, then deleted. */
@RunWith(RobolectricTestRunner.class)
public class BookDigestsDBTest {

    @Test
    public void digestIsAddedListedByChapterAndDeleted() {
        BookDigestsDB db = BookDigestsDB.getInstance(ApplicationProvider.getApplicationContext());
        BookDigests digest = new BookDigests(-1, 120, 8, "重读", 0xeeff7800, 7, "3001", 2, "作者", "");
        digest.setContent("一段被划出的文字");
        // saveBookDigest returns the new row's id, which is set back on the object. A positive id
        // shows the insert happened.
        digest.setId(db.saveBookDigest(digest));
        assertTrue(digest.getId() > 0);
        // A second digest of the same book "3001" differs only in chapter (8 rather than 7). The
        // chapter-7 query must return one row, and the whole-book query must return both.
        db.saveBookDigest(new BookDigests(-1, 5, 3, "", 0, 8, "3001", 2, "作者", ""));

        List<BookDigests> chapter7 = db.getListBookDigests("3001", 7);
        assertEquals(1, chapter7.size());
        assertEquals("重读", chapter7.get(0).getMsg());
        assertEquals(120, chapter7.get(0).getPosition());
        assertEquals("一段被划出的文字", chapter7.get(0).getContent());
        assertEquals(2, db.getListBookDigests("3001").size());

        // deleteBookDigest returns the number of rows removed, 1 here, after which chapter 7 is
        // empty.
        assertEquals(1, db.deleteBookDigest(chapter7.get(0)));
        assertTrue(db.getListBookDigests("3001", 7).isEmpty());
    }

    @Test
    public void aNoteUpdatedWithItsServerIdIsKept() {
        BookDigestsDB db = BookDigestsDB.getInstance(ApplicationProvider.getApplicationContext());
        BookDigests digest = new BookDigests(-1, 40, 6, "批注", 0, 3, "3002", 2, "作者", "");
        digest.setNoteId("0");
        digest.setNoteInfoId("77");
        db.saveBookDigest(digest);

        // The update finds the row saved with noteId "0" and noteInfoId "77" and sets its noteId
        // to "5120", reporting 1 row changed. The message must remain unchanged.
        assertEquals(1, db.updateBookDigestWithNoteId("0", "77", "5120"));
        List<BookDigests> kept = db.getListBookDigests("3002");
        assertEquals(1, kept.size());
        assertEquals("5120", kept.get(0).getNoteId());
        assertEquals("批注", kept.get(0).getMsg());
    }
}
