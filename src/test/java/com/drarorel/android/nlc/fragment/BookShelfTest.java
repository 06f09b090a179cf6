package com.drarorel.android.nlc.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;

import com.drarorel.android.nlc.R;
import com.drarorel.android.nlc.activity.ElectronicResourcesDetailsBookActivity;
import com.drarorel.android.nlc.activity.MainActivity;
import com.drarorel.android.nlc.activity.MyBookActivity1;
import com.drarorel.android.nlc.adapter.BaseBookListAdapter;
import com.drarorel.android.nlc.base.CountryLibraryApplication;
import com.drarorel.android.nlc.person.activity.LogInActivity;
import com.drarorel.android.nlc.utils.MemoryUtils;
import com.google.android.material.tabs.TabLayout;
import com.mellalix.readsdk.ReadSdkStart;
import com.mellalix.readsdk.dao.bean.DownloadEty;
import com.mellalix.readsdk.http.action.ResourceAction;
import com.mellalix.readsdk.http.callback.TextCallback;
import com.mellalix.readsdk.utils.SPUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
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
import java.util.concurrent.atomic.AtomicInteger;

import server.StandInServer;

/** The shelf tab: the reader's shelf from the server, split by media type, shown on the book page. */
@RunWith(RobolectricTestRunner.class)
public class BookShelfTest {
    private static StandInServer server;
    private ActivityController<MainActivity> shown;

    @BeforeClass
    public static void startServer() throws Exception {
        // The instance is kept so tests can read the server's tables directly.
        server = StandInServer.start();
    }

    @Before
    public void startReaderSdk() throws Exception {
        // Runs before every test, since the shelf relies on the reader SDK being started.
        ReadSdkStart.start(); // the guide screen starts the reader SDK before the main screen
    }

    @After
    public void closeMainScreen() {
        if (shown != null) {
            // The shelf's pages are static (getPintcureInstance), so the previous main screen must
            // go before the next one is built.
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
        // The three static lists come from one shelf answer. Waiting on one and then reading the
        // others relies on that.
        assertTrue(ShelfLogin.until(() -> BookFragment_V3.listmediasource_video.size() == 1));
        assertEquals(1, BookFragment_V3.listmediasource_book.size());
        assertEquals("红楼梦", BookFragment_V3.listmediasource_book.get(0).getMediaSourceBean1().getTitle());
        assertEquals(1, BookFragment_V3.listmediasource_mp3.size());
        // the book page (resType 1) is the tab shown first; it lists the one book
        assertTrue(ShelfLogin.until(() -> {
            // The page's view is null until the fragment is laid out.
            android.view.View page = AudioFragment_V2.getPintcureInstance().getView();
            GridView grid = page == null ? null : page.findViewById(R.id.audio_gridview);
            return grid != null && grid.getAdapter() != null && grid.getAdapter().getCount() == 1;
        }));

        // a click opens the book's detail page: the book is on sale (its record's state)
        String cbid = BookFragment_V3.listmediasource_book.get(0).getMediaSourceBean1().getCbid();
        AudioFragment_V2 page = AudioFragment_V2.getPintcureInstance();
        GridView grid = page.getView().findViewById(R.id.audio_gridview);
        // A fresh cell serves as the click target; the listeners are called directly rather than
        // through the grid.
        android.view.View cell = grid.getAdapter().getView(0, null, grid);
        grid.getOnItemClickListener().onItemClick(grid, cell, 0, 0);
        assertEquals(ElectronicResourcesDetailsBookActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // remove it: long press for edit mode, tick it, delete and confirm; the server's shelf loses it
        grid.getOnItemLongClickListener().onItemLongClick(grid, cell, 0, 0);
        grid.getOnItemClickListener().onItemClick(grid, cell, 0, 0);
        page.getBookEditUtils().deleteBook();
        ((android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // the shelf is read again only once the server has dropped the book
        java.util.List<JSONObject> shelf = server.store().table("bookshelf");
        // The server thread changes this table, so it is read under its lock. Note the record's
        // key is "Cbid", with a capital C.
        assertTrue(ShelfLogin.until(() -> { synchronized (shelf) { return shelf.stream().noneMatch(
                r -> "reader01".equals(r.optString("account")) && cbid.equals(r.optString("Cbid"))); } }));
        // Reads the shelf again only after the server has dropped the book, otherwise the old row
        // could return.
        BookFragment_V3.initbook();
        assertTrue(ShelfLogin.until(() -> BookFragment_V3.listmediasource_book.isEmpty()));
        // Only the book went; the audio item stays.
        assertEquals(1, BookFragment_V3.listmediasource_mp3.size());
    }

    /**
     * After the app's password login (from the guide) the reader SDK has that reader (its ticket is the
     * app's token): my recommendations (opened from the person tab) list the book the reader recommended there.
     */
    @Test
    public void afterTheAppsLoginMyRecommendationsListTheReadersBooks() throws Exception {
        MemoryUtils.Memoryinit(ReadSdkStart.start());
        shown = Robolectric.buildActivity(MainActivity.class).setup();
        // the guide's login button opens the login screen, which hands on to the main screen
        Intent fromGuide = new Intent(shown.get(), LogInActivity.class).putExtra("isFromguideActivity", true);
        LogInActivity login = Robolectric.buildActivity(LogInActivity.class, fromGuide).setup().get();
        ((EditText) login.findViewById(R.id.username)).setText("reader01");
        ((EditText) login.findViewById(R.id.password)).setText("secret01");
        ((CheckBox) login.findViewById(R.id.cb_sure)).setChecked(true);
        SdkLogins logins = new SdkLogins();
        EventBus.getDefault().register(logins);
        login.findViewById(R.id.login).performClick();
        // the login signs the SDK in twice (its token, then a fresh SSO token); the later one replaces the first
        assertTrue(ShelfLogin.until(() -> logins.landed.get() == 2));
        EventBus.getDefault().unregister(logins);
        assertTrue(SPUtil.getUserId() > 0);
        String[] commended = new String[1];
        ResourceAction.setCommendFlag(login, 1, 501, 1, new TextCallback() {
            @Override
            protected void onSuccess(String message) {
                commended[0] = message;
            }

            @Override
            protected void onError(int code, String message) {
                commended[0] = code + " " + message;
            }
        });
        assertTrue(ShelfLogin.until(() -> commended[0] != null));
        assertEquals("操作成功", commended[0]);

        MyBookActivity1 mine = Robolectric.buildActivity(MyBookActivity1.class).setup().get();
        assertTrue(ShelfLogin.until(() -> MyBookActivity1.listbook.size() == 1));
        assertEquals("红楼梦", MyBookActivity1.listbook.get(0).getResourceInfo().getName());
        ((TabLayout) mine.findViewById(R.id.tablayout)).getTabAt(1).select();
        Book_BookListFragment books = null;
        // The last matching fragment wins. If there is none, books stays null and the next line
        // throws.
        for (androidx.fragment.app.Fragment f : mine.getSupportFragmentManager().getFragments()) {
            books = f instanceof Book_BookListFragment ? (Book_BookListFragment) f : books;
        }
        BaseBookListAdapter listed = books.mBaseBookListAdapter;
        assertTrue(ShelfLogin.until(() -> listed.getItemCount() == 1));
    }

    /** Counts the reader SDK's logins as they land (each posts this event). */
    public static class SdkLogins {
        final AtomicInteger landed = new AtomicInteger();

        @Subscribe
        public void onLogin(String event) {
            // Other string events on the bus are ignored.
            if ("REFRESH_CHAPTERLIST_UNLOCK".equals(event)) {
                landed.incrementAndGet();
            }
        }
    }

    @Test
    public void withoutALoginTheShelfKeepsWhatItHad() throws Exception {
        CountryLibraryApplication.token = "";
        BookFragment_V3.listmediasource_book.clear();
        BookFragment_V3.initbook();
        // Waits the full timeout so that any late answer would have landed; the result is ignored.
        ShelfLogin.until(() -> false);
        // Without a token the cleared list stays empty.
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
        // Waits the full timeout for an upload that must not come.
        ShelfLogin.until(() -> !cloud.isEmpty());
        assertTrue(cloud.isEmpty());

        // switched on: the next shelf refresh sends the reader SDK's download up
        com.drarorel.android.nlc.utils.SPUtil.getInstance().putBoolean("is_synchronize_closed", false);
        // A shelf refresh with sync open sends the SDK's download up.
        BookFragment_V3.initbook();
        assertTrue(ShelfLogin.until(() -> cloud.size() == 1));
        // The content id arrives as the string "801".
        assertEquals("801", cloud.get(0).optString("contentid"));
        assertEquals("呐喊", cloud.get(0).optString("title"));
        assertEquals("reader01", cloud.get(0).optString("account"));
    }
}
