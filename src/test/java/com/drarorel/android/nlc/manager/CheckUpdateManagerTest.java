package com.drarorel.android.nlc.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.drarorel.android.nlc.bean.UpdateInfo;
import com.drarorel.android.nlc.utils.SPUtil;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class CheckUpdateManagerTest {
    private static final String APK = "http://downloads.example/app/nlc.apk";
    private static UpdateServer server;
    private UpdateInfo info;
    private Boolean hasNew;
    private String failure;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new UpdateServer();
    }

    @AfterClass
    public static void stopServer() {
        server.close();
    }

    @Before
    public void clearFile() {
        server.versionXml = null;
    }

    /** Runs the check the way the settings screen does and waits for its callback. */
    private void check(boolean isAuto) {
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
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
        }
    }

    @Test
    public void offersTheServedVersionOnlyWhenItIsNewer() {
        server.versionXml = UpdateServer.versionFile(2, "2.0", APK);
        check(false);
        assertTrue(hasNew);
        assertEquals(2, info.getVersion_code());
        assertEquals("2.0", info.getVersion_name());
        assertEquals(APK, info.getUrl());

        server.versionXml = UpdateServer.versionFile(1, "1.0", APK);
        check(false);
        assertFalse(hasNew);
    }

    @Test
    public void startUpCheckSkipsAVersionTheUserMuted() {
        server.versionXml = UpdateServer.versionFile(3, "3.0", APK);
        SPUtil.getInstance().putInt("version_code_no_remind", 3);
        check(true);
        assertFalse(hasNew);
        check(false);
        assertTrue(hasNew);
    }

    @Test
    public void missingOrBrokenVersionFileFails() {
        check(false);
        assertNotNull(failure);
        server.versionXml = "<update><version_name>9</version_name></update>";
        check(false);
        assertNotNull(failure);
    }
}
