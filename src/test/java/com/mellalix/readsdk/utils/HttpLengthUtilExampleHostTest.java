/*
 * Checks HttpLengthUtil.getContentLength against StandInServer, which runs for the class. The
 * callback writes into an AtomicInteger, where -2 means no answer yet, as opposed to the -1 an
 * unreachable host must produce.
 */
package com.mellalix.readsdk.utils;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.atomic.AtomicInteger;

import server.StandInServer;

import static org.junit.Assert.assertEquals;

/** The reader SDK's length lookup reaches the stand-in server through an example host over HTTPS. */
@RunWith(RobolectricTestRunner.class)
public class HttpLengthUtilExampleHostTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StandInServer.stop();
    }

    @Test
    public void readsTheLengthOfAFileOnAnExampleHost() throws Exception {
        AtomicInteger length = new AtomicInteger(-2);
        // the release of stubs/server/data.json whose package is 4096 bytes
        HttpLengthUtil.getContentLength("https://app.library.example/apkupdate/nlc-1.0.0.apk", length::set);
        // The loop tries at most 100 times with 50 ms sleeps, about 5 s in all. idleMainLooper
        // runs any tasks posted to Robolectric's main looper, so a callback delivered there is not
        // left waiting.
        for (int i = 0; i < 100 && length.get() == -2; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(4096, length.get());
    }

    @Test
    public void anUnreachableHostAnswersAnUnknownLength() throws Exception {
        AtomicInteger length = new AtomicInteger(-2);
        HttpLengthUtil.getContentLength("https://nowhere.invalid/nlc-1.0.0.apk", length::set);
        for (int i = 0; i < 100 && length.get() == -2; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(-1, length.get());
    }
}
