/*
 * Opens a PDF book (resource 503, chapter 9301) with IntentUtil.gotoReadAct from a plain host
 * activity, then builds PDFReadActivity from the intent that was started. Both tests wait with
 * ReadSdkStart.await until the ViewPager's adapter holds the three pages StandInServer provides.
 * One test then bookmarks the second page; the other checks that the reader shows the first.
 */
package com.mellalix.readsdk.ui.reader.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.mellalix.readsdk.R;
import com.mellalix.readsdk.config.ConstantTools;
import com.mellalix.readsdk.ReadSdkStart;
import com.mellalix.readsdk.utils.IntentUtil;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A PDF book opened from its detail shows its page images from the server and keeps a bookmark. */
@RunWith(RobolectricTestRunner.class)
public class PDFReadActivityTest {

    @BeforeClass
    public static void up() throws Exception {
        StandInServer.start();
    }

    @AfterClass
    public static void down() {
        StandInServer.stop();
        // the screen stays open: the pending intent it keeps for a login is the one its onDestroy clears
        ConstantTools.intent = null;
    }

    @Test
    public void pagesComeFromTheServerAndABookmarkIsKept() throws Exception {
        ReadSdkStart.start();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        IntentUtil.gotoReadAct(host, new Intent().putExtra("assetsType", 1).putExtra("resType", 2)
                .putExtra("resId", 503L).putExtra("resName", "红星照耀中国").putExtra("chapterId", 9301L)
                .putExtra("from_page", "目录"));
        Intent started = shadowOf(host).getNextStartedActivity();
        PDFReadActivity reader = Robolectric.buildActivity(PDFReadActivity.class, started).setup().get();
        ViewPager pager = reader.findViewById(R.id.vp_pdf_view);
        assertTrue(ReadSdkStart.await(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3));

        // Item 1 is the second page. Bookmarks store 1-based page numbers, so the assertions
        // expect page 2 of 3.
        pager.setCurrentItem(1);
        reader.findViewById(R.id.iv_toolbar_bookmark).performClick();
        // The bookmark is saved asynchronously, so the list is polled.
        assertTrue(ReadSdkStart.await(() -> reader.getBookmarkList().size() == 1));
        assertEquals(2, reader.getBookmarkList().get(0).getPageNum());
        assertEquals(3, reader.getBookmarkList().get(0).getTotalPage());
    }

    @Test
    public void aChapterOpensAtItsFirstPage() throws Exception {
        ReadSdkStart.start();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        IntentUtil.gotoReadAct(host, new Intent().putExtra("assetsType", 1).putExtra("resType", 2)
                .putExtra("resId", 503L).putExtra("resName", "红星照耀中国").putExtra("chapterId", 9301L)
                .putExtra("from_page", "目录"));
        PDFReadActivity reader = Robolectric.buildActivity(PDFReadActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        ViewPager pager = reader.findViewById(R.id.vp_pdf_view);
        assertTrue(ReadSdkStart.await(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3));
        // Index 0: the chapter opens at its start, not at a stored page.
        assertEquals(0, pager.getCurrentItem());
    }
}
