package com.velsanix.location.api;

import android.bluetooth.le.ScanSettings;
import android.content.Context;

import com.velsanix.location.geometry.IndoorFloorPolygon;
import com.velsanix.location.geometry.SimplePolygon;
import com.velsanix.location.geometry.Vector2dCoords;
import com.velsanix.location.utils.LogUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Location settings of the current building, read from its location.json: building id, centre
 * and range, whether outdoor positions count, the indoor method, and per floor its id, index,
 * number and outline. Also keeps the context the client was started with.
 */
public class DXLocationConfig {

    /** A point in longitude (x) and latitude (y). */
    public static class DXPoint {
        public double x;
        public double y;
    }

    /** One floor: its id, index (order in the building), number (engine layer) and outline. */
    public static class DXFloorObject {
        public String floorId = "";
        public int floorIndex;
        public int floorNum;
        IndoorFloorPolygon mPolygon;

        public boolean PositionInFloorArea(DXPoint point) {
            // A floor whose config entry has no outline has no polygon, so no point counts as
            // inside it.
            if (mPolygon == null) {
                return false;
            }
            return mPolygon.PointInFloorPolygon(new Vector2dCoords(point.x, point.y));
        }
    }

    /**
     * Floor number to floor index. The engines give the floor number as an int or a double, so a
     * key is compared by its value.
     */
    public static class FloorNumMap extends HashMap<Double, Integer> {
        @Override
        public boolean containsKey(Object key) {
            // Any Number key is widened to double, so get(3) and get(3.0) find the same entry; a
            // non-Number key never matches.
            return key instanceof Number && super.containsKey(((Number) key).doubleValue());
        }

        @Override
        public Integer get(Object key) {
            return key instanceof Number ? super.get(((Number) key).doubleValue()) : null;
        }
    }

    private static DXLocationConfig mInstance;

    private Context mContext;
    public String mBdid = "";
    public DXPoint mCenterPoint = new DXPoint();
    public double mRange = 0;
    public boolean mEnableOutdoor = true;
    public String mIndoorLocationMethod = "ble_tri";
    public boolean mShowLog = false;
    /** Floor number (as text) to floor. */
    public HashMap<String, DXFloorObject> mLocatingMap = new HashMap<>();
    public FloorNumMap mFloorNum2FloorIndexMap = new FloorNumMap();
    HashMap<Integer, String> mFloorIndex2FloorIdMap = new HashMap<>();

    /**
     * Synchronized so two threads calling first at once can't create two instances.
     */
    public static synchronized DXLocationConfig getInstance() {
        if (mInstance == null) {
            mInstance = new DXLocationConfig();
        }
        return mInstance;
    }

    public Context getContext() {
        return mContext;
    }

    public void setContext(Context context) {
        mContext = context;
    }

    /** The id of the floor with this index, "" when there is none. */
    public String getFloorIdByFloorIndex(int floorIndex) {
        String id = mFloorIndex2FloorIdMap.get(floorIndex);
        return id == null ? "" : id;
    }

    public ScanSettings buildScanSettings() {
        // Low-latency mode scans most often, giving the quickest beacon updates at the highest
        // power use.
        return new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build();
    }

    /** Reads a building's location.json; a missing or broken file leaves the settings as they were. */
    public boolean LoadFromFile(String path) {
        File file = new File(path);
        if (!file.isFile()) {
            LogUtils.log("location config not found: " + path);
            return false;
        }
        try (FileInputStream in = new FileInputStream(file)) {
            // The buffer is sized by the file length; the loop stops early if the file ends
            // sooner, and only the bytes actually read are decoded.
            byte[] data = new byte[(int) file.length()];
            int n = 0;
            while (n < data.length) {
                int r = in.read(data, n, data.length - n);
                if (r < 0) {
                    break;
                }
                n += r;
            }
            // Malformed JSON throws here, before parse runs, so the previous settings stay
            // untouched.
            parse(new JSONObject(new String(data, 0, n, "UTF-8")));
            return true;
        } catch (Exception e) {
            LogUtils.log(e);
            return false;
        }
    }

    void parse(JSONObject json) {
        // Each absent key keeps the current value, so a partial file overrides only the keys it
        // names.
        mBdid = json.optString("bdid", mBdid);
        mRange = json.optDouble("range", mRange);
        mEnableOutdoor = json.optBoolean("enableOutdoor", mEnableOutdoor);
        mIndoorLocationMethod = json.optString("indoorLocationMethod", mIndoorLocationMethod);
        mShowLog = json.optBoolean("showLog", mShowLog);
        JSONArray center = json.optJSONArray("center");
        // center is [x, y], longitude then latitude; a missing or shorter array keeps the old
        // centre.
        if (center != null && center.length() >= 2) {
            mCenterPoint.x = center.optDouble(0);
            mCenterPoint.y = center.optDouble(1);
        }
        JSONArray floors = json.optJSONArray("floors");
        // Without a floors array the floor tables are kept; with one, even an empty one, all three
        // are cleared and rebuilt.
        if (floors == null) {
            return;
        }
        mLocatingMap.clear();
        mFloorNum2FloorIndexMap.clear();
        mFloorIndex2FloorIdMap.clear();
        for (int i = 0; i < floors.length(); i++) {
            JSONObject f = floors.optJSONObject(i);
            if (f == null) {
                continue;
            }
            DXFloorObject floor = new DXFloorObject();
            floor.floorId = f.optString("floorId");
            // floorIndex defaults to the array position and floorNum to floorIndex, e.g. the third
            // entry with neither key gets index 2 and number 2.
            floor.floorIndex = f.optInt("floorIndex", i);
            floor.floorNum = f.optInt("floorNum", floor.floorIndex);
            JSONArray outline = f.optJSONArray("outline");
            if (outline != null) {
                SimplePolygon outer = new SimplePolygon();
                outer.Initialize(toPoints(outline));
                floor.mPolygon = new IndoorFloorPolygon();
                floor.mPolygon.Initialize(outer, null);
            }
            // A repeated floor number or index overwrites the earlier entry, so the later floor
            // wins.
            mLocatingMap.put(String.valueOf(floor.floorNum), floor);
            // Stored under a double key so that FloorNumMap's value lookup matches it.
            mFloorNum2FloorIndexMap.put((double) floor.floorNum, floor.floorIndex);
            mFloorIndex2FloorIdMap.put(floor.floorIndex, floor.floorId);
        }
    }

    /**
     * Each point is an [x, y] array; entries that are not arrays or hold fewer than two values are
     * skipped.
     */
    static List<Vector2dCoords> toPoints(JSONArray points) {
        List<Vector2dCoords> list = new ArrayList<>();
        for (int i = 0; i < points.length(); i++) {
            JSONArray p = points.optJSONArray(i);
            if (p != null && p.length() >= 2) {
                list.add(new Vector2dCoords(p.optDouble(0), p.optDouble(1)));
            }
        }
        return list;
    }
}
