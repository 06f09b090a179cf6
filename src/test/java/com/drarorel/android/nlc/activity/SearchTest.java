/*
 * Walks the catalogue, joint catalogue and station search flows, plus history, hot words and voice
 * input, against StandInServer started once for the class. Robolectric only records the intents
 * screens start, so next waits for one, checks its target class and builds that activity from it;
 * flows are followed screen by screen by chaining next. The search helper builds SearchActivity
 * with a flag and optional preset content; the flags 1, 2 and 4 select the modes the tests using
 * them describe. The results helper waits for a list to reach an exact row count, then asserts it,
 * so a timeout fails as a count mismatch.
 */
package com.drarorel.android.nlc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.test.core.app.ApplicationProvider;

import com.drarorel.android.nlc.R;
import com.drarorel.android.nlc.base.CountryLibraryApplication;
import com.drarorel.android.nlc.fragment.ReserveFragment;
import com.drarorel.android.nlc.fragment.ShelfLogin;
import com.drarorel.android.nlc.person.activity.BorrowActivity;
import com.drarorel.android.nlc.utils.LoginDataUtils;
import com.drarorel.android.nlc.view.FrameScrollTab;
import com.drarorel.android.nlc.utils.SearchRecordUtil;
import com.iflytek.cloud.ErrorCode;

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

/** Catalogue, joint catalogue and station search from the home tab's search entry, on the stand-in server's records. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @BeforeClass
    public static void up() throws Exception {
        StandInServer.start();
    }

    @AfterClass
    public static void down() {
        StandInServer.stop();
    }

    private static <T extends Activity> T next(Activity from, Class<T> type) throws InterruptedException {
        // Peeking leaves the intent queued for the get that follows.
        Await.until(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // The intent is reused unchanged, so the new screen sees exactly the extras the old one
        // sent.
        T screen = Robolectric.buildActivity(type, intent).setup().get();
        ShadowLooper.idleMainLooper(); // lays its window out
        return screen;
    }

    private static SearchActivity search(String flag, String content) {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), SearchActivity.class)
                .putExtra("flag", flag).putExtra("content", content);
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return search;
    }

    private static ListView results(Activity screen, int id, int count) throws InterruptedException {
        ListView list = screen.findViewById(id);
        // The wait's result is ignored here; the assertion after it reports the real count if the
        // wait ran out.
        Await.until(() -> list.getAdapter().getCount() == count);
        assertEquals(count, list.getAdapter().getCount());
        return list;
    }

    /**
     * The guide's catalogue mode: the typed word is kept in the history, the matches listed, one opens with its copies;
     * a reader's hold on the copy is then listed among his holds.
     */
    @Test
    public void opacSearchListsMatchesAndOpensHoldings() throws Exception {
        SearchGuideActivity_v1 guide = Robolectric.buildActivity(SearchGuideActivity_v1.class).setup().get();
        ((EditText) guide.findViewById(R.id.et_top1)).setText("红楼梦");
        guide.findViewById(R.id.tv_back).performClick();
        // Two hops: the guide starts SearchActivity, whose setup starts the result screen in turn.
        OPACResultActivity result = next(next(guide, SearchActivity.class), OPACResultActivity.class);
        ListView list = results(result, R.id.lv_result, 2);
        TextView count = result.findViewById(R.id.tv_items_resultcount);
        assertTrue(Await.until(() -> "共2条结果".equals(count.getText().toString())));
        // The guide's word must also have been written to the GuanCangSearchRecord history.
        assertTrue(SearchRecordUtil.getRecord(guide, "GuanCangSearchRecord").contains("红楼梦"));

        shadowOf(list).performItemClick(0);
        OPACDetailActivity detail = next(result, OPACDetailActivity.class);
        assertEquals("红楼梦", ((TextView) detail.findViewById(R.id.tittle)).getText().toString());
        ListView copies = results(detail, R.id.lv_collect, 1);

        // Login data from ShelfLogin is cached before the hold is placed, so the request goes out
        // as that reader; the finally clears the token afterwards.
        LoginDataUtils.saveLoginData2Cache(detail, ShelfLogin.login());
        try {
            // The row is built through the adapter, so its order view has the adapter's click
            // handler without the list being on screen.
            TextView order = copies.getAdapter().getView(0, null, copies).findViewById(R.id.order);
            order.performClick();
            assertTrue(Await.until(() -> "已预约".equals(order.getText().toString())));
            BorrowActivity borrow = Robolectric.buildActivity(BorrowActivity.class).setup().get();
            ((FrameScrollTab) borrow.findViewById(R.id.scrolltab)).getViewPager().setCurrentItem(2);
            ShadowLooper.idleMainLooper();
            ReserveFragment page = null;
            // Keeps the last ReserveFragment found among the attached fragments, and stays null if
            // there is none.
            for (Fragment f : borrow.getSupportFragmentManager().getFragments()) {
                page = f instanceof ReserveFragment ? (ReserveFragment) f : page;
            }
            ListView holds = page.getView().findViewById(R.id.listview);
            assertTrue(Await.until(() -> holds.getAdapter().getCount() == 2)); // his earlier hold and this one
            StringBuilder titles = new StringBuilder();
            for (int i = 0; i < holds.getAdapter().getCount(); i++) {
                titles.append(((TextView) holds.getAdapter().getView(i, null, holds).findViewById(R.id.title)).getText()).append(';');
            }
            // The joined titles double as the failure message, showing every hold that was listed.
            assertTrue(titles.toString(), titles.toString().contains("红楼梦/曹雪芹;"));
        } finally {
            CountryLibraryApplication.token = "";
        }
    }

    /** The results narrowed by a publication year (YearSelectDialog), by all years again, and by a reading room. */
    @Test
    public void yearAndPlaceFilterTheResults() throws Exception {
        // The result screen is built directly from these extras, skipping the search screen; the
        // keyword extra is JSON keyed by WRD.
        Intent intent = new Intent().putExtra("keyword", "{\"WRD\":\"红楼梦\"}").putExtra("id", 0)
                .putExtra("type", "全部字段").putExtra("text", "红楼梦").putExtra("flag", 1234);
        OPACResultActivity result = Robolectric.buildActivity(OPACResultActivity.class, intent).setup().get();
        results(result, R.id.lv_result, 2);

        result.findViewById(R.id.ll_publishyear).performClick();
        AlertDialog years = (AlertDialog) ShadowDialog.getLatestDialog();
        // 2011 is picked in the year dialog's picker, found by walking its view tree; confirming
        // leaves one match.
        datePicker(years.getWindow().getDecorView()).updateDate(2011, 0, 1);
        years.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ListView list = results(result, R.id.lv_result, 1);
        assertEquals("红楼梦研究", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_tittle)).getText().toString());
        result.findViewById(R.id.ll_publishyear).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        results(result, R.id.lv_result, 2);

        result.findViewById(R.id.ll_branchlibrary).performClick();
        // The branch choice appears as a popup window, reached through the application's shadow;
        // tapping north_chinese_book both relabels the field and narrows the list to one.
        shadowOf(result.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.north_chinese_book).performClick();
        assertEquals("北区中文图书", ((TextView) result.findViewById(R.id.branchlibrary)).getText().toString());
        results(result, R.id.lv_result, 1);
    }

    /**
     * Depth-first search returning the first DatePicker found, or null if the tree holds none.
     */
    private static DatePicker datePicker(View view) {
        if (view instanceof DatePicker) {
            return (DatePicker) view;
        }
        // The instanceof check sits in the loop condition, so a plain leaf view skips the loop and
        // returns null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            DatePicker found = datePicker(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** An empty keyword is refused with the screen's message and starts nothing. */
    @Test
    public void anEmptyKeywordIsRefused() throws Exception {
        // Flag 1 with empty preset content.
        SearchActivity search = search("1", "");
        search.findViewById(R.id.tv_search).performClick();
        assertEquals(search.getString(R.string.keyword_null), ShadowToast.getTextOfLatestToast());
        // No started activity shows the refusal stopped the search before any screen was opened.
        assertNull(shadowOf(search).getNextStartedActivity());
    }

    /** The joint catalogue: the typed word's matches, one opened with its record and holding libraries. */
    @Test
    public void jointSearchListsMatchesAndOpensOne() throws Exception {
        // No preset content; the word is typed into the box before the search button is clicked.
        SearchActivity search = search("2", null);
        ((EditText) search.findViewById(R.id.et_search)).setText("红楼梦");
        search.findViewById(R.id.tv_search).performClick();
        JointResultActivity result = next(search, JointResultActivity.class);
        shadowOf(results(result, R.id.lv_result, 1)).performItemClick(0);
        JointDetailActivity detail = next(result, JointDetailActivity.class);
        assertEquals("红楼梦", ((TextView) detail.findViewById(R.id.tittle)).getText().toString());
        assertEquals("曹雪芹", ((TextView) detail.findViewById(R.id.author)).getText().toString());
        assertEquals(1, ((ListView) detail.findViewById(R.id.lv_collect)).getAdapter().getCount());
    }

    /**
     * The guide's station mode: news, notices, subjects, lectures and readings holding the word; a word
     * held only by a reading (the last category searched) is listed too, and a word held by none shows
     * the empty view.
     */
    @Test
    public void stationSearchListsTheSitesPages() throws Exception {
        SearchGuideActivity_v1 guide = Robolectric.buildActivity(SearchGuideActivity_v1.class).setup().get();
        guide.findViewById(R.id.guide_bt2).performClick();
        ((EditText) guide.findViewById(R.id.et_top1)).setText("敦煌");
        guide.findViewById(R.id.tv_back).performClick();
        StationResultActivity result = next(next(guide, SearchActivity.class), StationResultActivity.class);
        // Reached through the guide's station mode, chosen by guide_bt2 before the word is typed.
        results(result, R.id.lv_station, 1);

        StationResultActivity reading = stationSearch("杜甫");
        ListView list = results(reading, R.id.lv_station, 1);
        assertEquals("读书破万卷，下笔如有神", ((TextView) list.getAdapter().getView(0, null, list)
                .findViewById(R.id.tv_tittle)).getText().toString());
        // rl_result is the empty view: hidden while there are results.
        assertEquals(View.GONE, reading.findViewById(R.id.rl_result).getVisibility());

        StationResultActivity none = stationSearch("无此词");
        // The empty view only shows once the whole search has finished with no matches, so it is
        // waited for.
        assertTrue(Await.until(() -> none.findViewById(R.id.rl_result).getVisibility() == View.VISIBLE));
        assertEquals(0, ((ListView) none.findViewById(R.id.lv_station)).getAdapter().getCount());
    }

    /** A second word searched on the station results lists that word's pages through every category, not the first word's. */
    @Test
    public void aSecondStationSearchListsTheNewWordsPages() throws Exception {
        StationResultActivity result = stationSearch("敦煌");
        ListView list = results(result, R.id.lv_station, 1);
        ((EditText) result.findViewById(R.id.et_search)).setText("杜甫");
        result.findViewById(R.id.tv_search).performClick();
        // Both words match one row, so the count alone could pass on the old list; the title must
        // be the second word's match too.
        assertTrue(Await.until(() -> list.getAdapter().getCount() == 1 && "读书破万卷，下笔如有神".equals(
                ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_tittle)).getText().toString())));
    }

    /** A station search word holding a dot: only the dot is marked red in the box. */
    @Test
    public void aStationWordsDotAloneIsMarked() throws Exception {
        SearchActivity search = search("4", null);
        EditText box = search.findViewById(R.id.et_search);
        box.setText("敦.煌");
        search.findViewById(R.id.tv_search).performClick();
        // Spans are read from the box itself, where the search marks the word after the click.
        android.text.style.ForegroundColorSpan[] red = box.getText().getSpans(0, box.length(),
                android.text.style.ForegroundColorSpan.class);
        assertEquals(1, red.length);
        // The span starts at index 1, where the dot sits in the three-character word.
        assertEquals(1, box.getText().getSpanStart(red[0]));
    }

    /** The station search box's typed word searched, as its search button does. */
    private static StationResultActivity stationSearch(String word) throws InterruptedException {
        SearchActivity search = search("4", null);
        ((EditText) search.findViewById(R.id.et_search)).setText(word);
        search.findViewById(R.id.tv_search).performClick();
        return next(search, StationResultActivity.class);
    }

    /** The microphone, with recording allowed, opens the voice dialog, which shows the speech engine's answer. */
    @Test
    public void theMicrophoneOpensTheVoiceDialog() throws Exception {
        // Granted before the tap, so the voice path is expected to open its dialog rather than ask
        // for permission.
        shadowOf((Application) ApplicationProvider.getApplicationContext()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        SearchActivity search = search("4", null);
        search.findViewById(R.id.iv_voice).performClick();
        // The dialog and its error text may arrive after the click, so both are waited for.
        assertTrue(Await.until(() -> ShadowDialog.getLatestDialog() != null
                && ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_error)).length() > 0));
        Dialog voice = ShadowDialog.getLatestDialog();
        assertTrue(voice.isShowing());
        // The speech engine is not available in this runtime, so the dialog shows the init-failure
        // text with ERROR_ENGINE_NOT_AVAILABLE.
        assertEquals("初始化失败，错误码：" + ErrorCode.ERROR_ENGINE_NOT_AVAILABLE,
                ((TextView) voice.findViewById(R.id.tv_error)).getText().toString());
    }

    /** Hot words and typed-word suggestions come from the server; a tapped word is searched and kept in the history, which clears. */
    @Test
    public void hotWordsAndHistory() throws Exception {
        SearchActivity search = search("1", null);
        GridView hot = search.findViewById(R.id.gv_reci);
        // Hot words come from the server, so the grid is polled until it has rows.
        Await.until(() -> hot.getAdapter().getCount() > 0);
        assertEquals("红楼梦", ((com.drarorel.android.nlc.bean.HotWordBean.HotWordBeanList) hot.getAdapter().getItem(0)).hotword);
        ((EditText) search.findViewById(R.id.et_search)).setText("红楼");
        ListView suggested = search.findViewById(R.id.listview);
        Await.until(() -> suggested.getAdapter().getCount() == 2);
        assertEquals("红楼梦", ((com.drarorel.android.nlc.bean.SearchLinkBean) suggested.getAdapter().getItem(0)).content);
        // Tapping hot word 1 searches at once, sending the word as WRD JSON in the keyword extra.
        shadowOf(hot).performItemClick(1);
        assertEquals("{\"WRD\":\"史记\"}", shadowOf(search).getNextStartedActivity().getStringExtra("keyword"));
        ListView history = search.findViewById(R.id.lv_history);
        // The tapped word is the history's first entry.
        assertEquals("史记", history.getAdapter().getItem(0));
        search.findViewById(R.id.ll_history_clear).performClick();
        assertEquals(0, history.getAdapter().getCount());
        // Clearing empties both the shown list and the stored OPACSearchRecord record.
        assertTrue(SearchRecordUtil.getRecord(search, "OPACSearchRecord").isEmpty());
    }
}
