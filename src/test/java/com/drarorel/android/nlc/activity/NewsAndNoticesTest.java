/*
 * Exercises the news list, news detail and notice list activities against StandInServer, started
 * once for the class. Before each test the image loader singleton is initialised if it isn't yet,
 * and after each test the application's static token is cleared, so a login made in one test does
 * not carry into the next. Network answers arrive asynchronously, so each check goes through
 * Await.until, whose boolean result is asserted. The login helper signs in through
 * GetData.commonLogin and turns the reply into a LoginBean, whose token the praise and collect
 * tests store in CountryLibraryApplication.token before building a screen.
 */
package com.drarorel.android.nlc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.drarorel.android.nlc.R;
import com.drarorel.android.nlc.base.CountryLibraryApplication;
import com.drarorel.android.nlc.bean.LoginBean;
import com.drarorel.android.nlc.data.GetData;

import androidx.test.core.app.ApplicationProvider;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.junit.After;
import org.junit.Before;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import server.StandInServer;

/** The news and notice screens as the home tab opens them, on the stand-in server's records. */
@RunWith(RobolectricTestRunner.class)
public class NewsAndNoticesTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StandInServer.stop();
    }

    /** The home tab sets up the image loader before it opens these screens. */
    @Before
    public void imageLoaderAsTheHomeTabSetsItUp() {
        // Guarded so that only the first test initialises the process-wide instance.
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(ApplicationProvider.getApplicationContext()));
        }
    }

    @After
    public void logOut() {
        // An empty token is how these tests end a session.
        CountryLibraryApplication.token = "";
    }

    @Test
    public void newsListOpensTheTappedItemsDetail() throws Exception {
        NLCNewsListActivity list = Robolectric.buildActivity(NLCNewsListActivity.class).setup().get();
        ListView listView = list.findViewById(R.id.listview);
        // The list fills only after the server answers, so the adapter is polled until it has
        // rows.
        assertTrue(Await.until(() -> listView.getAdapter().getCount() > 0));

        // The first row is the n101 record, whose id must travel in the newsid extra.
        shadowOf(listView).performItemClick(0);
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(NLCNewsDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("n101", next.getStringExtra("newsid"));
    }

    @Test
    public void aReaderPraisesANewsItemOnce() throws Exception {
        // Set before the detail screen is built, so the token is in place for its first requests.
        CountryLibraryApplication.token = login("guest02", "secret02").token;
        NLCNewsDetailActivity detail = Robolectric.buildActivity(NLCNewsDetailActivity.class,
                new Intent().putExtra("newsid", "n101")).setup().get();
        TextView title = detail.findViewById(R.id.title);
        TextView count = detail.findViewById(R.id.favour_tv);
        // Both the title and the praise count must have arrived before the count is read as a
        // baseline.
        assertTrue(Await.until(() -> title.length() > 0 && count.length() > 0));
        assertEquals("国家图书馆冬季读书月开幕", title.getText().toString());
        // The baseline lets the check expect exactly one more after a single tap, whatever count
        // the server started with.
        int before = Integer.parseInt(count.getText().toString());

        detail.findViewById(R.id.favour_iv).performClick();
        assertTrue(Await.until(() -> count.getText().toString().equals(String.valueOf(before + 1))));
    }

    /** Collecting is kept by the server: the item opened again shows it collected, and a tap cancels it. */
    @Test
    public void aReaderCollectsANewsItemAndCancelsIt() throws Exception {
        CountryLibraryApplication.token = login("guest02", "secret02").token;
        Intent intent = new Intent().putExtra("newsid", "n100");
        // Only created, not started, so the background the layout sets can be captured before any
        // server answer is applied.
        ActivityController<NLCNewsDetailActivity> detail = Robolectric.buildActivity(NLCNewsDetailActivity.class, intent).create();
        ImageView collect = detail.get().findViewById(R.id.collect_iv);
        // The layout draws the mark uncollected too: tap once the server's answer has set it. No
        // answer is handled before the screen is shown, so the layout's own mark is read here.
        Drawable layoutMark = collect.getBackground();
        detail.start().postCreate(null).resume().visible();
        // Requiring a different background object as well as the collect drawable rules out
        // tapping while the layout's own mark is still showing.
        assertTrue(Await.until(() -> collect.getBackground() != layoutMark && shownAs(collect, R.drawable.collect)));
        collect.performClick();
        assertTrue(Await.until(() -> shownAs(collect, R.drawable.collected)));

        // A fresh activity asks the server again, so seeing collected here shows the server kept
        // the collect.
        NLCNewsDetailActivity again = Robolectric.buildActivity(NLCNewsDetailActivity.class, intent).setup().get();
        ImageView collectAgain = again.findViewById(R.id.collect_iv);
        assertTrue(Await.until(() -> shownAs(collectAgain, R.drawable.collected)));
        // Cancelling also returns n100 to the uncollected state this test found it in.
        collectAgain.performClick();
        assertTrue(Await.until(() -> shownAs(collectAgain, R.drawable.collect)));
    }

    /** A news item the server no longer has: the detail screen shows its no-data mark. */
    @Test
    public void aNewsItemTheServerNoLongerHasShowsNoData() throws Exception {
        // No token is set; n999 is an id the server has no record for.
        NLCNewsDetailActivity detail = Robolectric.buildActivity(NLCNewsDetailActivity.class,
                new Intent().putExtra("newsid", "n999")).setup().get();
        ImageView noData = detail.findViewById(R.id.news_detail_nodata_iv);
        assertTrue(Await.until(() -> noData.getVisibility() == View.VISIBLE));
    }

    /**
     * Compares the resource id the background drawable was created from, as recorded by its
     * shadow; a view with no background never matches.
     */
    private static boolean shownAs(ImageView view, int drawable) {
        return view.getBackground() != null && shadowOf(view.getBackground()).getCreatedFromResId() == drawable;
    }

    @Test
    public void noticeListOpensTheTappedNotice() throws Exception {
        NoticeActivity list = Robolectric.buildActivity(NoticeActivity.class).setup().get();
        ListView listView = list.findViewById(R.id.lv_notice);
        assertTrue(Await.until(() -> listView.getAdapter().getCount() > 0));
        shadowOf(listView).performItemClick(0);
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(NoticeDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("t201", next.getStringExtra("noticeid"));
    }

    /**
     * The one-element array lets the anonymous handler hand its answer out of the callback.
     */
    static LoginBean login(String user, String password) throws InterruptedException {
        final String[] answer = new String[1];
        GetData.commonLogin(new android.os.Handler(android.os.Looper.getMainLooper()) {
            @Override
            public void handleMessage(android.os.Message msg) {
                // The handler runs on the main looper, which Await.until lets run while it polls
                // for the answer.
                answer[0] = (String) msg.obj;
            }
        }, user, password, "device-1", 0);
        assertTrue(Await.until(() -> answer[0] != null));
        // The raw reply string is parsed with Gson; a reply that never arrives fails the assertion
        // above first.
        return new com.google.gson.Gson().fromJson(answer[0], LoginBean.class);
    }
}
