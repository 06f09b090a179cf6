/*
 * Tests CheckUpdateManager.checkUpdate against StandInServer, which runs for the whole class.
 * check clears the three result fields and passes a callback that fills them. It then advances the
 * main looper in 50 ms steps until either callback method has run or 10 s have passed.
 * installedVersion changes the versionCode that Robolectric's package manager reports for this
 * app, so the same served release (code 100) can be newer or not.
 */
package com.drarorel.android.nlc.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.drarorel.android.nlc.bean.UpdateInfo;
import com.drarorel.android.nlc.utils.SPUtil;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

import server.StandInServer;

/** The update check against the stand-in server, whose latest release is 1.0.0 (code 100). */
@RunWith(RobolectricTestRunner.class)
public class CheckUpdateManagerTest {
    private UpdateInfo info;
    /**
     * Boolean, not boolean, so null can mean that onSuccess has not been called yet.
     */
    private Boolean hasNew;
    private String failure;

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StandInServer.stop();
    }

    /** Runs the check the way the settings screen does and waits for its callback. */
    private void check(boolean isAuto) {
        // Reset before each call because a test calls check twice, and a value left from the first
        // call would end the wait loop at once.
        info = null;
        hasNew = null;
        failure = null;
        CheckUpdateManager.getInstance().checkUpdate(isAuto, new CheckUpdateManager.CheckUpdateCallBack() {
            @Override
            public void onSuccess(UpdateInfo updateInfo, boolean isHasNewVersion) {
                info = updateInfo;
                hasNew = isHasNewVersion;
            }

            @Override
            public void onFailure(String errMsg) {
                failure = errMsg;
            }
        });
        long end = System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(10);
        while (hasNew == null && failure == null && System.currentTimeMillis() < end) {
            // idleFor moves the looper clock forward and runs the tasks now due, which is how
            // callbacks posted to the main thread arrive.
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
        }
    }

    private static void installedVersion(int code) {
        Application app = ApplicationProvider.getApplicationContext();
        // Changes the PackageInfo kept by the shadow package manager, so the app's next version
        // lookup sees the new code.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = code;
    }

    @Test
    public void offersTheServedVersionOnlyWhenItIsNewer() {
        check(false);
        assertTrue(hasNew);
        assertEquals(100, info.getVersion_code());
        assertEquals("1.0.0", info.getVersion_name());
        assertEquals("https://app.library.example/apkupdate/nlc-1.0.0.apk", info.getUrl());

        // With the installed code raised to 100, the served 100 is no longer greater, so hasNew
        // turns false.
        installedVersion(100);
        check(false);
        assertFalse(hasNew);
    }

    @Test
    public void startUpCheckSkipsAVersionTheUserMuted() {
        // Mutes exactly the served code 100. The automatic check (true) skips it, and the manual
        // check (false) still offers it.
        SPUtil.getInstance().putInt("version_code_no_remind", 100);
        check(true);
        assertFalse(hasNew);
        check(false);
        assertTrue(hasNew);
    }

    @Test
    public void unreachableServerFails() throws Exception {
        // Restarted in finally so the class's later tests, and the stop in AfterClass, find a
        // running server even if the assertion fails.
        StandInServer.stop();
        try {
            check(false);
            assertNotNull(failure);
        } finally {
            StandInServer.start();
        }
    }
}
