/*
 * Drives BookReaderActivity under Robolectric, with StandInServer running for the class and
 * external storage marked mounted before each test. start() brings the SDK up and waits for
 * ZQReaderApp's singleton. openFromDetail() routes book 501 through IntentUtil.gotoReadAct and
 * builds the reader from the intent it started. drawn() renders the window at a fixed size so two
 * readers' pages can be compared pixel for pixel. Other tests call BaseReaderActivity.openReader
 * with HTML directly, or check settings, dialogs, a missing card and a missing chapter.
 */
package com.obdenix.epub.lectek.android.sfreader.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;

import androidx.recyclerview.widget.RecyclerView;

import com.mellalix.readsdk.R;
import com.mellalix.readsdk.ReadSdkStart;
import com.mellalix.readsdk.config.ConstantTools;
import com.mellalix.readsdk.dao.DownloadDao;
import com.mellalix.readsdk.dao.ReadRecordDao;
import com.mellalix.readsdk.utils.IntentUtil;
import com.obdenix.epub.lectek.android.sfreader.model.MenuItem;
import com.obdenix.epub.lectek.android.sfreader.util.CommonUtil;
import com.obdenix.epub.lectek.android.sfreader.util.FontUtil;
import com.obdenix.epub.lectek.android.sfreader.util.PreferencesUtil;
import com.obdenix.epub.lectek.android.sfreader.util.ReadStyleUtil;
import com.obdenix.epub.tyread.ZQReaderApp;
import com.sdk.UserClient;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

import static com.mellalix.readsdk.ReadSdkStart.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Pending: BookReaderActivity is in the reader SDK's compile cycle (IntentUtil), still excluded. */
@RunWith(RobolectricTestRunner.class)
public class BookReaderActivityTest {

    @BeforeClass
    public static void up() throws Exception {
        StandInServer.start();
    }

    /**
     * This runs before every test; withoutACardStartReadingOpensNothing then overrides it with
     * MEDIA_REMOVED.
     */
    @Before
    public void card() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the reader opens only with a card
    }

    @AfterClass
    public static void down() {
        StandInServer.stop();
        // the readers stay open: the pending intent openReader keeps for a login is the one their onDestroy clears
        ConstantTools.intent = null;
    }

    /** The SDK's start, up to the reader's part of it (ZQReaderApp, set up last). */
    private static Context start() throws Exception {
        Context context = ReadSdkStart.start();
        // read the singleton without making it: getInstance() would race the set-up thread's own making of it
        assertTrue(await(() -> ZQReaderApp.appInstance != null && ZQReaderApp.appInstance.getContext() == context));
        return context;
    }

    /** The detail screen's "开始阅读" of book 501 (three chapters in the stand-in's data). */
    private static ActivityController<BookReaderActivity> openFromDetail(long chapterId) throws Exception {
        Context context = start();
        // The guide flag is stored before the reader is built, so it is already set when the
        // reader starts.
        PreferencesUtil.getInstance(context).setHasShownReadGuide(true);
        Activity detail = Robolectric.buildActivity(Activity.class).setup().get();
        // The extras follow the detail screen's route: resource 501, resType 1, assetsType 1, the
        // requested chapter, and pageNum 0.
        IntentUtil.gotoReadAct(detail, new Intent().putExtra("resId", 501L).putExtra("resName", "红楼梦")
                .putExtra("resType", 1).putExtra("chapterId", chapterId).putExtra("assetsType", 1)
                .putExtra("from_page", "开始阅读").putExtra("pageNum", 0));
        return Robolectric.buildActivity(BookReaderActivity.class, shadowOf(detail).getNextStartedActivity()).setup();
    }

    /** The reader's window as the screen shows it, drawn at 480x800. */
    private static Bitmap drawn(Activity reader) {
        View root = reader.getWindow().getDecorView();
        // The decor view is measured and laid out at exactly 480x800 before drawing. Every bitmap
        // then has the same size, and Bitmap.sameAs can compare them.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap shot = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        return shot;
    }

    /**
     * NATIVE graphics mode makes Canvas draw real pixels, which drawn() and sameAs depend on.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void readsTurnsChaptersJumpsFromTheCatalogAndResumes() throws Exception {
        ActivityController<BookReaderActivity> controller = openFromDetail(50101L);
        BookReaderActivity reader = controller.get();
        assertTrue(await(() -> reader.getPageData() != null && reader.getPageNums() > 0));
        assertEquals(50101L, reader.getChapterId());
        // Pages are numbered from 1.
        assertEquals(1, reader.getCurPage());
        Bitmap firstChapter = drawn(reader);

        // volume down on the chapter's last page turns to the next chapter, volume up on page 1 back
        reader.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertTrue(await(() -> reader.getChapterId() == 50102L));
        // the turn ends on the next chapter's first page, drawn as the reader draws that chapter opened on its own
        assertTrue(await(() -> !drawn(reader).sameAs(firstChapter)));
        // A second reader opened straight at 50102 serves as the reference image.
        BookReaderActivity secondChapter = openFromDetail(50102L).get();
        assertTrue(await(() -> secondChapter.getPageData() != null && secondChapter.getChapterId() == 50102L));
        assertTrue(drawn(reader).sameAs(drawn(secondChapter)));
        reader.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        // Volume up on 50102's first page goes back to 50101 and lands on its last page, so
        // curPage equals pageNums.
        assertTrue(await(() -> reader.getChapterId() == 50101L && reader.getCurPage() == reader.getPageNums()));

        // the table of contents lists the three chapters; the third one opens
        RecyclerView toc = reader.findViewById(R.id.lstContents);
        assertTrue(await(() -> toc.getAdapter().getItemCount() == 3));
        // The contents list is measured and laid out by hand so that a view holder exists for
        // position 2 before the click.
        toc.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        toc.layout(0, 0, 480, 800);
        toc.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertTrue(await(() -> reader.getChapterId() == 50103L));

        // leaving saves the progress; "开始阅读" again resumes at the third chapter
        controller.pause();
        // pause() alone is enough for the record of book 501 to hold chapter 50103.
        assertEquals(50103L, ReadRecordDao.qryPageRecord(501L).getChapterId());
        BookReaderActivity again = openFromDetail(50101L).get();
        // Although 50101 is requested, the new reader opens 50103 from the saved record.
        assertTrue(await(() -> again.getPageData() != null && again.getChapterId() == 50103L));
    }

    @Test
    public void bookmarkIsAddedListedAndDeleted() throws Exception {
        BookReaderActivity reader = openFromDetail(50101L).get();
        // and the reader's own bookmark query is answered: its late empty answer would undo the tap's
        assertTrue(await(() -> reader.getPageData() != null && ReadSdkStart.answered()));
        // The menu is shown first because the bookmark button lives in it.
        reader.showMenuWindow();
        View bookmarkButton = reader.findViewById(R.id.iv_epub_bookmark);
        bookmarkButton.performClick();
        // One tap must show in both places: the contents fragment's bookmark list and the menu
        // popup's bookmark flag.
        assertTrue(await(() -> reader.contentsFragment.getBookmarkList().size() == 1 && reader.menuPopupWindow.hasUserBookmark()));
        assertEquals(50101L, reader.contentsFragment.getBookmarkList().get(0).getChapterId());

        // A second tap on the same page removes the bookmark from both.
        bookmarkButton.performClick();
        assertTrue(await(() -> reader.contentsFragment.getBookmarkList().isEmpty() && !reader.menuPopupWindow.hasUserBookmark()));
    }

    @Test
    public void theMenusDownloadRecordsTheBook() throws Exception {
        BookReaderActivity reader = openFromDetail(50101L).get();
        assertEquals("登录成功", ReadSdkStart.login("JS0002"));
        UserClient.setEnableDownloadWithoutWifi(true);   // the host's setting: downloads off Wi-Fi (no Wi-Fi here)
        assertTrue(await(() -> reader.getPageData() != null));
        reader.showMenuWindow();
        GridView menu = reader.findViewById(R.id.reader_menu_gv);
        assertEquals("下载", ((MenuItem) menu.getItemAtPosition(2)).name);
        // performItemClick is called with no view and with both position and id set to 2, the
        // menu's "下载" item.
        menu.performItemClick(null, 2, 2);
        assertTrue(await(() -> "已下载".equals(((MenuItem) menu.getItemAtPosition(2)).name)));
        // recorded under the book, as the detail's 下载 records it
        assertEquals(2, DownloadDao.getDownloadEty(501L, 0).getDownStatus());
        assertEquals("红楼梦", DownloadDao.getDownloadEty(501L, 0).getResName());
        // No row may exist under resource 0, so the menu records the download under the real
        // resource id.
        assertNull(DownloadDao.getDownloadEty(0L, 0));
    }

    @Test
    public void fontSizeLineSpaceThemeAndBrightness() throws Exception {
        Context context = start();
        PreferencesUtil prefs = PreferencesUtil.getInstance(context);
        prefs.setHasShownReadGuide(true);
        prefs.setUseSystemBrightness(false);
        // With system brightness off, a stored read light of 40 must appear as a window
        // screenBrightness of 0.4, that is 40 / 100.
        prefs.setReadLight(40);
        // a magazine article given as HTML, long enough for several pages
        StringBuilder html = new StringBuilder();
        for (int i = 0; i < 40; i++) {
            html.append("<p>第").append(i).append("段：春天最宜读书，清晨开馆，读者鱼贯而入，各自找到座位静静阅读。</p>");
        }
        Activity detail = Robolectric.buildActivity(Activity.class).setup().get();
        // openReader receives the HTML as content together with resource 602 and chapter 60201, so
        // no chapter request is needed.
        BaseReaderActivity.openReader(detail, 2, 602L, "期刊", html.toString(), 60201L, "开始阅读", null);
        BookReaderActivity reader = Robolectric.buildActivity(BookReaderActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        assertTrue(await(() -> reader.getPageNums() > 1));
        assertEquals(0.4f, reader.getWindow().getAttributes().screenBrightness, 0.001f);

        int size = FontUtil.getFontSizeProgress(context);
        reader.zoomInFontSize();
        reader.zoomInFontSize();
        // Each zoomInFontSize call raises the stored font-size progress by one.
        assertEquals(size + 2, FontUtil.getFontSizeProgress(context));

        int pages = reader.getPageNums();
        FontUtil.setReadLineSpaceType(context, FontUtil.FONT_LINE_SPACE_TYPE_3);
        // onLineSpacingChange paginates again with the stored type 3, which must give more pages
        // than before.
        reader.onLineSpacingChange();
        assertTrue(reader.getPageNums() > pages);

        // switchReaderStyle returns the new style, 1, which ReadStyleUtil then reads back from
        // storage.
        assertEquals(1, reader.switchReaderStyle());
        assertEquals(1, ReadStyleUtil.getStyle(context));
    }

    @Test
    public void theSettingsMarkTheStoredLineSpacing() throws Exception {
        // The spacing type is stored before the reader opens, so the settings dialog must reflect
        // it.
        FontUtil.setReadLineSpaceType(start(), FontUtil.FONT_LINE_SPACE_TYPE_3);
        BookReaderActivity reader = openFromDetail(50101L).get();
        assertTrue(await(() -> reader.getPageData() != null));
        reader.showMenuWindow();
        GridView menu = reader.findViewById(R.id.reader_menu_gv);
        // There is no break, so every menu item named "设置" is clicked; the latest dialog is then
        // the settings one.
        for (int i = 0; i < menu.getCount(); i++) {
            if ("设置".equals(((MenuItem) menu.getItemAtPosition(i)).name)) {
                menu.performItemClick(null, i, i);
            }
        }
        View settings = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // the first button is the loose spacing, the last the compact one
        assertTrue(settings.findViewById(R.id.menu_settings_line_spacing_but_1).isSelected());
        assertFalse(settings.findViewById(R.id.menu_settings_line_spacing_but_3).isSelected());
    }

    @Test
    public void aConfirmDialogAskedToKeepItsLabelsKeepsTheLayouts() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Passing null for both labels and -1 for both numbers must leave the layout's default
        // confirm and cancel texts, checked against the string resources.
        Dialog dialog = CommonUtil.createSpecialConfirmDialog2(activity, "网络异常, 请检查。", null, null, -1, -1);
        assertEquals(activity.getString(R.string.rs_aos_btn_text_confirm), ((Button) dialog.findViewById(R.id.dialog_ok)).getText().toString());
        assertEquals(activity.getString(R.string.rs_aos_btn_text_cancel), ((Button) dialog.findViewById(R.id.dialog_cancel)).getText().toString());
    }

    @Test
    public void withoutACardStartReadingOpensNothing() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        Activity detail = Robolectric.buildActivity(Activity.class).setup().get();
        IntentUtil.gotoReadAct(detail, new Intent().putExtra("resId", 501L).putExtra("resName", "红楼梦")
                .putExtra("resType", 1).putExtra("chapterId", 50101L).putExtra("assetsType", 1));
        // With no card mounted, gotoReadAct starts nothing, so the started record is empty.
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    @Test
    public void textAfterTheLastParagraphIsRead() throws Exception {
        PreferencesUtil.getInstance(start()).setHasShownReadGuide(true);
        Activity detail = Robolectric.buildActivity(Activity.class).setup().get();
        // The text "清晨开馆。" follows the last </p> outside any tag, and it must still appear in the
        // page content.
        BaseReaderActivity.openReader(detail, 2, 602L, "期刊", "<p>春天最宜读书。</p>清晨开馆。", 60201L, "开始阅读", null);
        BookReaderActivity reader = Robolectric.buildActivity(BookReaderActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        assertTrue(await(() -> reader.getPageData() != null && reader.getPageData().content.toString().contains("清晨开馆。")));
    }

    @Test
    public void missingChapterLeavesNothingToRead() throws Exception {
        // Chapter 99999 is requested, which book 501 lacks. A toast appears, the page data stays
        // null and the page count is 0.
        BookReaderActivity reader = openFromDetail(99999L).get();
        assertTrue(await(() -> ShadowToast.getLatestToast() != null));
        assertNull(reader.getPageData());
        assertEquals(0, reader.getPageNums());
    }
}
