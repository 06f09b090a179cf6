/*
 * Opens AtlasReadActivity with the extras for resource 503 at chapter 9301 and page 2. It then
 * waits until the pager holds three pictures and checks that the pager and the page label both
 * start at the recorded page.
 */
package com.mellalix.readsdk.ui.reader.activity;

import android.content.Intent;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;
import androidx.viewpager.widget.ViewPager;

import com.mellalix.readsdk.R;
import com.mellalix.readsdk.ReadSdkStart;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Pending: AtlasReadActivity is in the reader SDK's compile cycle (IntentUtil), still excluded. */
@RunWith(RobolectricTestRunner.class)
public class AtlasReadActivityTest {

    @BeforeClass
    public static void up() throws Exception {
        StandInServer.start();
    }

    @AfterClass
    public static void down() {
        StandInServer.stop();
    }

    @Test
    public void atlasOpensAtTheRecordedPicture() throws Exception {
        ReadSdkStart.start();
        // the extras IntentUtil.gotoReadAct passes for resType 3
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), AtlasReadActivity.class)
                .putExtra("resId", 503L).putExtra("resName", "图集").putExtra("chapterId", 9301L).putExtra("pageNum", 2);
        // setup() takes the activity through create, start and resume, so whatever it loads on
        // creation is already under way before the await.
        ActivityController<AtlasReadActivity> controller = Robolectric.buildActivity(AtlasReadActivity.class, intent).setup();
        AtlasReadActivity activity = controller.get();
        ViewPager pager = activity.findViewById(R.id.vp_atlas);
        assertTrue(ReadSdkStart.await(() -> pager.getAdapter().getCount() == 3));
        // Pages count from 1 in the extras and the label but from 0 in the pager, so pageNum 2
        // gives item 1 and, with three pictures, the label 2/3.
        assertEquals(1, pager.getCurrentItem());
        assertEquals("2/3", ((TextView) activity.findViewById(R.id.tv_atlas_page)).getText().toString());
    }
}
