/*
 * Browses the magazine store in SdkMainActivity under Robolectric against a local server. The path
 * runs from the home recommendations through categories to a magazine's detail and back issues,
 * and two tests cover the login and purchase paths that start from a detail. Loading is
 * asynchronous, so each step polls with await, which advances the main looper's clock between
 * short real sleeps. await, find, rows and row are public so BookselfTest can reuse them. Tests
 * that need a user save it through PreferencesUtil before building the activity.
 */
package com.bratevel.phone.fragment.bookstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.test.core.app.ApplicationProvider;

import com.bratevel.mobileforcamera.reader.R;
import com.bratevel.phone.activity.SdkMainActivity;
import com.bratevel.phone.bean.Enterprise;
import com.bratevel.phone.bean.InfoEntrySubBean;
import com.bratevel.phone.bean.UserBean;
import com.bratevel.phone.fragment.person.LoginFragment;
import com.bratevel.phone.manger.LoadDataManager;
import com.bratevel.phone.util.PreferencesUtil;
import com.bratevel.pull.view.FootAdapter;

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

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import server.StandInServer;

/** Browsing the store from SdkMainActivity: home, a category, a magazine's detail and its back issues. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class StoreBrowseTest {

    /**
     * The server runs for the whole class. Every test loads the home page from it, since nothing
     * is cached yet.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StandInServer.stop();
    }

    /**
     * Up to 200 rounds, each a 20 ms real sleep plus 50 ms of looper time: about 4 s of wall clock
     * and 10 s of simulated time. idleFor moves the clock, so delayed posts run too. The final
     * assertion fails the test if the condition never became true.
     */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Scans every fragment and keeps the last match in getFragments order. Returns null when there
     * is none, and unlike BookselfTest.shown it ignores visibility.
     */
    public static <T extends Fragment> T find(FragmentManager fm, Class<T> type) {
        T found = null;
        for (Fragment f : fm.getFragments()) {
            found = type.isInstance(f) ? type.cast(f) : found;
        }
        return found;
    }

    /** The list's rows without its header and footer views. */
    public static int rows(ListView list) {
        // A missing adapter counts as 0, so await can poll before the list is bound. Example: an
        // adapter count of 3 with one header and one footer gives 3 - 1 - 1 = 1 row.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    public static View row(ListView list, int position) {
        // Offsets the position by the header count so that 0 is the first data row. Each call
        // builds a new view from the adapter.
        return list.getAdapter().getView(list.getHeaderViewsCount() + position, null, list);
    }

    @Test
    public void homeCategoryDetailAndBackIssues() throws Exception {
        // Storage is marked mounted before the activity is built, as in BookselfTest.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        SdkMainActivity act = Robolectric.buildActivity(SdkMainActivity.class).setup().get();
        FragmentManager fm = act.getSupportFragmentManager();
        shadowOf(Looper.getMainLooper()).idle();
        View home = find(fm, StoreHomeFragement.class).getView();

        // home: the newest issue of each magazine, from the server (nothing is cached yet)
        ListView recommend = home.findViewById(R.id.fr_recommend_lv);
        // One recommendation row, holding a grid with each magazine's newest issue.
        await(() -> rows(recommend) == 1);
        AdapterView<?> newest = row(recommend, 0).findViewById(R.id.item_gv);
        // Two issues: the first is the gardening magazine, and the second is the 2026-11 issue
        // that later tests click.
        assertEquals(2, newest.getAdapter().getCount());
        assertEquals("园艺周刊", ((InfoEntrySubBean) newest.getAdapter().getItem(0)).title);
        assertEquals("2026-11", ((InfoEntrySubBean) newest.getAdapter().getItem(1)).issue);

        // The category tab swaps the home view's content. Its list is polled until the server's
        // two categories are bound.
        home.findViewById(R.id.fr_store_home_category_tv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView categories = home.findViewById(R.id.fr_category_lv);
        await(() -> rows(categories) == 2);
        View sports = row(categories, 0);
        assertEquals("体育", ((TextView) sports.findViewById(R.id.item_count_tv)).getText().toString());
        // The first category row is clicked, which opens CategotySubFragement for it.
        sports.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        AdapterView<?> magazines = find(fm, CategotySubFragement.class).getView().findViewById(R.id.fr_category_gv);
        // The FootAdapter's item size, not its getCount, is compared to the one expected magazine.
        await(() -> ((FootAdapter<?>) magazines.getAdapter()).getItemSize() == 1);
        View sailing = magazines.getAdapter().getView(0, null, magazines);
        assertEquals("帆船月刊", ((TextView) sailing.findViewById(R.id.item_name_tv)).getText().toString());
        sailing.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        View detail = find(fm, MagDetailFragement.class).getView();
        TextView title = detail.findViewById(R.id.at_detail_title_tv);
        AdapterView<?> backIssues = detail.findViewById(R.id.at_detail_over_qikan_twv);
        // One back issue, 2026-10, lists under the detail for 2026-11.
        await(() -> backIssues.getAdapter().getCount() == 1);
        assertEquals("帆船月刊", title.getText().toString());
        assertEquals("2026-11", ((TextView) detail.findViewById(R.id.at_detail_date_tv)).getText().toString());
        assertEquals("2026-10", ((InfoEntrySubBean) backIssues.getAdapter().getItem(0)).issue);
        assertEquals(View.VISIBLE, backIssues.getVisibility());
        // not bought: the buy control, no download
        assertEquals(View.VISIBLE, detail.findViewById(R.id.view_detail_buynow_rl).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.view_download_ll).getVisibility());
    }

    /** Tapping the already shown recommendations tab first does not leave the categories page blank when it is opened. */
    @Test
    public void categoriesShowAfterTheRecommendationsTabIsTappedAgain() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        SdkMainActivity act = Robolectric.buildActivity(SdkMainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        StoreHomeFragement store = find(act.getSupportFragmentManager(), StoreHomeFragement.class);
        View home = store.getView();
        // The recommendations tab is tapped while it is already shown, before the categories tab
        // is opened.
        home.findViewById(R.id.fr_store_home_recommend_tv).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        home.findViewById(R.id.fr_store_home_category_tv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView categories = home.findViewById(R.id.fr_category_lv);
        await(() -> rows(categories) == 2);
        // CategoryFragement lives in the store fragment's child manager, so it is looked up there
        // and must not be hidden.
        assertFalse(find(store.getChildFragmentManager(), CategoryFragement.class).isHidden());
    }

    /** A reader backs out of the login a detail asked for (title back), logs in on the person tab and comes back: the detail stays. */
    @Test
    public void detailStaysAfterLoginIsLeftByItsBackButton() throws Exception {
        detailStaysAfterLoginIsLeft(false);
    }

    /** The same with the back key. */
    @Test
    public void detailStaysAfterLoginIsLeftByTheBackKey() throws Exception {
        detailStaysAfterLoginIsLeft(true);
    }

    /**
     * Shared by the two login tests. backKey chooses whether the login page is left with the back
     * key or with its title back button.
     */
    private void detailStaysAfterLoginIsLeft(boolean backKey) throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        SdkMainActivity act = Robolectric.buildActivity(SdkMainActivity.class).setup().get();
        FragmentManager fm = act.getSupportFragmentManager();
        shadowOf(Looper.getMainLooper()).idle();
        ListView recommend = find(fm, StoreHomeFragement.class).getView().findViewById(R.id.fr_recommend_lv);
        await(() -> rows(recommend) == 1);
        AdapterView<?> newest = row(recommend, 0).findViewById(R.id.item_gv);
        newest.getAdapter().getView(1, null, newest).performClick(); // 帆船月刊 2026-11
        shadowOf(Looper.getMainLooper()).idle();
        MagDetailFragement detail = find(fm, MagDetailFragement.class);
        View buy = detail.getView().findViewById(R.id.view_detail_buynow_rl);
        await(() -> buy.getVisibility() == View.VISIBLE);
        buy.performClick(); // not logged in: the login dialog
        // left_btn on the login prompt is the button that opens LoginFragment.
        ShadowDialog.getLatestDialog().findViewById(R.id.left_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        LoginFragment login = find(fm, LoginFragment.class);
        if (backKey) {
            // The back key goes straight to the activity's onKeyDown, not through
            // dispatchKeyEvent.
            act.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        } else {
            login.getView().findViewById(R.id.title_back_iv).performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
        // Either way out removes the login page from the fragment manager.
        assertFalse(login.isAdded());

        UserBean user = new UserBean();
        user.id = "900";
        user.username = "reader900";
        // The user is saved only after the login page is gone, as though the reader had logged in
        // on the person tab.
        PreferencesUtil.saveUserBean(act, user);
        act.findViewById(R.id.at_main_persontap).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Visiting the person tab and then returning to the store must bring back the same detail
        // instance, still added and not hidden.
        act.findViewById(R.id.at_main_storetap).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(detail.isAdded());
        assertFalse(detail.isHidden());
    }

    /** A reader of a library account with books (hasbook 1, as its login stores it) browses the books' categories and a category's books. */
    @Test
    public void bookCategoriesAndTheirBooks() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        UserBean user = new UserBean();
        user.id = "900";
        user.username = "reader900";
        user.enterprise = new Enterprise();
        user.enterprise.id = "e1";
        user.enterprise.hasbook = "1";
        // The user is saved before the activity is built, so the library account's hasbook value
        // is already there when the store starts.
        PreferencesUtil.saveUserBean(ApplicationProvider.getApplicationContext(), user);
        SdkMainActivity act = Robolectric.buildActivity(SdkMainActivity.class).setup().get();
        FragmentManager fm = act.getSupportFragmentManager();
        shadowOf(Looper.getMainLooper()).idle();
        View home = find(fm, StoreHomeFragement.class).getView();
        home.findViewById(R.id.fr_store_home_category_tv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView categories = home.findViewById(R.id.fr_category_lv);
        await(() -> rows(categories) == 2);

        // The book tab rebinds the same list. The row count stays 2, so the poll also waits for
        // the first row's label to change.
        home.findViewById(R.id.fr_category_book_tv).performClick();
        await(() -> rows(categories) == 2 && "园艺".equals(((TextView) row(categories, 0).findViewById(R.id.item_count_tv)).getText().toString()));
        assertEquals("旅行", ((TextView) row(categories, 1).findViewById(R.id.item_count_tv)).getText().toString());
        // Clicking the first book category opens CategotySubFragement with that category's two
        // books, in the order checked below.
        row(categories, 0).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        AdapterView<?> books = find(fm, CategotySubFragement.class).getView().findViewById(R.id.fr_category_gv);
        await(() -> ((FootAdapter<?>) books.getAdapter()).getItemSize() == 2);
        assertEquals("阳台上的香草", ((TextView) books.getAdapter().getView(0, null, books).findViewById(R.id.item_name_tv)).getText().toString());
        assertEquals("园艺设计手册", ((TextView) books.getAdapter().getView(1, null, books).findViewById(R.id.item_name_tv)).getText().toString());
    }

    /** A logged-in reader's card buy is refused by the store (no billing here): the issue stays unbought. */
    @Test
    public void cardBuyIsRefusedAndTheIssueStaysUnbought() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        UserBean user = new UserBean();
        user.id = "900";
        user.username = "reader900";
        PreferencesUtil.saveUserBean(ApplicationProvider.getApplicationContext(), user);
        // the data manager keeps the first context it is given (one per process in the app, one per
        // test here) and reads the user id through it: it is made afresh for this test's application
        Field instance = LoadDataManager.class.getDeclaredField("Instance");
        instance.setAccessible(true);
        // Setting the static field to null makes LoadDataManager's next use build a new instance
        // with this test's context.
        instance.set(null, null);
        SdkMainActivity act = Robolectric.buildActivity(SdkMainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView recommend = find(act.getSupportFragmentManager(), StoreHomeFragement.class).getView().findViewById(R.id.fr_recommend_lv);
        await(() -> rows(recommend) == 1);
        AdapterView<?> newest = row(recommend, 0).findViewById(R.id.item_gv);
        newest.getAdapter().getView(1, null, newest).performClick(); // 帆船月刊 2026-11
        shadowOf(Looper.getMainLooper()).idle();
        View detail = find(act.getSupportFragmentManager(), MagDetailFragement.class).getView();
        View buy = detail.findViewById(R.id.view_detail_buynow_rl);
        // The detail's buy control is the entry point. It is polled until visible because the
        // issue state loads from the server.
        await(() -> buy.getVisibility() == View.VISIBLE);

        buy.performClick();
        // The popup's content view is itself the payment list: two options, this issue or a
        // reading card.
        ListView payments = (ListView) shadowOf(act.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals(2, payments.getAdapter().getCount()); // this issue, or a reading card
        // Position 1 chooses the reading card. No row view is passed, and the id matches the
        // position.
        payments.performItemClick(null, 1, 1);
        // The refusal shows only as a toast, so the toast text is polled.
        await(() -> "没有可用的阅读卡".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal the buy control stays and no download control appears: the issue is
        // still unbought.
        assertEquals(View.VISIBLE, buy.getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.view_download_ll).getVisibility());
    }
}
