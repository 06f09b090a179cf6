/*
 * Tests the personal centre and the screens it opens, against a local HTTP server started once for
 * the class, with ShelfLogin's login and until used statically. Most tests sign in, build an
 * activity, and then poll with until, because list adapters, toasts and flags change only after
 * asynchronous answers. The helpers page and text let those polls read a fragment that may not
 * exist yet, returning null or an empty string. galleryAnswersWith registers a content provider
 * that resolves picked images to a file written by the test. Static state shared across tests
 * (MainActivity.isType1HasNew, sticky EventBus events and the login cache) is reset or removed by
 * the tests that depend on it.
 */
package com.drarorel.android.nlc.person.activity;

import static com.drarorel.android.nlc.fragment.ShelfLogin.login;
import static com.drarorel.android.nlc.fragment.ShelfLogin.until;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Activity;
import android.net.Uri;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.drarorel.android.nlc.event.LoginEvent;
import com.drarorel.android.nlc.fragment.HistoryFragment;
import com.drarorel.android.nlc.fragment.ReserveFragment;
import com.drarorel.android.nlc.fragment.TradeInfoFragment;
import com.drarorel.android.nlc.okhttp.OkHttpUtil;
import com.drarorel.android.nlc.view.FrameScrollTab;
import com.google.android.material.tabs.TabLayout;
import com.mellalix.readsdk.ReadSdkStart;

import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.drarorel.android.nlc.R;
import com.drarorel.android.nlc.activity.MainActivity;
import com.drarorel.android.nlc.activity.NLCNewsDetailActivity;
import com.drarorel.android.nlc.base.CountryLibraryApplication;
import com.drarorel.android.nlc.bean.LoginBean;
import com.drarorel.android.nlc.data.GetData;
import com.drarorel.android.nlc.utils.LoginDataUtils;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;


import server.StandInServer;

/** The personal centre and the screens it opens: loans, messages, footprints and feedback. */
@RunWith(RobolectricTestRunner.class)
public class PersonCentreTest {

    /**
     * Starts the server once before any test. Every request the screens make goes to it.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StandInServer.stop();
    }



    /** The gallery answers a pick with the given picture. */
    private static void galleryAnswersWith(File picture) {
        ShadowContentResolver.registerProviderInternal("media", new ContentProvider() {
            @Override
            public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
                // MatrixCursor.addRow needs as many values as there are columns, so this works
                // only for a query that projects exactly one column. It then answers with the
                // file's path.
                MatrixCursor row = new MatrixCursor(columns);
                row.addRow(new Object[]{picture.getPath()});
                return row;
            }

            @Override
            public boolean onCreate() {
                // Returning true marks the provider as created, so Robolectric uses it for
                // queries.
                return true;
            }

            @Override
            public String getType(Uri uri) {
                return null;
            }

            @Override
            public Uri insert(Uri uri, ContentValues values) {
                return null;
            }

            @Override
            public int delete(Uri uri, String where, String[] args) {
                return 0;
            }

            @Override
            public int update(Uri uri, ContentValues values, String where, String[] args) {
                return 0;
            }
        });
    }

    /**
     * Returns the first fragment of that type on the screen, or null while its pager has not
     * created it, so pollers can call it before the page exists.
     */
    private static <T extends Fragment> T page(FragmentActivity screen, Class<T> type) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }

    private static String text(Fragment page, int id) {
        // Gives an empty string when the fragment, its view, or the view with that id is missing,
        // so a poll can compare text before the page exists. The view found is assumed to be a
        // TextView.
        View v = page == null || page.getView() == null ? null : page.getView().findViewById(id);
        return v == null ? "" : ((TextView) v).getText().toString();
    }

    @Test
    public void thePersonTabOpensTheFootprints() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rl_person).performClick();
        // Runs the posted work of the tab switch, so that the footprint row is set up before it is
        // clicked.
        ShadowLooper.idleMainLooper();
        main.findViewById(R.id.rl_mytrack).performClick();
        // The row starts the footprint screen, which is then set up from that intent to check it
        // builds without failing.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(MyTrack.class.getName(), next.getComponent().getClassName());
        Robolectric.buildActivity(MyTrack.class, next).setup();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void aFootprintOpensItsNews() throws Exception {
        Context app = ApplicationProvider.getApplicationContext();
        // A footprint is one string of fields joined by _._ (id, date, title, type). Here the id
        // is 12, and it becomes the newsid extra when the footprint is opened.
        LoginDataUtils.putMyTrack(app, "track", "12_._2026-12-01_._新馆开放_._news");
        MyTrack track = Robolectric.buildActivity(MyTrack.class).setup().get();
        ShadowLooper.idleMainLooper();
        ListView list = track.findViewById(R.id.listview);
        // The one stored footprint gives exactly one list row.
        assertEquals(1, list.getAdapter().getCount());
        shadowOf(list).performItemClick(0);
        Intent next = shadowOf(track).getNextStartedActivity();
        assertEquals(NLCNewsDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("12", next.getStringExtra("newsid"));
    }

    @Test
    public void aFootprintKeepsAHyphenatedTitle() throws Exception {
        Context app = ApplicationProvider.getApplicationContext();
        LoginDataUtils.putMyTrack(app, "track", "12_._2026-12-01_._新馆开放_._news");
        // The second footprint has hyphens in its title as well as in its date, and it is read
        // back whole as entry 0, which makes the latest entry the first.
        LoginDataUtils.putMyTrack(app, "track", "13_._2026-12-02_._5-1-讲座_._news");
        assertEquals("13_._2026-12-02_._5-1-讲座_._news", LoginDataUtils.getMyTrack(app, "track").get(0));
    }

    @Test
    public void aLoanIsRenewedOnceOnly() throws Exception {
        login();
        BorrowActivity borrow = Robolectric.buildActivity(BorrowActivity.class).setup().get();
        // The list and its adapter are set only after the loans arrive, so both are null-checked
        // inside the poll.
        assertTrue(until(() -> {
            ListView list = borrow.findViewById(R.id.listview);
            return list != null && list.getAdapter() != null && list.getAdapter().getCount() == 1;
        }));
        ListView list = borrow.findViewById(R.id.listview);
        // getView builds a fresh row from the adapter, and its renew button is clicked through the
        // adapter's own listener rather than through a laid-out child.
        list.getAdapter().getView(0, null, list).findViewById(R.id.renew).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog's clear button confirms the renewal and sends the request.
        dialog.findViewById(R.id.clear).performClick();
        assertTrue(until(() -> "续借成功".equals(ShadowToast.getTextOfLatestToast())));
        list.getAdapter().getView(0, null, list).findViewById(R.id.renew).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.clear).performClick();
        // String.valueOf turns a missing toast into the text null, so startsWith cannot throw
        // while the second answer is still pending.
        assertTrue(until(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("续借失败")));
    }

    @Test
    public void theRemindersTabCountsTheReadersReminders() throws Exception {
        login();
        // The index extra is passed as a string and selects the first tab of the messages screen.
        MessageActivity messages = Robolectric.buildActivity(MessageActivity.class,
                new Intent().putExtra("index", "0")).setup().get();
        assertTrue(until(() -> {
            TextView num = messages.findViewById(R.id.num);
            // Once the reminders are counted, the count label reads as one item.
            return num != null && "共1条".equals(num.getText().toString());
        }));
    }

    @Test
    public void theFeedbackScreenListsTheCommonQuestions() throws Exception {
        SuggestionActivity suggestion = Robolectric.buildActivity(SuggestionActivity.class).setup().get();
        assertTrue(until(() -> {
            // The list holds the common questions once the server answers, and the test expects
            // two of them.
            ListView list = suggestion.findViewById(R.id.lv_my_suggestion);
            return list != null && list.getAdapter() != null && list.getAdapter().getCount() == 2;
        }));
    }

    @Test
    public void theHistoryListsTheReturnedLoanAndAHoldIsCancelled() throws Exception {
        login();
        BorrowActivity borrow = Robolectric.buildActivity(BorrowActivity.class).setup().get();
        ViewPager pager = ((FrameScrollTab) borrow.findViewById(R.id.scrolltab)).getViewPager();
        // Page 1 of the loans pager is the history. It holds the single returned loan.
        pager.setCurrentItem(1);
        assertTrue(until(() -> {
            HistoryFragment history = page(borrow, HistoryFragment.class);
            ListView list = history.getView().findViewById(R.id.listview);
            return list.getAdapter().getCount() == 1;
        }));
        pager.setCurrentItem(2);
        // Page 2 holds the holds. Its fragment is looked up after switching, and an exception here
        // means the fragment was not yet created.
        ListView holds = page(borrow, ReserveFragment.class).getView().findViewById(R.id.listview);
        assertTrue(until(() -> holds.getAdapter().getCount() == 1));
        // the hold's date in the form the list parses (day/month/year), shown year first
        assertEquals("2026/12/10", ((TextView) holds.getAdapter().getView(0, null, holds).findViewById(R.id.time)).getText().toString());
        // Cancels the one hold through its row's button and then confirms the dialog.
        holds.getAdapter().getView(0, null, holds).findViewById(R.id.cancle).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.clear).performClick();
        assertTrue(until(() -> "取消预约成功".equals(ShadowToast.getTextOfLatestToast())));
        // Checked right after the success toast, so the row is removed by the time that toast
        // shows.
        assertEquals(0, holds.getAdapter().getCount());
    }

    @Test
    public void aTabsRedDotClearsOnceItsMessagesAreRead() throws Exception {
        login();
        MainActivity.isType1HasNew = false; // an earlier test's main screen left it set: wait for this one's answer
        // The controller is kept so that the main screen can be paused and resumed later, which
        // makes it check again.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // The static flag is set once the main screen's message check answers, and it marks that
        // tab 2 of the messages screen has unread messages.
        assertTrue(until(() -> MainActivity.isType1HasNew));
        MessageActivity messages = Robolectric.buildActivity(MessageActivity.class,
                new Intent().putExtra("index", "0")).setup().get();
        TabLayout tabs = messages.findViewById(R.id.tablayout);
        // Tab 2's custom view holds the red dot. It is visible at first because of the flag set
        // above.
        View dot = tabs.getTabAt(2).getCustomView().findViewById(R.id.iv_tab_red);
        assertEquals(View.VISIBLE, dot.getVisibility());
        tabs.getTabAt(2).select();
        // Checked right after select, so the dot hides at once on selection rather than after any
        // answer.
        assertEquals(View.GONE, dot.getVisibility());
        assertTrue(until(() -> "共1条".equals(text(page(messages, TradeInfoFragment.class), R.id.num))));
        // the payment's message opens its order
        shadowOf((ListView) page(messages, TradeInfoFragment.class).getView().findViewById(R.id.listview)).performItemClick(0);
        // Builds the order screen from the intent that the message row started, so it reads the
        // same extras the list passed.
        OrderDetailInfoActivity order = Robolectric.buildActivity(OrderDetailInfoActivity.class,
                shadowOf(messages).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals("PO20261205001", ((TextView) order.findViewById(R.id.product_ordernum)).getText().toString());
        // Resuming the main screen makes it check again, and with the messages now read the flag
        // goes back to false.
        main.pause().resume();
        assertTrue(until(() -> !MainActivity.isType1HasNew));
    }

    @Test
    public void anOrderMessageWithoutItsDetailsStillOpens() throws Exception {
        // Only a title extra is given, with no order details. The order number field then shows
        // empty text instead of the screen failing.
        OrderDetailInfoActivity order = Robolectric.buildActivity(OrderDetailInfoActivity.class,
                new Intent().putExtra("title", "支付成功")).setup().get();
        assertEquals("", ((TextView) order.findViewById(R.id.product_ordernum)).getText().toString());
    }

    @Test
    public void theCollectionAndPraiseListTheReadersMarks() throws Exception {
        ReadSdkStart.start(); // the guide screen's start of the reader SDK sets up the image loader the lists use
        login();
        // A one-element array lets the handler's anonymous class count while the poll reads the
        // same count.
        final int[] marked = new int[1];
        // Each answer from GetData arrives as a message on the main looper. Two messages, one each
        // for the collect and the praise, mean both were stored.
        Handler counted = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                marked[0]++;
            }
        };
        GetData.addNewsCollect(counted, CountryLibraryApplication.token, "n101");
        GetData.addNewsPraise(counted, CountryLibraryApplication.token, "n100");
        assertTrue(until(() -> marked[0] == 2));
        CollectActivity collect = Robolectric.buildActivity(CollectActivity.class).setup().get();
        assertTrue(until(() -> ((ListView) collect.findViewById(R.id.listview)).getAdapter().getCount() == 1));
        FavourActivity praise = Robolectric.buildActivity(FavourActivity.class).setup().get();
        assertTrue(until(() -> ((ListView) praise.findViewById(R.id.listview)).getAdapter().getCount() == 1));
    }

    @Test
    public void thePersonTabShowsTheReaderAndOpensHisYearReport() throws Exception {
        LoginBean bean = login();
        // Caches the login so the person tab reads the reader's data, and the sticky event
        // delivers that login to the main screen built next.
        LoginDataUtils.saveLoginData2Cache(ApplicationProvider.getApplicationContext(), bean);
        EventBus.getDefault().postSticky(new LoginEvent(LoginEvent.LoginType.LOGIN, bean));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rl_person).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("reader01", ((TextView) main.findViewById(R.id.username)).getText().toString());
        main.findViewById(R.id.year_report).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        // The sticky login is removed before the assertions, so it does not reach later tests'
        // screens even if an assertion below fails.
        EventBus.getDefault().removeAllStickyEvents();
        assertEquals(WebViewActivity1.class.getName(), next.getComponent().getClassName());
        // The year report's address carries the reader's name as its code parameter.
        assertTrue(next.getStringExtra("url").contains("code=reader01"));
    }

    @Test
    public void aSuggestionIsSentWithItsPicture() throws Exception {
        LoginBean bean = login();
        Context app = ApplicationProvider.getApplicationContext();
        LoginDataUtils.saveLoginData2Cache(app, bean);
        File picture = new File(app.getCacheDir(), "shelf.jpg");
        // Three bytes are written so the file exists with some content to upload.
        Files.write(picture.toPath(), new byte[]{1, 2, 3});
        // the gallery answers the pick with the picture the test wrote
        galleryAnswersWith(picture);

        SuggestionActivity suggestion = Robolectric.buildActivity(SuggestionActivity.class).setup().get();
        suggestion.findViewById(R.id.lin_edit_suggestion).performClick();
        SuggestionEditActivity edit = Robolectric.buildActivity(SuggestionEditActivity.class,
                shadowOf(suggestion).getNextStartedActivity()).setup().get();
        edit.findViewById(R.id.tv_type_1_suggestion).performClick();
        ((EditText) edit.findViewById(R.id.et_content_suggestion_edit)).setText("希望延长开馆时间");
        GridView grid = edit.findViewById(R.id.gridview_suggestion_edit);
        // Clicking the grid's cell 0 opens the picture dialog, and its add-picture button starts
        // the pick activity.
        grid.performItemClick(null, 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_pick_dialog_add_pic).performClick();
        // The pick is answered by hand with a media URI, and the provider registered above
        // resolves it to the file's path.
        shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/1")));
        // The title bar's right button sends the suggestion. The toast text confirms that the
        // server accepted it.
        edit.findViewById(R.id.tv_right_common_title_person).performClick();
        assertTrue(until(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast())));

        final String[] list = new String[1];
        // Fetches the reader's suggestions straight from the server with the session token, so the
        // check reads what was stored and not what the screen shows.
        OkHttpUtil.getInstance().get("http://app.library.example/app/suggestion/getlist?username=reader01",
                bean.token, new OkHttpUtil.MyOkHttpCallBack() {
                    @Override
                    public void onSucc(String result) {
                        // Both callbacks store the response, so the wait ends whether the request
                        // succeeds or fails, and the assertion message then shows the response.
                        list[0] = result;
                    }

                    @Override
                    public void onFail(String result) {
                        list[0] = result;
                    }
                });
        assertTrue(until(() -> list[0] != null));
        // The stored picture name ends with an underscore followed by the file's name, and the
        // content text is also checked in the same response.
        assertTrue(list[0], list[0].contains("_shelf.jpg") && list[0].contains("希望延长开馆时间"));
    }

    @Test
    public void twoPicturesAreSentInOneSuggestion() throws Exception {
        Context app = ApplicationProvider.getApplicationContext();
        LoginDataUtils.saveLoginData2Cache(app, login());
        File picture = new File(app.getCacheDir(), "seat.jpg");
        Files.write(picture.toPath(), new byte[]{1, 2, 3});
        galleryAnswersWith(picture);
        SuggestionEditActivity edit = Robolectric.buildActivity(SuggestionEditActivity.class).setup().get();
        edit.findViewById(R.id.tv_type_1_suggestion).performClick();
        ((EditText) edit.findViewById(R.id.et_content_suggestion_edit)).setText("希望增加座位");
        // The first pass clicks cell 0. After one picture is added the next cell is 1, and the
        // second pass clicks it. Both URIs, .../0 and .../1, resolve to the same file.
        for (int i = 0; i < 2; i++) {
            ((GridView) edit.findViewById(R.id.gridview_suggestion_edit)).performItemClick(null, i, i);
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_pick_dialog_add_pic).performClick();
            shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivity(), Activity.RESULT_OK,
                    new Intent().setData(Uri.parse("content://media/external/images/media/" + i)));
        }
        edit.findViewById(R.id.tv_right_common_title_person).performClick();
        // Gets the server's store through start(), and reads its suggestions table.
        List<JSONObject> sent = StandInServer.start().store().table("suggestions");
        // Each poll streams a new copy of the table. A picurl containing a comma means that two
        // picture paths were joined in one row.
        assertTrue(until(() -> new ArrayList<>(sent).stream().anyMatch(row -> row.optString("picurl").contains(","))));
        // Exactly one row carries this content, so the two pictures went out in one suggestion and
        // not in two.
        assertEquals(1, new ArrayList<>(sent).stream().filter(row -> "希望增加座位".equals(row.optString("content"))).count());
    }
}
