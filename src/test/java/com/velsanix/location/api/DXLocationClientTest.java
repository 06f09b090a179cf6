/*
 * Runs DXLocationClient in Robolectric with Bluetooth LE enabled and scan and fine-location
 * permissions granted. Each test writes a location.json under the SDK root path, and its
 * indoorLocationMethod picks the locator. startClient builds a client with a gcj02 option for one
 * building and a listener that records callbacks as strings in events. It then starts the client
 * and drains the main looper. Tests feed the active providers raw BLE scan callbacks, sensor
 * events, replayed log records, a simulated GPS fix or the AOA server's stream, then compare what
 * reaches the listener. Providers and locators are shared singletons, so tearDown destroys the
 * client and clears the replay flag after every test.
 */
package com.velsanix.location.api;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;

import androidx.test.core.app.ApplicationProvider;

import com.velsanix.foundation.api.DXSDK;
import com.velsanix.foundation.entity.DXLocation;
import com.velsanix.foundation.utils.AppConfig;
import com.velsanix.foundation.utils.SystemConfig;
import com.velsanix.foundation.entity.BuildingInfo;
import com.velsanix.location.provider.DXBLEProvider;
import com.velsanix.location.provider.GPSProvider;
import com.velsanix.location.provider.SimulateDataProvider;

import server.AoaPositionServer;
import server.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.SensorEventBuilder;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The location client as LiteMapLocationActivity runs it: initialize with the activity and an
 * option, a listener, startLocation; the building's location.json picks the locator.
 */
@RunWith(RobolectricTestRunner.class)
public class DXLocationClientTest {

    /**
     * Used both in the option and in the path and body of location.json, so the client finds the
     * config for the building it was given.
     */
    static final String BDID = "B000A11DPJ";

    Application app;
    Activity activity;
    /**
     * Recorded callbacks are appended in arrival order; tests assert on both content and position.
     */
    final List<String> events = new ArrayList<>();
    DXLocationClient client;

    @Before
    public void setUp() throws Exception {
        app = ApplicationProvider.getApplicationContext();
        DXSDK.init(app);
        // Permissions, the LE feature and an enabled default adapter are all set before any client
        // starts.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Replay stays off unless a test turns it on.
        AppConfig.getInstance().mReplaySensorLog = false;
    }

    void writeLocationConfig(String method) throws Exception {
        // The path is root path + map_data/ + token + /location/ + BDID, so it depends on the
        // token held in AppConfig when the test runs.
        File dir = new File(SystemConfig.getInstance().getRootPath() + "map_data/"
                + AppConfig.getInstance().getToken() + "/location/" + BDID);
        // Passes whether the directory is left from an earlier test or is created now.
        assertTrue(dir.isDirectory() || dir.mkdirs());
        try (FileWriter w = new FileWriter(new File(dir, "location.json"))) {
            // Only bdid and indoorLocationMethod are written; the method string is what the tests
            // vary.
            w.write("{\"bdid\":\"" + BDID + "\",\"indoorLocationMethod\":\"" + method + "\"}");
        }
    }

    /** The providers and locators are singletons: each test stops its client, as the activity's onDestroy does. */
    @After
    public void tearDown() {
        // Without this, the singleton providers would keep this test's listener and state into the
        // next test.
        client.destory();
        AppConfig.getInstance().mReplaySensorLog = false;
    }

    DXLocationClient startClient() {
        client = new DXLocationClient();
        DXLocationClientOption option = new DXLocationClientOption();
        // gcj02 makes reported coordinates come back converted, which the GPS test checks against
        // its WGS-84 fix.
        option.setCoordsType("gcj02");
        option.setBDID(BDID);
        client.initialize(activity, option);
        client.setLocationListener(new DXLocationListener() {
            public void onStartLocationSuccessful() { events.add("started"); }
            public void onStartLocationFailed(int errorCode) { events.add("failed " + errorCode); }
            public void onLocationChanged(DXLocation location) { events.add("location " + location.longitude); }
            // Only the callbacks the tests assert on add to events; region and beacon-device
            // callbacks record nothing.
            public boolean onCreate() { return false; }
            public void onBeaconDataUpdated(DXBeaconDevice beaconDevice) { }
            public void onSensorDataUpdated(String data) { events.add(data); }
            public void onDidEnterRegion(String regionID) { }
            public void onDidExitRegion(String regionID) { }
        });
        client.startLocation();
        // Draining the main looper lets start-up work posted there report started or failed before
        // the test reads events.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return client;
    }

    /**
     * Builds a 30-byte advertisement: a fixed prefix, zeros, major and minor in bytes 25 to 28,
     * and a last byte at 29. With major 0x00A1 and minor 0x0010, that is 161 and 16, which the
     * test expects back as fid 161_16.
     */
    static byte[] iBeacon(int major, int minor) {
        byte[] r = new byte[30];
        byte[] head = {2, 1, 6, 0x1A, (byte) 0xFF, 0x4C, 0, 2, 0x15, (byte) 0xFD, (byte) 0xA5};
        System.arraycopy(head, 0, r, 0, head.length);
        // Each value is stored high byte first; the (byte) cast keeps only the low 8 bits.
        r[25] = (byte) (major >> 8); r[26] = (byte) major;
        r[27] = (byte) (minor >> 8); r[28] = (byte) minor;
        r[29] = (byte) 0xC5;
        return r;
    }

    @Test
    public void bleScansAndHeadingReachTheListenerAsSensorData() throws Exception {
        writeLocationConfig("sensor_data");
        SensorManager sm = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        // Both sensors are registered before startClient, so they exist when the client starts.
        shadowOf(sm).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        shadowOf(sm).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION));
        startClient();
        assertTrue(events.toString(), events.contains("started"));

        Sensor orientation = sm.getDefaultSensor(Sensor.TYPE_ORIENTATION);
        // Heading 90 arrives before any scan, so the later beacon batch carries heading 90.0.
        shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(orientation).setValues(new float[]{90f, 0f, 0f}).setTimestamp(1).build());
        // scan results as the Bluetooth stack hands them to the provider's scan callback (the
        // provider keeps the adapter of the context it was first given, so that is the one it scans on)
        BluetoothAdapter.LeScanCallback cb = ReflectionHelpers.getField(DXBLEProvider.getInstance(), "leScanCallback");
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55");
        // batches are cut every 1000 ms from start(); the window starts at the first scan here
        ReflectionHelpers.setField(DXBLEProvider.getInstance(), "mLastUpdateTime", System.currentTimeMillis());
        // First reading of the beacon, at -60; a second reading at -70 follows after the window.
        cb.onLeScan(device, -60, iBeacon(0x00A1, 0x0010));
        // Sleeping past 1000 ms puts the second scan after the window closes. The batch then
        // reports both readings as rssi -65, the mean of -60 and -70.
        Thread.sleep(1100);
        cb.onLeScan(device, -70, iBeacon(0x00A1, 0x0010));
        shadowOf(android.os.Looper.getMainLooper()).idle();

        String beacons = null;
        for (String e : events) {
            if (e.contains("\"beacon\"")) beacons = e;
        }
        // Position 1 is the first callback after started, which must be the heading record; the
        // beacon batch is found by searching instead.
        assertTrue(events.toString(), events.get(1).startsWith("[{\"type\":\"heading\",\"data\":{\"heading\":90.0,"));
        assertTrue(events.toString(), beacons != null && beacons.contains("{\"fid\":\"161_16\",\"rssi\":\"-65\"}")
                && beacons.contains("\"heading\":90.0"));
    }

    @Test
    public void gpsOffAndDeclinedReportsCode2() throws Exception {
        writeLocationConfig("sensor_data");
        LocationManager lm = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        // With location services off, the client shows a dialog; its negative button declines
        // turning them on.
        shadowOf(lm).setLocationEnabled(false);
        startClient();
        android.app.AlertDialog dialog = (android.app.AlertDialog) org.robolectric.shadows.ShadowAlertDialog.getLatestDialog();
        dialog.getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Declining yields only failed 2 and no started, so the whole list is compared.
        assertEquals("[failed 2]", events.toString());
    }

    @Test
    public void replayedRecordsReachTheListenerAsSensorData() throws Exception {
        writeLocationConfig("sensor_data");
        startClient();
        // records as the sensor log replay hands them over: an orientation sample, then a BLE batch
        SimulateDataProvider.onSimulateDataUpdate("{\"type\":4,\"data\":[{\"datetime\":5000,\"values\":\"180.5,0,0\"}]}");
        // Two readings of the same beacon as in the BLE test arrive as one batch. It reports rssi
        // -75, the mean of -70 and -80, with t 6100 from the later reading and the heading 180.5
        // set just before.
        SimulateDataProvider.onSimulateDataUpdate("{\"type\":1,\"data\":["
                + "{\"mac\":\"FDA500A10010\",\"rssi\":-70,\"datetime\":6000},"
                + "{\"mac\":\"FDA500A10010\",\"rssi\":-80,\"datetime\":6100}]}");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Comparing the whole list also proves nothing else was emitted.
        assertEquals("[started, [{\"type\":\"heading\",\"data\":{\"heading\":180.5,\"t\":5000}}], "
                + "[{\"type\":\"beacon\",\"data\":{\"beacons\":[{\"fid\":\"161_16\",\"rssi\":\"-75\"}],\"heading\":180.5,\"t\":6100}}]]",
                events.toString());
    }

    @Test
    public void replayedRecordWithoutValuesIsSkipped() throws Exception {
        writeLocationConfig("sensor_data");
        startClient();
        // A record with no values produces no heading event, and the next record still goes
        // through, so only 90.5 appears.
        SimulateDataProvider.onSimulateDataUpdate("{\"type\":4,\"data\":[{\"datetime\":4000}]}");
        SimulateDataProvider.onSimulateDataUpdate("{\"type\":4,\"data\":[{\"datetime\":5000,\"values\":\"90.5,0,0\"}]}");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("[started, [{\"type\":\"heading\",\"data\":{\"heading\":90.5,\"t\":5000}}]]", events.toString());
    }

    @Test
    public void replayWithoutTheNativeSimulatorFailsToStart() throws Exception {
        writeLocationConfig("sensor_data");
        // With replay on, the client needs the native simulator, which is absent here. So the
        // listener gets only the failure with ERROR_ENGINE_UNAVAILABLE and never started.
        AppConfig.getInstance().mReplaySensorLog = true;
        startClient();
        assertEquals("[failed " + DXLocationClient.ERROR_ENGINE_UNAVAILABLE + "]", events.toString());
    }

    @Test
    public void gpsFixBecomesAnOutdoorLocationInGcj02() throws Exception {
        writeLocationConfig("ble_tri");
        BuildingInfo building = new BuildingInfo();
        building.setBdid(BDID);
        building.setLocationStr("116.3221,39.9436,0.001");
        // The building goes into the shared bdlist, and is removed once the fix is processed so
        // later tests do not see it.
        AppConfig.getInstance().bdlist.add(building);
        final List<DXLocation> outdoor = new ArrayList<>();
        startClient();
        // Added after start, so it receives only results from the fix simulated below.
        client.addOutdoorLocationChangedListener(new DXLocationClient.DXLocationChangedListener() {
            public void onIndoorLocationSucceed(String bdid) { }
            public void onIndoorLocationFailed() { }
            public void onOutdoorLocationResultChanged(DXLocation location) { outdoor.add(location); }
        });
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLongitude(116.3000);
        fix.setLatitude(39.9000);
        fix.setAccuracy(8f);
        fix.setTime(System.currentTimeMillis());
        // the provider listens on the location service of the context it was first given
        LocationManager lm = (LocationManager) GPSProvider.getInstance().mContext.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).simulateLocation(fix);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        AppConfig.getInstance().bdlist.remove(building);

        assertEquals(events.toString(), "started", events.get(0));
        // The single fix gives exactly one outdoor result, and the same longitude also reached the
        // main listener.
        assertEquals(1, outdoor.size());
        DXLocation location = outdoor.get(0);
        assertTrue(events.toString(), events.contains("location " + location.longitude));
        assertEquals(false, location.isIndoor());
        assertEquals(false, location.isEmpty());
        assertEquals(8.0, location.Accuracy, 1e-9);
        // GCJ-02 lies east and north of WGS-84 around Beijing
        assertEquals(116.3062, location.longitude, 0.0005);
        // The fix 116.3000, 39.9000 must come back about +0.0062 east and +0.0014 north, within
        // 0.0005.
        assertEquals(39.9014, location.latitude, 0.0005);
    }

    @Test
    public void aoaPositionsStreamedByTheServerReachTheListener() throws Exception {
        // The AOA locator needs both servers; finally stops them even when an assertion fails.
        StandInServer.start();
        AoaPositionServer.start();
        try {
            writeLocationConfig("aoa");
            startClient();
            String aoa = null;
            // Polls up to 100 times at 100 ms, about ten seconds, draining the looper each time
            // until an aoa event appears.
            for (int i = 0; i < 100 && aoa == null; i++) {
                Thread.sleep(100);
                shadowOf(android.os.Looper.getMainLooper()).idle();
                for (String e : events) {
                    if (e.startsWith("[{\"type\":\"aoa\"")) aoa = e;
                }
            }
            assertEquals("started", events.get(0));
            // the first point of the stand-in's track (stubs/server/aoa.json)
            assertTrue(events.toString(), aoa != null && aoa.startsWith("[{\"type\":\"aoa\",\"data\":{\"longitude\":116.3221,"
                    + "\"latitude\":39.9436,\"floorId\":\"F1\",\"bdid\":\"B000A11DPJ\",\"timeStamp\":"));
        } finally {
            // Stops the client before the servers it reads from are shut down.
            client.destory();
            AoaPositionServer.stop();
            StandInServer.stop();
        }
    }
}
