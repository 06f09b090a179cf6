/*
 * Starts the local server for the class and signs a reader in through ReaderTestSupport. It then
 * opens the e-book reader for book e4002 and waits for its chapters. A tap in the middle of the
 * screen shows the menu, and the bookmark dialog's text is saved under the reader and book ids in
 * DaoUtils.
 */
package com.drarorel.android.nlc.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;

import androidx.test.core.app.ApplicationProvider;

import com.drarorel.android.nlc.R;
import com.drarorel.android.nlc.dao.DaoUtils;
import com.drarorel.android.nlc.utils.ScreenUtils;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class DetaiElectronResourcesEbookActivityV2Test {

    @BeforeClass
    public static void up() throws Exception {
        StandInServer.start();
    }

    @AfterClass
    public static void down() {
        StandInServer.stop();
    }

    /**
     * An e-book read online: its chapters come from the server, a tap in the middle opens the menu,
     * and a named bookmark is kept for the book and the reader.
     */
    @Test
    public void onlineBookListsItsChaptersAndKeepsABookmark() throws Exception {
        // Bookmarks are stored per user, so the sign-in must come before the screen opens.
        ReaderTestSupport.signIn(ApplicationProvider.getApplicationContext());
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), DetaiElectronResourcesEbookActivityV2.class)
                .putExtra("id", "e4002").putExtra("title", "唐诗三百首").putExtra("mediatype", 0)
                .putExtra("providetype", 0).putExtra("itemType", 1);
        DetaiElectronResourcesEbookActivityV2 reader = Robolectric.buildActivity(DetaiElectronResourcesEbookActivityV2.class, intent).setup().get();
        // Polls until the server's two chapters have arrived.
        ReaderTestSupport.await(() -> reader.chaptersLists.size() == 2);
        assertEquals("静夜思", reader.chaptersLists.get(0).getChapterName());

        // The screen's centre, where a tap opens the menu.
        float x = ScreenUtils.getScreenWidth(reader) / 2f;
        float y = ScreenUtils.getScreenHeight(reader) / 2f;
        // the screen times the tap with the wall clock: a stall between DOWN and UP makes it a long press
        for (int i = 0; i < 3 && reader.findViewById(R.id.pop_rootview).getVisibility() != android.view.View.VISIBLE; i++) {
            // DOWN and UP share one down time, with UP 10 ms later; the loop tries up to three
            // taps until the menu root is visible.
            long now = SystemClock.uptimeMillis();
            reader.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
            reader.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0));
        }
        assertEquals(android.view.View.VISIBLE, reader.findViewById(R.id.pop_rootview).getVisibility());

        reader.findViewById(R.id.bookmarks).performClick();
        // The latest dialog is the bookmark-name prompt, and its custom view is the EditText for
        // the name.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) shadowOf(dialog).getView()).setText("开篇");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Running the looper lets the positive button's work finish so its toast is shown.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("已添加书签！", ShadowToast.getTextOfLatestToast());
        // Looked up by user name and book id; the first entry is the bookmark just added.
        assertEquals("开篇", DaoUtils.getInstance().getBookMarksBeans("reader01", "e4002").get(0).getBookmarkname());
        // Signs out so the next test does not start with this reader signed in.
        ReaderTestSupport.signOut();
    }
}
