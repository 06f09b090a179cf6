/*
 * Drives DownloadUtils.updateMapData against StandInServer, which is started once for the class
 * and stopped after it, and records which state codes reach the map's handler. The handler is
 * bound to the main looper, so its messages are delivered only when waitFor idles that looper
 * between sleeps. Each test first runs AppConfig initialize and waits for its single true
 * callback. The update then reads the root path and user token from SystemConfig, and the asserted
 * store paths are built from those same values.
 */
package com.velsanix.foundation.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A building's map data: fetched when the server has a newer version, else read from the store. */
@RunWith(RobolectricTestRunner.class)
public class DownloadUtilsTest {
    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StandInServer.stop();
    }

    /**
     * Runs up to 200 rounds of 50 ms, about ten seconds, and stops early once the list has an
     * entry. It never fails on timeout, so a missing terminal message shows up later as a wrong
     * state list rather than here.
     */
    private static void waitFor(List<?> results) throws InterruptedException {
        for (int i = 0; i < 200 && results.isEmpty(); i++) {
            Thread.sleep(50);
            // Idling runs the messages queued on the main looper, which is where the handler's
            // posts and the initialize callback land. Without it both lists would stay empty for
            // the whole wait.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The states the map's scene is told of while the building's data is brought up to date. */
    private static List<Integer> update(String bdid) throws InterruptedException {
        final List<Integer> states = new ArrayList<>();
        // Holds only terminal states so that waitFor stops when the update finishes. The states
        // list keeps the full sequence, including DATA_UPDATING.
        final List<Integer> end = new ArrayList<>();
        DownloadUtils.updateMapData(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Any other message code is ignored, so the returned list can hold only
                // DATA_UPDATING, DATA_LOAD_FROM_LOCAL and DATA_NOT_EXIST.
                if (msg.what == SystemConfig.DATA_UPDATING) {
                    states.add(msg.what);
                } else if (msg.what == SystemConfig.DATA_LOAD_FROM_LOCAL || msg.what == SystemConfig.DATA_NOT_EXIST) {
                    states.add(msg.what);
                    end.add(msg.what);
                }
            }
        }, bdid, SystemConfig.getInstance().getUserToken());
        waitFor(end);
        return states;
    }

    @Test
    public void buildingDataIsFetchedOnceThenReadFromTheStore() throws Exception {
        List<Boolean> loaded = new ArrayList<>();
        // The callback is expected to fire exactly once, with true; a second call or a false would
        // fail the next assertion.
        AppConfig.getInstance().initialize(loaded::add);
        waitFor(loaded);
        assertEquals(Collections.singletonList(true), loaded);

        // An unknown building yields DATA_NOT_EXIST alone, with no DATA_UPDATING before it.
        assertEquals(Collections.singletonList(SystemConfig.DATA_NOT_EXIST), update("B999NOSUCH"));
        assertEquals(Arrays.asList(SystemConfig.DATA_UPDATING, SystemConfig.DATA_LOAD_FROM_LOCAL), update("B000A11DPJ"));
        // Stored data sits under the root path, then map_data, then the user token, then the
        // building id, with a trailing slash before file names.
        String folder = SystemConfig.getInstance().getRootPath() + "map_data/" + SystemConfig.getInstance().getUserToken() + "/B000A11DPJ/";
        // Read through BuildingDataDBManager rather than from disk. The F2 floor id shows that the
        // downloaded scene.json content reached the store.
        assertTrue(BuildingDataDBManager.getInstance().getStrData(folder + "scene.json").contains("\"floorId\":\"F2\""));
        // same version on the server: nothing is downloaded again
        assertEquals(Collections.singletonList(SystemConfig.DATA_LOAD_FROM_LOCAL), update("B000A11DPJ"));
    }

    @Test
    public void aMapUpdateKeepsTheStoredLocationData() throws Exception {
        List<Boolean> loaded = new ArrayList<>();
        AppConfig.getInstance().initialize(loaded::add);
        waitFor(loaded);
        // Location data lives under location/<bdid> beside the map data. It is written before the
        // update so that the check afterwards shows the update left it in place.
        File info = new File(SystemConfig.getInstance().getRootPath() + "map_data/" + SystemConfig.getInstance().getUserToken() + "/location/B000A11DJL/info");
        info.getParentFile().mkdirs();
        // The content is an empty JSON object; only the file's existence is checked.
        Files.write(info.toPath(), "{}".getBytes());
        assertEquals(Arrays.asList(SystemConfig.DATA_UPDATING, SystemConfig.DATA_LOAD_FROM_LOCAL), update("B000A11DJL"));
        assertTrue(info.exists());
    }
}
