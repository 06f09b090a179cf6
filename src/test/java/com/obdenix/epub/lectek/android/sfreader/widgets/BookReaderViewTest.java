/*
 * Drives BookReaderView inside a Robolectric activity at a fixed 480 by 800. In the first test a
 * long chapter must be split into several pages, the view must open on a page after the first, and
 * a left-to-right drag must move back exactly one page. The second test uses native graphics to
 * check that BitmapUtil.drawBitmap, given a small source and an offset target rectangle, fills
 * that whole rectangle and leaves the pixels before it untouched.
 */
package com.obdenix.epub.lectek.android.sfreader.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.mellalix.readsdk.utils.SharedPreferencesUtil;
import com.obdenix.epub.lectek.android.util.BitmapUtil;
import com.obdenix.epub.lectek.bookformats.TextElement;
import com.obdenix.epub.lectek.bookformats.ceb.streammagazine.PageData;
import com.obdenix.epub.tyread.ZQReaderApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import java.time.Duration;

/** A chapter is split into pages, and a swipe to the right turns back a page with the slide effect. */
@RunWith(RobolectricTestRunner.class)
public class BookReaderViewTest {

    @Test
    public void chapterIsPaginatedAndSwipeTurnsBackAPage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The reader SDK's start-up (ReadUIKit.init) makes these calls.
        SharedPreferencesUtil.init(activity.getApplicationContext(), "reader_sp");
        ZQReaderApp.getSingleInstance().init(activity.getApplicationContext());
        // Both singletons are initialized above, before the view is constructed here.
        BookReaderView view = new BookReaderView(activity);
        FrameLayout root = new FrameLayout(activity);
        root.addView(view, new FrameLayout.LayoutParams(480, 800));
        activity.setContentView(root);
        // Bounds and layout are set by hand to the same 480 by 800 the parent gives, so the view
        // has its size before any content is handed to it.
        view.setBounds(480, 800);
        view.layout(0, 0, 480, 800);
        // Selects the page-turn animation that the swipe below goes through.
        view.setAnimType(1);

        PageData data = new PageData();
        StringBuilder text = new StringBuilder();
        // 400 numbered lines, each ending in a newline, make the text much longer than one
        // 800-pixel page, so the page count must exceed one.
        for (int i = 0; i < 400; i++) {
            text.append("第").append(i).append("段，一行读书的文字。\n");
        }
        data.content = text;
        // One TextElement spans the whole buffer, from 0 to its length, so every character belongs
        // to a single element.
        TextElement paragraph = new TextElement();
        paragraph.setContentSb(text);
        paragraph.setStartIndex(0);
        paragraph.setEndIndex(text.length());
        data.addResElement(paragraph);
        data.title = "第一章";
        view.setPageData(data, false, 0, true);
        // Runs whatever the view posted to the main looper, for up to a second, before the page
        // count and current page are read.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(view.getPageNums() > 1);
        int first = view.getCurrentPage();
        // Opening past page one leaves a previous page for the swipe to return to.
        assertTrue(first > 1);

        long t = SystemClock.uptimeMillis();
        // All four events share down time t. The drag goes from x 80 to 380 at a fixed y 400, in
        // 150-pixel steps over 150 ms. That is a rightward swipe, which must turn back one page.
        view.touchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 80, 400, 0));
        view.touchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 230, 400, 0));
        view.touchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 380, 400, 0));
        view.touchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 380, 400, 0));
        // Gives the page-turn animation time to finish before the current page is checked.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(first - 1, view.getCurrentPage());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aBitmapDrawnAwayFromTheCornerIsStretchedWhole() {
        // A 2x2 opaque red source. Drawn into a 4x4 rectangle at (4,4), it must scale up to cover
        // the whole lower-right quarter of the 8x8 page, from (4,4) to (7,7).
        Bitmap red = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        Bitmap page = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        BitmapUtil.drawBitmap(new Canvas(page), red, 4, 4, 4, 4, null);
        assertEquals(Color.RED, page.getPixel(4, 4));
        assertEquals(Color.RED, page.getPixel(7, 7));
        // The pixel just outside, at (3,3), keeps the 0 of a freshly created ARGB_8888 bitmap.
        assertEquals(0, page.getPixel(3, 3));
    }
}
