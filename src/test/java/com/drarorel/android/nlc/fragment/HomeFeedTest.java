/*
 * Opens the main screen on the server StandInServer starts and finds its HomeFragment_V3. It waits
 * for the home content to arrive: librarian modules, two banner ads and the newest notice. Then it
 * clicks the grid item named 馆区导引 on the pager's first page and checks that the started activity
 * is the indoor map. Robolectric records started activities instead of launching them, so the
 * check reads the next started intent.
 */
package com.drarorel.android.nlc.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.belnezo.location.demo.LiteMapLocationActivity;
import com.drarorel.android.nlc.R;
import com.drarorel.android.nlc.activity.MainActivity;
import com.drarorel.android.nlc.griditem.GridModel;
import com.youth.banner.Banner;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import server.StandInServer;

/** The home tab as the main screen shows it: banner, notice ticker, grid pages, librarian modules, and a grid item's screen. */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StandInServer.stop();
    }

    @Test
    public void theHomeTabLoadsItsModulesAndTheGridOpensTheIndoorMap() throws Exception {
        // setup() runs the activity through create, start and resume, so its fragments are
        // attached and have views.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomeFragment_V3 home = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeFragment_V3) {
                home = (HomeFragment_V3) f;
            }
        }
        assertNotNull(home);
        View root = home.getView();
        ViewGroup modules = root.findViewById(R.id.ll_gy);
        // Polls up to 200 × 25 ms, idling the main looper so the server's answer reaches the view.
        for (int i = 0; i < 200 && modules.getChildCount() == 0; i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        assertTrue("librarian modules from the server", modules.getChildCount() > 0);
        Banner<?, ?> banner = root.findViewById(R.id.banner1);
        assertTrue("the server's shown ads", ShelfLogin.until(() -> banner.getRealCount() == 2));
        TextView notice = root.findViewById(R.id.notice_tv);
        assertTrue("the newest notice", ShelfLogin.until(() -> "元旦闭馆通知".equals(notice.getText().toString())));

        ViewPager grid = root.findViewById(R.id.viewpager);
        assertTrue(grid.getAdapter().getCount() > 0);
        // The pager's children are cast to GridView; child 0 is its first page.
        GridView page = (GridView) grid.getChildAt(0); // the pager has already added its first page
        int map = -1;
        // map ends as the index of the last item named 馆区导引, or -1 if the page has none.
        for (int i = 0; i < page.getAdapter().getCount(); i++) {
            if ("馆区导引".equals(((GridModel) page.getAdapter().getItem(i)).getName())) {
                map = i;
            }
        }
        // performItemClick calls the grid's item click listener with the found position; the view
        // argument is null.
        page.performItemClick(null, map, map);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LiteMapLocationActivity.class.getName(), next.getComponent().getClassName());
    }
}
