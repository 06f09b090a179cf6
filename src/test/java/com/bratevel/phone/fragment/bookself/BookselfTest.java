/*
 * Exercises the bookshelf tab of SdkMainActivity under Robolectric, with a local server running
 * for the class. Before each test, openShelf mounts external storage, builds the activity, wipes
 * and re-seeds two downloaded magazine rows through the shared DAO singleton, and switches to the
 * shelf tab. The helpers find the visible fragment of a type, reach its list, select rows through
 * the long-click and checkbox path, and read titles from adapter-built rows. The polling await,
 * rows and row helpers come from StoreBrowseTest.
 */
package com.bratevel.phone.fragment.bookself;

import static org.junit.Assert.assertEquals;
import static com.bratevel.phone.fragment.bookstore.StoreBrowseTest.await;
import static com.bratevel.phone.fragment.bookstore.StoreBrowseTest.row;
import static com.bratevel.phone.fragment.bookstore.StoreBrowseTest.rows;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bratevel.common.db.DBHanlderDao;
import com.bratevel.common.download.FileDownLoad;
import com.bratevel.common.download.FileDownManager;
import com.bratevel.mobileforcamera.reader.R;
import com.bratevel.phone.activity.SdkMainActivity;
import com.bratevel.phone.bean.FolderBean;
import com.bratevel.phone.bean.OfflineMagSubBean;
import com.bratevel.phone.des.DES;
import com.bratevel.phone.fragment.bookstore.MagDetailFragement;
import com.bratevel.phone.fragment.bookstore.StoreHomeFragement;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import server.StandInServer;

/** The bookshelf tab of the magazine app: a bought issue downloaded onto it; magazines listed, moved into a folder, deleted, searched. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class BookselfTest {

    /**
     * Rebuilt by openShelf before every test. save() and every DAO lookup take it as their
     * context.
     */
    private SdkMainActivity act;

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StandInServer.stop();
    }

    @Before
    public void openShelf() {
        // Storage is marked mounted before the activity is built, so the activity sees it from its
        // first lifecycle call.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        act = Robolectric.buildActivity(SdkMainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Clearing before seeding means every test starts with exactly m1 and m2, whatever an
        // earlier test left in the DAO.
        DBHanlderDao.getInstance(act).deleteAllOfflineMagSubBeans(); // the DAO outlives a test
        save("m1", "Sailing Monthly", "1");
        save("m2", "Garden Weekly", "2");
        // The shelf tab is opened only after seeding, so its list is built from the two seeded
        // rows.
        act.findViewById(R.id.at_main_bookselftap).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Stores a row in the downloaded state: fileType 1 and state 2, the same state the download
     * test waits for. The shelf lists newest first, so createDate "2" puts Garden Weekly at
     * position 0 ahead of "1".
     */
    private void save(String id, String title, String date) {
        OfflineMagSubBean bean = new OfflineMagSubBean();
        bean.setFileId(id);
        bean.setTitle(title);
        bean.setCreateDate(date);
        bean.setFileType(1);
        bean.setState(2);
        DBHanlderDao.getInstance(act).saveOfflineMagSubBean(bean);
    }

    /**
     * Takes the first visible fragment of the type, because hidden instances of the same class may
     * also be added. Fails the test when none is shown.
     */
    private <T extends Fragment> View shown(Class<T> type) {
        for (Fragment f : act.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.isVisible()) {
                return f.getView();
            }
        }
        throw new AssertionError("not shown: " + type.getSimpleName());
    }

    private ListView list(Class<? extends Fragment> type) {
        return shown(type).findViewById(R.id.fr_bookself_lv);
    }

    /**
     * The long-click puts the list into selection, then the checkbox on a freshly built row view
     * is clicked. Position is passed as both position and id, and no row view is given.
     */
    private void check(ListView lv, int position) {
        lv.getOnItemLongClickListener().onItemLongClick(lv, null, position, position);
        lv.getAdapter().getView(position, null, lv).findViewById(R.id.item_checkbox_iv).performClick();
    }

    /**
     * Reads the title from a row the adapter builds on demand, so it does not depend on which rows
     * are laid out on screen.
     */
    private static String title(ListView lv, int position) {
        return ((TextView) lv.getAdapter().getView(position, null, lv).findViewById(R.id.item_title_tv)).getText().toString();
    }

    @Test
    public void magazinesAreMovedIntoAFolderAndDeleted() {
        FolderBean travel = new FolderBean();
        travel.setName("Travel");
        // Saved straight into the DAO, so the folder shows at index 1 in the move picker and the
        // folder grid, after the default folder at 0.
        DBHanlderDao.getInstance(act).saveFolderBean(travel);
        ListView home = list(BookselfHomeFragment.class);
        assertEquals(2, home.getAdapter().getCount());
        assertEquals("Garden Weekly", title(home, 0)); // newest first

        check(home, 0);
        // Selecting a row shows a popup action bar. Its move action opens a picker of folders as
        // an AlertDialog.
        shadowOf(act.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.view_bookself_move_tv).performClick();
        AlertDialog pick = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(pick).clickOnItem(1); // 0 is the default folder
        shadowOf(Looper.getMainLooper()).idle();

        // The left title icon leaves the shelf list for the folder grid.
        shown(BookselfHomeFragment.class).findViewById(R.id.title_left_iv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        GridView folders = shown(FolderFragment.class).findViewById(R.id.at_folder_gv);
        View folder = folders.getAdapter().getView(1, null, folders);
        // The count label on the folder must read one magazine after the move.
        assertEquals("共1本", ((TextView) folder.findViewById(R.id.item_folder_num_tv)).getText().toString());
        folder.findViewById(R.id.item_folder_parant_rl).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView inFolder = list(OfflineInFolerFragment.class);
        assertEquals(1, inFolder.getAdapter().getCount());
        assertEquals("Garden Weekly", title(inFolder, 0));

        // Deleting inside the folder removes m2 from the folder list and from the DB. Only m1 is
        // left, and getAllOffmagzineLists(0) returns it.
        check(inFolder, 0);
        shadowOf(act.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.view_bookself_delete_tv).performClick();
        assertEquals(0, inFolder.getAdapter().getCount());
        assertFalse(DBHanlderDao.getInstance(act).findOfflineMagSubBeanById("m2"));
        assertEquals(1, DBHanlderDao.getInstance(act).getAllOffmagzineLists(0).size());
    }

    /** An issue the reader has bought (marked so by this test: nothing pays here) is downloaded from its detail onto the shelf. */
    @Test
    public void aBoughtIssueIsDownloadedOntoTheShelf() throws Exception {
        // start() returns the running server, so its store can be edited to mark issue m101 bought
        // before the detail loads it.
        StandInServer.start().store().find("magazineIssues", "magazineId", "m101").put("purchased", "1");
        act.findViewById(R.id.at_main_storetap).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView recommend = shown(StoreHomeFragement.class).findViewById(R.id.fr_recommend_lv);
        // The recommendations list holds one row, a grid of each magazine's newest issue, and the
        // grid's second cell is clicked.
        await(() -> rows(recommend) == 1);
        AdapterView<?> newest = row(recommend, 0).findViewById(R.id.item_gv);
        newest.getAdapter().getView(1, null, newest).performClick(); // 帆船月刊 2026-11
        shadowOf(Looper.getMainLooper()).idle();
        View detail = shown(MagDetailFragement.class);
        // For a bought issue the download control appears and the buy control is gone.
        await(() -> detail.findViewById(R.id.view_download_ll).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, detail.findViewById(R.id.view_detail_buynow_rl).getVisibility());

        // The download runs off the main thread. It is polled until the DAO row exists and reaches
        // state 2, the downloaded state save() also seeds.
        detail.findViewById(R.id.view_download_yb_ll).performClick();
        DBHanlderDao dao = DBHanlderDao.getInstance(act);
        await(() -> dao.getOffmagzineById("m101") != null && dao.getOffmagzineById("m101").getState() == 2);
        byte[] pdf = Files.readAllBytes(new File(dao.getOffmagzineById("m101").getPath()).toPath());
        // The file at the recorded path must start with the PDF header and contain this issue's
        // expected hex text string, so a placeholder file would fail.
        assertTrue(new String(pdf, StandardCharsets.ISO_8859_1).startsWith("%PDF") && new String(pdf, StandardCharsets.ISO_8859_1).contains("<5E0682396708520A00200032003000320036002D00310031>")); // 帆船月刊 2026-11

        act.findViewById(R.id.at_main_bookselftap).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView home = list(BookselfHomeFragment.class);
        // Three rows: the two seeded plus the download. The rows are not assumed to be in any
        // order, so m101 is searched for.
        assertEquals(3, home.getAdapter().getCount());
        boolean listed = false;
        for (int i = 0; i < 3; i++) {
            listed |= "m101".equals(((OfflineMagSubBean) home.getAdapter().getItem(i)).getFileId());
        }
        assertTrue(listed);
    }

    /** A download whose file the server doesn't have stays paused on the shelf, to be tried again, not marked downloaded. */
    @Test
    public void aFailedDownloadIsNotMarkedDownloaded() {
        DBHanlderDao dao = DBHanlderDao.getInstance(act);
        // m999 is seeded as downloaded and then set to DOWN_ING, so the test shows the failure
        // moves it off that state.
        save("m999", "Lost Quarterly", "3");
        dao.updateOfflineMagSubeanById("m999", FileDownManager.DOWN_ING, false);
        File file = new File(act.getCacheDir(), "m999.pdf");
        FileDownLoad load = new FileDownLoad(act, "m999", DES.encryptDES("http://files.example/magazine/m999.pdf"),
                file.getPath(), true, 5000, 0);
        load.setIFileDownLoad(FileDownManager.getInstance());
        // Run directly on the test thread rather than started: when run() returns, every report to
        // FileDownManager has reached the DAO. The row must end as DOWN_PAUSE, not the finished
        // state 2.
        load.run(); // on this thread, so every report has been made when it returns
        assertEquals(FileDownManager.DOWN_PAUSE, dao.getOffmagzineById("m999").getState());
    }

    @Test
    public void localSearchListsTheMatchingMagazines() {
        // The right title icon opens the search dialog. Its root view is reached through the
        // search field, which has a known id.
        shown(BookselfHomeFragment.class).findViewById(R.id.title_right_iv).performClick();
        View dialog = ShadowDialog.getLatestDialog().findViewById(R.id.fragment_home_et_search).getRootView();
        ((EditText) dialog.findViewById(R.id.fragment_home_et_search)).setText("garden");
        // The lowercase query matches only Garden Weekly, so the local search does not depend on
        // letter case.
        dialog.findViewById(R.id.fragment_home_iv_search_go).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView found = list(SearchLocalFragment.class);
        assertEquals(1, found.getAdapter().getCount());
        assertEquals("Garden Weekly", title(found, 0));
    }
}
