/*
 * Checks that HomePicActivity, once the reader SDK has loaded its channel navigation, starts the
 * SDK's AtlasActivity for one channel and finishes itself.
 */
package com.drarorel.android.nlc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.mellalix.readsdk.ReadCache;
import com.mellalix.readsdk.ReadSdkStart;
import com.mellalix.readsdk.ui.atlas.AtlasActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.StandInServer;

/** The resource tab's picture books entry hands over to the reader SDK's picture channel home. */
@RunWith(RobolectricTestRunner.class)
public class HomePicActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StandInServer.stop();
    }

    @Test
    public void picturesOpenTheSdksPictureChannelHome() throws Exception {
        ReadSdkStart.start(); // as the guide screen starts the reader SDK, which then fetches its channels
        // ReadSdkStart.await returns whether the condition came true, so the test fails here if
        // the navigation list is still null.
        assertTrue(ReadSdkStart.await(() -> ReadCache.getSiteNavEties() != null));
        HomePicActivity pictures = Robolectric.buildActivity(HomePicActivity.class).setup().get();
        // Idles the main looper so work the screen posted during setup runs before its started
        // intent is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent next = shadowOf(pictures).getNextStartedActivity();
        assertEquals(AtlasActivity.class.getName(), next.getComponent().getClassName());
        // The channel arrives as a long extra, and the default 0 keeps a missing extra from
        // matching.
        assertEquals(3143L, next.getLongExtra("navRelationId", 0));
        // isFinishing shows the screen only hands over and does not stay open.
        assertTrue(pictures.isFinishing());
    }
}
