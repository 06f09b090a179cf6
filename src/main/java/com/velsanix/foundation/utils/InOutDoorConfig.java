/*
 * Holds one building's settings parsed from JSON fetched through DXLocalDataSource. parse fills
 * the scalar fields from io_navi.json and then makes this object the one getInstance returns;
 * parseSceneJson rebuilds the floor map from scene.json. Both go through read, which throws
 * IOException on empty data.
 */
package com.velsanix.foundation.utils;

import com.velsanix.foundation.data.DXLocalDataSource;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A building's settings from its map data package: io_navi.json (building, start floor, indoor
 * and outdoor switches, signing provider and version) and scene.json (the floors). The config
 * parsed last is the one getInstance returns.
 */
public class InOutDoorConfig {
    public static class DXFloorObject {
        public String floorID = "";
        public int floorIndex = 0;
        public String floorName = "";
    }

    private static InOutDoorConfig sInstance;

    public String mBdid = "";
    public String mName = "";
    public String mStartFloorId = "";
    public boolean mEnableIndoorMap = true;
    public boolean mEnableOutdoor = false;
    public boolean isNavigation = false;
    public String mProvider = "dx";
    public String mVersion = "1";
    public long mUploadLocationLogFreq = 5000;
    public Map<String, DXFloorObject> mFloorObjectMap = new LinkedHashMap<>();

    public static synchronized InOutDoorConfig getInstance() {
        if (sInstance == null) {
            sInstance = new InOutDoorConfig();
        }
        return sInstance;
    }

    /**
     * Null or empty text becomes an IOException, and text that is not a JSON object throws
     * JSONException from the constructor.
     */
    private static JSONObject read(String path) throws JSONException, IOException {
        String data = DXLocalDataSource.getInstance().getDataString(path);
        if (data == null || data.length() == 0) {
            throw new IOException("no data at " + path);
        }
        return new JSONObject(data);
    }

    /**
     * Each opt call falls back to the field's current value, so parsing a second file only
     * overrides the keys that file has.
     */
    public void parse(String path) throws JSONException, IOException {
        JSONObject json = read(path);
        mBdid = json.optString("bdid", mBdid);
        mName = json.optString("name", mName);
        mStartFloorId = json.optString("startFloorId", mStartFloorId);
        mEnableIndoorMap = json.optBoolean("enableIndoorMap", mEnableIndoorMap);
        mEnableOutdoor = json.optBoolean("enableOutdoor", mEnableOutdoor);
        mProvider = json.optString("provider", mProvider);
        mVersion = json.optString("version", mVersion);
        mUploadLocationLogFreq = json.optLong("uploadLocationLogFreq", mUploadLocationLogFreq);
        // Locks the class, the same monitor getInstance holds, so this swap never interleaves with
        // the lazy creation there.
        synchronized (InOutDoorConfig.class) {
            sInstance = this;
        }
    }

    /**
     * The map is cleared only after the floors array is found, so a missing file or key keeps the
     * old floors. A floor without floorId throws mid-loop and leaves a partly filled map; a
     * repeated floorId replaces the earlier floor but keeps its first iteration position.
     */
    public void parseSceneJson(String path) throws JSONException, IOException {
        JSONArray floors = read(path).getJSONArray("floors");
        mFloorObjectMap.clear();
        for (int i = 0; i < floors.length(); i++) {
            JSONObject item = floors.getJSONObject(i);
            DXFloorObject floor = new DXFloorObject();
            floor.floorID = item.getString("floorId");
            // The third entry holding only floorId "F3" gets index 2 and name "F3".
            floor.floorIndex = item.optInt("floorIndex", i);
            floor.floorName = item.optString("floorName", floor.floorID);
            mFloorObjectMap.put(floor.floorID, floor);
        }
    }
}
