/*
 * Tests NewReaderActivity started with index 0 and flag 0 over the static ProvideData.ibLists
 * list. With a one-article list, the reader shows the article page, the comment heading image has
 * a drawable, and the first menu item closes the reader. With no list, the activity finishes at
 * once. Because the list is static, each test sets it and tearDown clears it.
 */
package com.bratevel.phone.activity;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.test.core.app.ApplicationProvider;

import com.bratevel.mobileforcamera.reader.R;
import com.bratevel.phone.bean.ListItemSubBean;
import com.bratevel.phone.util.ProvideData;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;

/** Article reader, started as OpenTargetActivityUtils.openNewSweepReaderActivity starts it. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class NewReaderActivityTest {

    @After
    public void tearDown() {
        // Clearing the static list keeps one test's articles from leaking into the next.
        ProvideData.ibLists = null;
    }

    /**
     * setup takes the activity through create to resume and makes it visible before the test looks
     * at its views.
     */
    private ActivityController<NewReaderActivity> start() {
        Intent it = new Intent(ApplicationProvider.getApplicationContext(), NewReaderActivity.class);
        it.putExtra("index", 0);
        it.putExtra("flag", 0);
        return Robolectric.buildActivity(NewReaderActivity.class, it).setup();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // images decoded as on a device
    public void opensTheArticlePageAndItsBackButtonClosesTheReader() {
        ListItemSubBean item = new ListItemSubBean();
        item.aid = "a1";
        item.title = "First article";
        ProvideData.ibLists = new ArrayList<>();
        ProvideData.ibLists.add(item);
        NewReaderActivity activity = start().get();
        // Idling runs the work posted during setup before the page is looked up.
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        View page = activity.findViewById(R.id.new_scroll_reader_layout);
        assertNotNull(page);
        // the comments' heading mark is tinted from its image (a bitmap, or the mark stays empty)
        assertNotNull(((ImageView) page.findViewById(R.id.comment_reader_title_pic)).getDrawable());
        // The first menu item acts as the back button and must finish the activity.
        page.findViewById(R.id.menu_linear_one_rl).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void closesWhenThereIsNoArticleList() {
        // The list is set here explicitly rather than relying on tearDown, since the order of
        // tests is not fixed.
        ProvideData.ibLists = null;
        assertTrue(start().get().isFinishing());
    }
}
