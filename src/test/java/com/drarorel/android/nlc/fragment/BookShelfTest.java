package com.drarorel.android.nlc.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.GridView;

import com.drarorel.android.nlc.R;
import com.drarorel.android.nlc.activity.MainActivity;
import com.drarorel.android.nlc.base.CountryLibraryApplication;
import com.mellalix.readsdk.ReadSdkStart;
import com.mellalix.readsdk.dao.bean.DownloadEty;
import com.mellalix.readsdk.utils.SPUtil;

import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import server.StandInServer;

/** The shelf tab: the reader's shelf from the server, split by media type, shown on the book page. */
@RunWith(RobolectricTestRunner.class)
public class BookShelfTest {
    private static StandInServer server;
    private ActivityController<MainActivity> shown;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInServer.start();
    }

    @Before
    public void startReaderSdk() throws Exception {
        ReadSdkStart.start(); // the guide screen starts the reader SDK before the main screen
    }

    @After
    public void closeMainScreen() {
        if (shown != null) {
            shown.destroy(); // frees the shelf's kept pages for the next main screen
        }
    }

    @AfterClass
    public static void stopServer() {
        StandInServer.stop();
    }

    @Test
    public void theShelfTabSplitsTheShelfByTypeAndShowsTheBooks() throws Exception {
        ShelfLogin.login();
        shown = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = shown.get();
        main.findViewById(R.id.rl_book).performClick();
        assertTrue(ShelfLogin.until(() -> BookFragment_V3.listmediasource_video.size() == 1));
        assertEquals(1, BookFragment_V3.listmediasource_book.size());
        assertEquals("红楼梦", BookFragment_V3.listmediasource_book.get(0).getMediaSourceBean1().getTitle());
        assertEquals(1, BookFragment_V3.listmediasource_mp3.size());
        // the book page (resType 1) is the tab shown first; it lists the one book
        assertTrue(ShelfLogin.until(() -> {
            android.view.View page = AudioFragment_V2.getPintcureInstance().getView();
            GridView grid = page == null ? null : page.findViewById(R.id.audio_gridview);
            return grid != null && grid.getAdapter() != null && grid.getAdapter().getCount() == 1;
        }));

        // remove it: long press for edit mode, tick it, delete and confirm; the server's shelf loses it
        String cbid = BookFragment_V3.listmediasource_book.get(0).getMediaSourceBean1().getCbid();
        AudioFragment_V2 page = AudioFragment_V2.getPintcureInstance();
        GridView grid = page.getView().findViewById(R.id.audio_gridview);
        android.view.View cell = grid.getAdapter().getView(0, null, grid);
        grid.getOnItemLongClickListener().onItemLongClick(grid, cell, 0, 0);
        grid.getOnItemClickListener().onItemClick(grid, cell, 0, 0);
        page.getBookEditUtils().deleteBook();
        ((android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // the shelf is read again only once the server has dropped the book
        java.util.List<JSONObject> shelf = server.store().table("bookshelf");
        assertTrue(ShelfLogin.until(() -> { synchronized (shelf) { return shelf.stream().noneMatch(
                r -> "reader01".equals(r.optString("account")) && cbid.equals(r.optString("Cbid"))); } }));
        BookFragment_V3.initbook();
        assertTrue(ShelfLogin.until(() -> BookFragment_V3.listmediasource_book.isEmpty()));
        assertEquals(1, BookFragment_V3.listmediasource_mp3.size());
    }

    @Test
    public void withoutALoginTheShelfKeepsWhatItHad() throws Exception {
        CountryLibraryApplication.token = "";
        BookFragment_V3.listmediasource_book.clear();
        BookFragment_V3.initbook();
        ShelfLogin.until(() -> false);
        assertEquals(0, BookFragment_V3.listmediasource_book.size());
    }

    @Test
    public void theReaderSdksDownloadsGoToTheCloudShelfUnlessSyncIsClosed() throws Exception {
        ShelfLogin.login();
        DownloadEty download = new DownloadEty(SPUtil.getSiteId(), SPUtil.getUserId(), 801, 801, 2);
        download.setResType(1);
        download.setResName("呐喊");
        download.save();
        List<JSONObject> cloud = server.store().table("shelfDownloads");
        // cloud sync switched off (the cloud-sync screen): the shelf sends nothing
        com.drarorel.android.nlc.utils.SPUtil.getInstance().putBoolean("is_synchronize_closed", true);
        shown = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = shown.get();
        main.findViewById(R.id.rl_book).performClick();
        assertTrue(ShelfLogin.until(() -> AudioFragment_V2.getPintcureInstance().getActivity() == main));
        ShelfLogin.until(() -> !cloud.isEmpty());
        assertTrue(cloud.isEmpty());

        // switched on: the next shelf refresh sends the reader SDK's download up
        com.drarorel.android.nlc.utils.SPUtil.getInstance().putBoolean("is_synchronize_closed", false);
        BookFragment_V3.initbook();
        assertTrue(ShelfLogin.until(() -> cloud.size() == 1));
        assertEquals("801", cloud.get(0).optString("contentid"));
        assertEquals("呐喊", cloud.get(0).optString("title"));
        assertEquals("reader01", cloud.get(0).optString("account"));
    }
}
