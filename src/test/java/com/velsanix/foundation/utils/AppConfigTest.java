package com.velsanix.foundation.utils;

import android.content.Context;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.velsanix.foundation.api.DXSDK;
import com.velsanix.foundation.data.DXLocalDataSource;
import com.velsanix.foundation.entity.BuildingInfo;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The SDK set up as the app's Application does, then its config fetched on the map's first use. */
@RunWith(RobolectricTestRunner.class)
public class AppConfigTest {
    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StandInServer.stop();
    }

    /** A config loaded as the map's first use loads it (a fresh one, whatever earlier tests loaded). */
    private static Boolean load(AppConfig config) throws InterruptedException {
        // initialize is expected to report exactly once. Up to 200 × 50 ms = 10 s of sleeping and
        // main-looper idling is allowed, and anything but one result fails.
        final List<Boolean> results = new ArrayList<>();
        config.initialize(results::add);
        for (int i = 0; i < 200 && results.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, results.size());
        return results.get(0);
    }

    @Test
    public void configZipIsDownloadedSignedStoredAndRead() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        // The URL, version, debug flag and token are all set before any AppConfig is made.
        DXSDK.init(context);
        DXSDK.setServerUrl("https://map1a.daxicn.com/proxyDataEngine/appConfig?type=zip&token=");
        DXSDK.setConfigVersion(3);
        DXSDK.setIsDebug(true);

        // a token the server does not know: no config, and nothing stored
        DXSDK.setToken("NOT_A_PROJECT");
        AppConfig unknown = new AppConfig();
        // load returns initialize's result: false for the unknown token, true for the known one.
        assertFalse(load(unknown));
        assertTrue(unknown.getBuildingInfos().isEmpty());

        DXSDK.setToken("YOUR_DAXI_TOKEN");
        AppConfig config = new AppConfig();
        assertTrue(load(config));
        List<BuildingInfo> buildings = config.getBuildingInfos();
        assertEquals(3, buildings.size());
        BuildingInfo main = config.getBuildingInfoByBDID("B000A11DPJ");
        assertEquals("总馆", main.getCn_name());
        // The delta is 1e-9: the coordinates must come through exactly as given.
        assertEquals(116.3245, main.getLongitude(), 1e-9);
        assertEquals(39.9437, main.getLatitude(), 1e-9);
        // The path is relative: map_data/<token>/<bdid>.
        assertEquals("map_data/YOUR_DAXI_TOKEN/B000A11DPJ", main.getPath());
        // The data URL follows the token, ending in "&".
        assertEquals("https://map1a.daxicn.com/proxyDataEngine/data?token=YOUR_DAXI_TOKEN&", config.getConfigUrl());

        // kept in SQLite, not as files
        String root = SystemConfig.getInstance().getRootPath() + "map_data/YOUR_DAXI_TOKEN/";
        // The stored key is still the path that appConfig.json would have as a file under the
        // token's folder.
        assertTrue(DXLocalDataSource.getInstance().getDataString(root + "appConfig/appConfig.json").contains("B000A11DJ3"));
        assertFalse(new File(root + "appConfig").exists());
        assertFalse(new File(root + "appConfig.zip").exists());
    }
}
