package com.drarorel.android.nlc.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.drarorel.android.nlc.base.CountryLibraryApplication;
import com.drarorel.android.nlc.event.TimeEvent;
import com.drarorel.android.nlc.utils.LoginDataUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import de.greenrobot.event.EventBus;

@RunWith(RobolectricTestRunner.class)
public class TimerServiceTest {
    /**
     * Filled from the timer's thread through EventBus, so every access holds the list's lock.
     */
    private final List<String> texts = new ArrayList<>();

    /**
     * EventBus finds this handler by its onEvent name once the test registers.
     */
    public void onEvent(TimeEvent event) {
        synchronized (texts) {
            texts.add(event.time);
        }
    }

    /**
     * The SMS-code countdown, started as the login screen starts it after a code was sent: the
     * code button's text counts the seconds down, then turns back to "获取验证码" and the phone
     * number waiting for its code is cleared.
     */
    @Test
    public void countsDownThenOffersANewCode() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        // A three-second countdown keeps the test to a few ticks, and "2s后重新发送" is among them.
        CountryLibraryApplication.time = 3;
        // The phone number waiting for its code, which the finished countdown must clear.
        LoginDataUtils.putRecord(context, "phone", "13800000000");
        // a countdown text another test left sticky on the shared bus would be delivered at once and
        // move the clock a second on while this timer ticks, so that it skips a second
        EventBus.getDefault().removeStickyEvent(TimeEvent.class);
        EventBus.getDefault().register(this);
        ServiceController<TimerService> service =
                Robolectric.buildService(TimerService.class, new Intent(context, TimerService.class)).create();
        service.startCommand(0, 1);
        // the timer ticks on the service's own thread against the shared clock: the clock moves one
        // tick on only once that thread has posted the tick for the current time
        long end = System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(10);
        // Counts the texts already answered with a clock move. The clock moves only after a new
        // text has arrived, so each tick is seen before the next.
        int seen = 0;
        while (!(lastIs("获取验证码") && "".equals(LoginDataUtils.getRecord(context, "phone")))
                && System.currentTimeMillis() < end) {
            synchronized (texts) {
                if (texts.size() > seen) {
                    seen = texts.size();
                    shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
                }
            }
            Thread.sleep(10);
        }
        // Unregistered before asserting so later events on the shared bus do not reach this test
        // object.
        EventBus.getDefault().unregister(this);
        synchronized (texts) {
            assertTrue(texts.toString(), texts.contains("2s后重新发送"));
            assertEquals("获取验证码", texts.get(texts.size() - 1));
        }
        assertEquals("", LoginDataUtils.getRecord(context, "phone"));
    }

    private boolean lastIs(String text) {
        synchronized (texts) {
            return !texts.isEmpty() && text.equals(texts.get(texts.size() - 1));
        }
    }
}
