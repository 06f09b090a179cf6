/*
 * Starts the local server once, looks up reader01 in its users table and issues a token that the
 * test hands to the memory SDK. The test then runs the main looper until the user is loaded. It
 * builds the main screen from the intent that Router queued and waits for its pager's adapter.
 * Then it checks the shown name and that a bus event moves the pager.
 */
package com.calvemex.common.base.activity;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;
import androidx.viewpager.widget.ViewPager;

import cn.pelrito.memory.R;
import cn.pelrito.memory.app.Memory;
import cn.pelrito.memory.app.Router;
import cn.pelrito.memory.main.activity.MainActivity;
import cn.pelrito.memory.main.event.HomeViewPagerEvent;
import cn.pelrito.memory.main.model.UserModel;

import com.calvemex.common.base.component.RxBus;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The memory SDK's base screens and network layer, as the host starts the SDK: the user is loaded
 * through the request builder with the host's token, the main screen binds its layout and menu,
 * and the home page is set up lazily with a presenter that hears the event bus.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseScreensTest {

    /**
     * Set in startServer and read by the test: the server's user record and the token issued for
     * it.
     */
    private static JSONObject user;
    private static String token;

    @BeforeClass
    public static void startServer() throws IOException {
        StandInServer server = StandInServer.start();
        user = server.store().find("users", "account", "reader01");
        token = server.store().issueToken(user);
    }

    @AfterClass
    public static void stopServer() {
        StandInServer.stop();
    }

    /**
     * Polls up to 500 times, running the main looper and sleeping 10 ms each round (about 5 s); on
     * timeout it returns silently, so the following assertion reports the failure.
     */
    private static void idleUntil(java.util.concurrent.Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 500 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void mainScreenShowsTheUserAndItsHomePageFollowsTheBus() throws Exception {
        final Application app = ApplicationProvider.getApplicationContext();
        Memory.init(app).setLoginToken(token, "");
        idleUntil(() -> UserModel.getUserInfo(app) != null);
        assertNotNull(UserModel.getUserInfo(app));

        Router.startMemory(app);
        // Router only records the start under Robolectric; the queued intent is replayed here to
        // build the real activity.
        Intent intent = shadowOf(app).getNextStartedActivity();
        final MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        idleUntil(() -> ((ViewPager) main.findViewById(R.id.content_vp)).getAdapter() != null);

        assertEquals(user.optString("username"), ((TextView) main.findViewById(R.id.user_name_tv)).getText().toString());
        ViewPager pager = main.findViewById(R.id.content_vp);
        assertEquals(3, pager.getAdapter().getCount());
        RxBus.getDefault().post(new HomeViewPagerEvent(2));
        // Runs the main looper so that whatever the post queued there is done before the pager is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, pager.getCurrentItem());
    }
}
