package com.drarorel.android.nlc.yw.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drarorel.android.nlc.R;
import com.glong.reader.widget.ReaderView;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class YueWenScreensTest {

    @BeforeClass
    public static void up() throws Exception {
        StandInServer.start();
    }

    @AfterClass
    public static void down() {
        StandInServer.stop();
    }

    /** The category screen shows the stand-in's tree; a tab or a second-level choice reloads the levels below it. */
    @Test
    public void categoriesComeLevelByLevel() throws Exception {
        YueWenTabActivity tabs = Robolectric.buildActivity(YueWenTabActivity.class).setup().get();
        // Waits for both top tabs to arrive; the first tab's first second-level item and its
        // third-level list are then expected without any click.
        await(() -> tabs.tab_title.getTabCount() == 2);
        assertEquals("男生", tabs.tab_title.getTabAt(0).getText());
        assertEquals("玄幻", tabs.verticalScrollTab.getCurrentItemText());
        assertEquals(Arrays.asList("东方玄幻", "异世大陆"), tabs.scrollTab3.getItemTextList());

        // Choosing the second second-level item replaces the third level with that item's single
        // child.
        tabs.verticalScrollTab.performClickItem(1);
        assertEquals(Arrays.asList("都市生活"), tabs.scrollTab3.getItemTextList());

        // Selecting the second top tab resets the second level to its first item and reloads the
        // third level for it.
        tabs.tab_title.getTabAt(1).select();
        assertEquals("古代言情", tabs.verticalScrollTab.getCurrentItemText());
        assertEquals(Arrays.asList("宫闱宅斗"), tabs.scrollTab3.getItemTextList());
    }

    /** A tab added with an icon shows the icon above its text. */
    @Test
    public void aTabAddedWithAnIconShowsIt() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        VerticalScrollTabV2 tabs = new VerticalScrollTabV2(screen);
        android.graphics.drawable.Drawable icon = new android.graphics.drawable.ColorDrawable(0xff0497ae);
        tabs.addItemView("玄幻", icon);
        // The vertical tab's first child wraps the column that holds the item views, so the item
        // sits two levels down; in the row tab it is one level down.
        android.view.ViewGroup column = (android.view.ViewGroup) ((android.view.ViewGroup) tabs.getChildAt(0)).getChildAt(0);
        // Index 1 of getCompoundDrawables is the top drawable (the order is left, top, right,
        // bottom), which places the icon above the text.
        assertEquals(icon, ((TextView) ((TabItemViewV2) column.getChildAt(0)).getmTextView()).getCompoundDrawables()[1]);
        ScrollTabV2 row = new ScrollTabV2(screen);
        row.addItemView("都市", icon);
        android.view.ViewGroup rowTabs = (android.view.ViewGroup) row.getChildAt(0);
        assertEquals(icon, ((TextView) ((TabItemViewV2) rowTabs.getChildAt(0)).getmTextView()).getCompoundDrawables()[1]);
    }

    /** The detail screen fills its header and shows three chapters and the third one's text; its links open the catalogue and the reader. */
    @Test
    public void detailShowsBookAndChapterThenOpensCatalogueAndReader() throws Exception {
        YueWenDetailActivity detail = Robolectric.buildActivity(YueWenDetailActivity.class).setup().get();
        TextView text = detail.findViewById(R.id.tv_inf);
        await(() -> text.length() > 0 && ((TextView) detail.findViewById(R.id.title)).length() > 0);
        assertEquals("城南旧事录", ((TextView) detail.findViewById(R.id.title)).getText().toString());
        assertEquals("连载中  8500.0字", ((TextView) detail.findViewById(R.id.leixing)).getText().toString());
        assertEquals("共3章", ((TextView) detail.findViewById(R.id.tv_total_num)).getText().toString());
        assertEquals("第三章 见海", ((TextView) detail.findViewById(R.id.tv_first)).getText().toString());
        assertEquals("他第一次看见海，海比山还要辽阔。", text.getText().toString());

        detail.findViewById(R.id.tv_all_chap).performClick();
        YueWenChapterActivity catalogue = open(YueWenChapterActivity.class, shadowOf(detail).getNextStartedActivity());
        RecyclerView rows = catalogue.findViewById(R.id.ry_mulu);
        await(() -> rows.getAdapter().getItemCount() == 3);

        detail.findViewById(R.id.tv_read).performClick();
        YWReaderActivity reader = open(YWReaderActivity.class, shadowOf(detail).getNextStartedActivity());
        ReaderView.ReaderManager manager = ((ReaderView) reader.findViewById(R.id.extend_reader)).getReaderManager();
        await(() -> ((RecyclerView) reader.findViewById(R.id.recyclerView)).getAdapter().getItemCount() == 3);
        // The reader opens on chapter index 0, so one tap on next chapter moves it to 1.
        reader.findViewById(R.id.text_next_chapter).performClick();
        assertTrue(await(() -> manager.getReaderResolve().getChapterIndex() == 1));
    }

    /** A catalogue of fewer than three chapters still shows its count. */
    @Test
    public void aShortCatalogueShowsItsCount() throws Exception {
        // The table list is edited in place; a copy of every row is kept so the finally block can
        // restore it.
        List<JSONObject> chapters = StandInServer.start().store().table("ywChapters");
        List<JSONObject> all = new ArrayList<>(chapters);
        // Scans from the end and removes only the last row of that book, taking its catalogue from
        // three chapters to two, which the detail screen then shows as 共2章.
        for (int i = chapters.size() - 1; i >= 0; i--) {
            if ("11669204103876706".equals(chapters.get(i).optString("cbid"))) {
                chapters.remove(i);
                break;
            }
        }
        try {
            YueWenDetailActivity detail = Robolectric.buildActivity(YueWenDetailActivity.class).setup().get();
            TextView total = detail.findViewById(R.id.tv_total_num);
            await(() -> total.getText().toString().equals("共2章"));
        } finally {
            chapters.clear();
            chapters.addAll(all);
        }
    }

    /** A chapter list asked for while the server can't be reached still answers its caller, with no reply. */
    @Test
    public void anUnreachableServerStillAnswersTheCaller() throws Exception {
        // With the server stopped, the chapter request cannot connect; the test only needs the
        // callback to run, whatever result it receives.
        StandInServer.stop();
        try {
            CountDownLatch answered = new CountDownLatch(1);
            YWData.getInstance().getCharById("11669204103876706", result -> answered.countDown());
            assertTrue(answered.await(10, TimeUnit.SECONDS));
        } finally {
            // Restarted even when the test fails, so later tests and the class's final stop find a
            // running server.
            StandInServer.start();
        }
    }

    /**
     * Fails the test if the intent targets another class, then builds the activity from that
     * intent so its extras reach it.
     */
    private static <T extends Activity> T open(Class<T> type, Intent started) {
        assertEquals(type.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(type, started).setup().get();
    }

    private static boolean await(BooleanSupplier done) throws InterruptedException {
        // Tries up to 400 times, 25 ms apart (about 10 seconds), running main-looper tasks before
        // each check so posted replies update the views.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
        // A timeout fails here; the method only ever returns true, which lets a caller wrap it in
        // assertTrue.
        assertTrue(done.getAsBoolean());
        return true;
    }
}
