package com.drarorel.android.nlc.person.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.drarorel.android.nlc.R;
import com.drarorel.android.nlc.okhttp.OkHttpUtil;
import com.squareup.okhttp.Dispatcher;
import com.squareup.okhttp.OkHttpClient;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;

import server.StandInServer;

/** Registering a reader account on RegisterActivity's fast-registration page. */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {
    /**
     * Shared by both tests; its store is read to get the codes and to check which accounts were
     * created.
     */
    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StandInServer.stop();
    }

    private static void type(RegisterActivity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Fills the fast-registration form for the phone number, with the code the server sent, and sends it. */
    private static void register(RegisterActivity a, String phone) throws Exception {
        ShadowLooper.idleMainLooper();
        type(a, R.id.phone_num, phone);
        a.findViewById(R.id.getcode).performClick();
        // Polls up to 300 times, 20 ms apart (about 6 seconds), idling the main looper each time
        // so the reply to the code request gets handled; if no code is stored by then, the next
        // line fails on the null row.
        for (int i = 0; i < 300 && server.store().find("codes", "mobile", phone) == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        type(a, R.id.phone_code, server.store().find("codes", "mobile", phone).optString("code"));
        type(a, R.id.pwd, "abc12345");
        type(a, R.id.pwd_ensure, "abc12345");
        ((CheckBox) a.findViewById(R.id.cb_sure)).setChecked(true);
        a.findViewById(R.id.register).performClick();
    }

    @Test
    public void fastRegistrationCreatesTheAccountAndLogsIn() throws Exception {
        RegisterActivity a = Robolectric.buildActivity(RegisterActivity.class).setup().visible().get();
        register(a, "13900000009");
        // Waits the same way as the code polling, about 6 seconds at most, for the screen to
        // finish.
        for (int i = 0; i < 300 && !a.isFinishing(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(a.isFinishing());
        JSONObject user = server.store().find("users", "mobile", "13900000009");
        assertNotNull(user);
        assertEquals("abc12345", user.getString("password"));
        Intent login = shadowOf(a).getNextStartedActivity();
        assertEquals(LogInActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("13900000009", login.getStringExtra("UserName"));
        assertEquals("abc12345", login.getStringExtra("Pwd"));
    }

    /** The reader leaves the screen before the registration reply is back: the reply is dropped. */
    @Test
    public void aRegistrationReplyAfterTheReaderLeftIsDropped() throws Exception {
        ActivityController<RegisterActivity> screen = Robolectric.buildActivity(RegisterActivity.class).setup().visible();
        register(screen.get(), "13900000010");
        screen.pause().stop().destroy();
        // Reads OkHttpUtil's private client by reflection so the test can watch its dispatcher's
        // running calls.
        Field client = OkHttpUtil.class.getDeclaredField("client");
        client.setAccessible(true);
        Dispatcher calls = ((OkHttpClient) client.get(OkHttpUtil.getInstance())).getDispatcher();
        // The main looper is not idled here, so a reply posted to the main thread stays queued
        // until after the screen is destroyed; the wait ends once the account exists and no call
        // is running.
        for (int i = 0; i < 300 && (server.store().find("users", "mobile", "13900000010") == null || calls.getRunningCallCount() > 0); i++) {
            Thread.sleep(20);
        }
        assertEquals(0, calls.getRunningCallCount());
        // Runs any queued reply now, after destroy, so the next assertion shows that it started no
        // activity.
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(screen.get()).getNextStartedActivity());
    }
}
