package com.velsanix.location.download;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.test.core.app.ApplicationProvider;

import com.autonavi.indoor.location.JNIWrapper;
import com.velsanix.location.api.DXLocationConfig;
import com.velsanix.location.constant.Configuration;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The fingerprint download as DXWifiFPLocator starts it: DownloadManager.init with the building's
 * configuration, then download(building, any network, result handler), against the stand-in
 * fingerprint server (location.example, data.json "fingerprints").
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StandInServer.stop();
    }

    /** Runs the download of one building and returns the result messages as "what/arg1/arg2/obj" until both radios end. */
    static List<String> download(String bdid) throws Exception {
        Context app = ApplicationProvider.getApplicationContext();
        DXLocationConfig.getInstance().setContext(app);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The download is started with network type 0 (any network), and the shadow connectivity
        // manager is given a connected WiFi network for it to see.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        final List<String> results = new ArrayList<>();
        // The handler runs on the main looper, so results are only added when the test idles that
        // looper, on the test thread.
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // For example "602/0/1/B000A11DPJ"; a null obj shows as "null".
                results.add(msg.what + "/" + msg.arg1 + "/" + msg.arg2 + "/" + msg.obj);
            }
        };
        DownloadManager.getInstance().init(new Configuration.Builder(app)
                .setSqlitePath(app.getFilesDir() + "/IndoorLocating").build());
        DownloadManager.getInstance().download(bdid, 0, handler);
        // Polls at most 100 times 100 ms, about 10 s, until both radios (arg2 1 and 2) have sent
        // 602. On timeout it returns what arrived, and the callers' asserts print it.
        for (int i = 0; i < 100 && count(results, "602/") < 2; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return results;
    }

    /**
     * Counts by prefix only, so a 602 with any result code counts as the end of a radio.
     */
    static int count(List<String> results, String prefix) {
        int n = 0;
        for (String r : results) {
            if (r.startsWith(prefix)) n++;
        }
        return n;
    }

    @Test
    public void buildingFingerprintsAreDownloadedAndSaved() throws Exception {
        List<String> results = download("B000A11DPJ");
        // per radio (arg2 1 BLE, 2 WiFi): MAC list (600), one batch saved (1604), complete (602)
        for (int radio = 1; radio <= 2; radio++) {
            assertTrue(results.toString(), results.contains("600/0/" + radio + "/B000A11DPJ"));
            assertTrue(results.toString(), results.contains("1604/101/" + radio + "/B000A11DPJ"));
            assertTrue(results.toString(), results.contains("602/0/" + radio + "/B000A11DPJ"));
        }
        // the saved version record: version, algorithm, index, MAC count, then each MAC
        ByteBuffer ble = ByteBuffer.wrap(JNIWrapper.jniLoadFingerVersion(1, "B000A11DPJ"));
        assertEquals(3, ble.getInt());
        assertEquals(1, ble.getInt());
        // The index is skipped without an assert.
        ble.getInt();
        assertEquals(2, ble.getInt());
        // For WiFi only the version, 2, is checked.
        assertEquals(2, ByteBuffer.wrap(JNIWrapper.jniLoadFingerVersion(2, "B000A11DPJ")).getInt());
    }

    @Test
    public void aBuildingWithoutFingerprintsEndsWithNothingToDownload() throws Exception {
        List<String> results = download("B000UNKNOWN");
        assertTrue(results.toString(), results.contains("602/" + DownloadManager.CODE_NOTHING + "/1/B000UNKNOWN"));
        assertTrue(results.toString(), results.contains("602/" + DownloadManager.CODE_NOTHING + "/2/B000UNKNOWN"));
        // With nothing to download, no version record is saved, so the load gives an empty array.
        assertEquals(0, JNIWrapper.jniLoadFingerVersion(1, "B000UNKNOWN").length);
    }
}
