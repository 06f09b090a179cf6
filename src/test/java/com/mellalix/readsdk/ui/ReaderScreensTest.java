package com.mellalix.readsdk.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.mellalix.readsdk.R;
import com.mellalix.readsdk.ReadSdkStart;
import com.mellalix.readsdk.ui.book.activity.BookActivity;
import com.mellalix.readsdk.widget.category.CategoryView;
import com.obdenix.banner.Banner;
import com.sdk.IntentClient;
import com.sdk.callback.RequestCallback;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The book channel home opened as the main app opens it, and a search from it.
 */
@RunWith(RobolectricTestRunner.class)
public class ReaderScreensTest {

    @BeforeClass
    public static void up() throws Exception {
        StandInServer.start();
    }

    @AfterClass
    public static void down() {
        StandInServer.stop();
    }

    @Test
    public void theBookHomeOpensFromTheMainAppsNavId() throws Exception {
        ReadSdkStart.start();
        // the nav list comes from qrySiteNavList, which the SDK's background init sends after start() returns
        assertTrue(ReadSdkStart.await(() -> com.mellalix.readsdk.ReadCache.getFromNavigationId(3) != null));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        String[] answer = new String[1];
        IntentClient.gotoNavRelationHomeAct(host, 3, new RequestCallback<String>() {
            @Override
            public void onSuccess(String ok) {
                answer[0] = ok;
            }

            @Override
            public void onFailed(int code, String errMsg) {
                answer[0] = errMsg;
            }
        });
        assertEquals("ok", answer[0]);
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(BookActivity.class.getName(), started.getComponent().getClassName());

        BookActivity home = Robolectric.buildActivity(BookActivity.class, started).setup().get();
        Banner banner = home.findViewById(R.id.banner_view);
        CategoryView categories = home.findViewById(R.id.category_view);
        assertTrue(ReadSdkStart.await(() -> banner.getBannerList().size() == 2 && categories.getChildCount() > 0));
        assertEquals(View.VISIBLE, banner.getVisibility());
    }
}
