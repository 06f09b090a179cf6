/*
 * Turns on point logging in LiteMapLocationActivity, feeds two simulated GPS fixes through the
 * platform LocationManager, and reads back the CSV file the activity writes. Permissions,
 * Bluetooth LE support, the indoor method and the replay switch are all set before the activity is
 * built. The fixes are sent only after the activity has created its location client. The test then
 * checks the file's line count and the fields of each line.
 */
package com.belnezo.location.demo;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.velsanix.foundation.api.DXPermissionVerifyHelper;
import com.velsanix.foundation.utils.AppConfig;
import com.velsanix.location.api.DXLocationConfig;
import com.velsanix.location.provider.GPSProvider;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import server.StandInServer;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Point logging of LiteMapLocationActivity: with logPoints on (off in the source), each fix the
 * location client reports is drawn on the map and appended to a CSV file at the root of external
 * storage.
 */
@RunWith(RobolectricTestRunner.class)
public class LiteMapPointLoggingTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // This runs once for the whole class, and stopServer shuts the server down after the last
        // test.
        StandInServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StandInServer.stop();
    }

    @Test
    public void eachFixIsAppendedToTheCsvFile() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        // The permissions are granted before the activity is built, so they are in place when it
        // starts.
        shadowOf(app).grantPermissions(DXPermissionVerifyHelper.PERMISSIONS_REQUEST_STORAGE_33);
        shadowOf(app).grantPermissions(DXPermissionVerifyHelper.PERMISSIONS_REQUEST_LOCATION);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // the activity names no building, so the locator is the one the loaded location config names
        DXLocationConfig.getInstance().mIndoorLocationMethod = "ble_tri";
        AppConfig.getInstance().mReplaySensorLog = false;

        ActivityController<LiteMapLocationActivity> controller = Robolectric.buildActivity(LiteMapLocationActivity.class).setup();
        LiteMapLocationActivity activity = controller.get();
        // The flag is set by reflection right after setup, before the polling below lets location
        // start, so it is already on when fixes arrive.
        ReflectionHelpers.setField(activity, "logPoints", true);
        // the map starts once the SDK's config has come from the server, and starts location then
        for (int i = 0; i < 200 && ReflectionHelpers.getField(activity, "mLocationClient") == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        // The LocationManager comes from GPSProvider's own context, so the simulated fixes reach
        // the same manager that provider uses.
        LocationManager lm = (LocationManager) GPSProvider.getInstance().mContext.getSystemService(Context.LOCATION_SERVICE);
        // Two fixes 0.001 degrees of longitude apart at the same latitude, each with 5 m accuracy,
        // should give two CSV lines.
        for (double lng : new double[]{116.3000, 116.3010}) {
            Location fix = new Location(LocationManager.GPS_PROVIDER);
            fix.setLongitude(lng);
            fix.setLatitude(39.9000);
            fix.setAccuracy(5f);
            fix.setTime(System.currentTimeMillis());
            fix.setElapsedRealtimeNanos(android.os.SystemClock.elapsedRealtimeNanos());
            shadowOf(lm).simulateLocation(fix);
            // GPS updates are asked for at most every 2 s
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        }
        // The file is read only after the activity has gone through pause, stop and destroy.
        controller.pause().stop().destroy();

        // Only files named points_ followed by .csv at the root of external storage match, and one
        // is expected for the one activity run.
        File[] csv = Environment.getExternalStorageDirectory().listFiles((dir, name) -> name.startsWith("points_") && name.endsWith(".csv"));
        assertEquals(1, csv.length);
        List<String> lines = Files.readAllLines(csv[0].toPath());
        assertEquals(lines.toString(), 2, lines.size());
        // Each line has four comma-separated fields; the first three are longitude, latitude and
        // accuracy.
        String[] first = lines.get(0).split(",");
        assertEquals(4, first.length);
        // The logged coordinates are not the raw fix: 116.3000 and 39.9000 appear as about
        // 116.3062 and 39.9014, an offset of roughly 0.0062 and 0.0014, checked within 0.0005.
        assertEquals(116.3062, Double.parseDouble(first[0]), 0.0005);
        assertEquals(39.9014, Double.parseDouble(first[1]), 0.0005);
        assertEquals("5.0", first[2]);
        // The second fix, at 116.3010 plus the same offset of about 0.0062, gives 116.3072, which
        // starts with 116.307.
        assertTrue(lines.get(1).startsWith("116.307"));
    }
}
