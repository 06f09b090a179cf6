package com.bratevel.phone.fragment.bookstore;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bratevel.mobileforcamera.reader.R;
import com.bratevel.phone.activity.SdkMainActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

/** The store's online search, from the search box of the store home in SdkMainActivity. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class StoreSearchTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // The server is started once for the class, so each search request reaches the same
        // server.
        StandInServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StandInServer.stop();
    }

    private static View search(String key) throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        SdkMainActivity act = Robolectric.buildActivity(SdkMainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The loop keeps the last StoreHomeFragement it sees, and the store home must be among the
        // fragments because the click below dereferences it.
        Fragment home = null;
        for (Fragment f : act.getSupportFragmentManager().getFragments()) {
            home = f instanceof StoreHomeFragement ? f : home;
        }
        home.getView().findViewById(R.id.title_right_iv).performClick();
        // getRootView climbs from the search field to the dialog's root, so the go button is found
        // in the same dialog.
        View box = ShadowDialog.getLatestDialog().findViewById(R.id.fragment_home_et_search).getRootView();
        ((EditText) box.findViewById(R.id.fragment_home_et_search)).setText(key);
        box.findViewById(R.id.fragment_home_iv_search_go).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The search page is looked for only after the go click has been processed; if no
        // SearchFragement was added, search returns null.
        for (Fragment f : act.getSupportFragmentManager().getFragments()) {
            if (f instanceof SearchFragement) {
                View page = f.getView();
                // Polls up to 500 times at 20 ms while the empty note is hidden and the list has
                // no rows. It returns as soon as results or the empty note show, or after about 10
                // s if neither does.
                for (int i = 0; i < 500 && page.findViewById(R.id.fr_bookself_empty_tv).getVisibility() == View.GONE
                        && ((ListView) page.findViewById(R.id.fr_bookself_lv)).getAdapter().getCount() == 0; i++) {
                    Thread.sleep(20);
                    shadowOf(Looper.getMainLooper()).idle();
                }
                return page;
            }
        }
        return null;
    }

    @Test
    public void findsTheStoresMagazinesAndBooksByTitle() throws Exception {
        // The key matches two titles in the server's data, one magazine issue and one book.
        ListView found = search("园艺").findViewById(R.id.fr_bookself_lv);
        assertEquals(2, found.getAdapter().getCount());
        // Each row view is a TextView holding the title, and the magazine issue comes first.
        assertEquals("园艺周刊 2026-47", ((TextView) found.getAdapter().getView(0, null, found)).getText().toString());
        assertEquals("园艺设计手册", ((TextView) found.getAdapter().getView(1, null, found)).getText().toString());
    }

    @Test
    public void nothingFoundShowsTheEmptyNoteAndAnEmptyKeyIsRefused() throws Exception {
        View page = search("zeppelin");
        assertEquals(View.VISIBLE, page.findViewById(R.id.fr_bookself_empty_tv).getVisibility());
        // A key of two spaces counts as empty, so no search page opens, search returns null and a
        // prompt toast is shown.
        assertEquals(null, search("  "));
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
    }
}
