/*
 * Runs the indoor map SDK under Robolectric and plays the H5 page's side itself. open builds a
 * screen, finds the WebView inside the indoor map view, and takes the JavaScript interface
 * registered on it. post then calls exec on that bridge the way the page script does. Commands
 * from native code are read back by asking the bridge for its command queue and parsing the
 * JavaScript the WebView last evaluated; they pile up in sent until the next open. Every helper
 * except waitFor and hasChild reads the activity, mapView, page and bridge fields, so open or
 * openMap must run first. waitFor pumps the main looper so that work posted from other threads can
 * finish.
 */
package com.velsanix.map.api;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.test.core.app.ApplicationProvider;

import com.belnezo.location.demo.DualMapLocationActivity;
import com.belnezo.location.demo.LiteMapLocationActivity;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.drarorel.android.nlc.R;
import com.velsanix.foundation.api.DXPermissionVerifyHelper;
import com.velsanix.foundation.api.DXSDK;
import com.velsanix.foundation.geometry.DXLatLng;
import com.velsanix.foundation.geometry.DXLatLngFlrBid;
import com.velsanix.foundation.utils.HttpUtils;
import com.velsanix.foundation.utils.SystemConfig;
import com.velsanix.map.controls.DXFloorListControl;
import com.velsanix.map.controls.DXZoomControl;
import com.velsanix.map.dialog.DXFirstLoadBuildingWindow;
import com.velsanix.map.fragment.DXWebViewController;
import com.velsanix.map.interfaces.DXCommandArgument;
import com.velsanix.map.interfaces.DXUserTrackingMode;
import com.velsanix.map.interfaces.view.LoadingView;
import com.velsanix.map.model.DXCameraPosition;
import com.velsanix.map.model.DXMarker;
import com.velsanix.map.model.DXMarkerOptions;
import com.velsanix.map.model.DXPolylineOptions;
import com.velsanix.map.model.PanoModel;
import com.velsanix.map.scene.DXIndoorMapScene;
import com.velsanix.map.wkt.DXWKTPolyline;
import com.velsanix.wktinterface.CordovaFragment;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The indoor map screen the home tab opens (馆区导引), with its H5 page played by the test through
 * the page's bridge, and the map data and panoramas from the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class DXMapTest {
    /**
     * Building id that downloadPackage asks for and that most assertions expect, including inside
     * the upgrade's storage path.
     */
    static final String BDID = "B000A11DPJ";

    @BeforeClass
    public static void startServer() throws Exception {
        // Started once for the whole class, so every test and every screen opened in a test share
        // one server.
        StandInServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StandInServer.stop();
    }

    /**
     * These four fields are replaced by each open, so after a second open in a test they point at
     * the new screen only.
     */
    private android.app.Activity activity;
    private DXMapView mapView;
    private ShadowWebView page;
    private CordovaFragment.JsInterface bridge;
    /** What native code has sent the page, in order. */
    private final List<JSONObject> sent = new ArrayList<>();

    /** Opens the map screen as the home tab does, permissions granted, and waits for its page. */
    private DXMap openMap() throws Exception {
        // The lite map screen; the dual map tests call open directly with DualMapLocationActivity.
        return open(LiteMapLocationActivity.class);
    }

    private DXMap open(Class<? extends android.app.Activity> screen) throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        // Permissions are granted before the activity is built, because setup() below runs its
        // create, start and resume inside this call.
        shadowOf(app).grantPermissions(DXPermissionVerifyHelper.PERMISSIONS_REQUEST_STORAGE_33);
        shadowOf(app).grantPermissions(DXPermissionVerifyHelper.PERMISSIONS_REQUEST_LOCATION);
        activity = Robolectric.buildActivity(screen, new Intent(app, screen)).setup().get();
        mapView = activity.findViewById(R.id.mapView);
        // The indoor map view appears later than setup, so the lookup waits for it; its first
        // child is taken as the page's WebView.
        waitFor(() -> mapView.getIndoorMapView() != null);
        page = shadowOf((WebView) mapView.getIndoorMapView().getChildAt(0));
        // The same interface name the page script uses, so the calls below enter native code by
        // the page's own path.
        bridge = (CordovaFragment.JsInterface) page.getJavascriptInterface(CordovaFragment.JS_INTERFACE);
        // Only the test's list is cleared; commands the new screen queued during setup stay queued
        // and join sent on the next fetch.
        sent.clear();
        return mapView.getMap();
    }

    /**
     * Polls every 20 ms for up to 20 s. Each round idles the main looper so that callbacks posted
     * from network or worker threads run; a condition already true returns at once without idling.
     */
    private static void waitFor(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!done.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** The page posting a command to native code, as its script does. */
    private void post(String method, JSONObject params) {
        // The argument array is [method, URL-encoded params JSON]. For example,
        // post("downloadPackage", {"bdid":"B000A11DPJ"}) sends ["downloadPackage", "<encoded
        // {\"bdid\":\"B000A11DPJ\"}>"]. The idle lets handlers that native code posts to the main
        // thread run before the caller asserts.
        bridge.exec("JSBridge", "postMessage", "post",
                new JSONArray().put(method).put(HttpUtils.encodeURLString(params.toString())).toString());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The page fetching the commands queued for it. */
    private List<JSONObject> fetch() throws Exception {
        // The queue is answered by evaluating JavaScript in the WebView, not by a return value, so
        // the answer is read from the shadow below.
        bridge.exec("JSBridge", "getCommandQueue", "queue", "[]");
        shadowOf(Looper.getMainLooper()).idle();
        String js = page.getLastEvaluatedJavascript();
        // Cuts out the object between the first "[{" and the last "}]": the start is one past "["
        // and the end is just after "}", so the text is "{...}". This relies on the answer
        // carrying exactly one such array.
        JSONObject answer = new JSONObject(js.substring(js.indexOf("[{") + 1, js.lastIndexOf("}]") + 1));
        // commandList is a URL-encoded JSON array. Each fetch appends to sent, so the returned
        // list holds everything since the last clear, and a command queued twice appears twice.
        JSONArray list = new JSONArray(HttpUtils.decodeURLString(answer.getString("commandList")));
        for (int i = 0; i < list.length(); i++) {
            sent.add(list.getJSONObject(i));
        }
        return sent;
    }

    /**
     * Returns the earliest matching command in sent, or null when none has arrived since the last
     * clear.
     */
    private JSONObject sentCommand(String method) {
        for (JSONObject command : sent) {
            if (method.equals(command.optString("method"))) {
                return command;
            }
        }
        return null;
    }

    /** The page asks for the building's package and waits for native code to report it loaded. */
    private void downloadPackage() throws Exception {
        // Calling fetch inside the condition drains the queue on every poll until
        // onPackageDownloaded has been seen.
        post("downloadPackage", new JSONObject().put("bdid", BDID));
        waitFor(() -> {
            fetch();
            return sentCommand("onPackageDownloaded") != null;
        });
    }

    /**
     * Looks only at direct children, not at deeper descendants.
     */
    private static boolean hasChild(ViewGroup group, Class<?> type) {
        for (int i = 0; i < group.getChildCount(); i++) {
            if (type.isInstance(group.getChildAt(i))) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void newerMapDataIsOfferedAndDownloaded() throws Exception {
        openMap();
        downloadPackage();
        // the screen took the offered upgrade: it entered the building
        JSONObject enter = sentCommand("gotoLookat");
        assertNotNull(sent.toString(), enter);
        assertEquals(BDID, enter.getString("bdid"));
        // A LoadingView left as a direct child of the map view would mean the building was never
        // entered.
        assertFalse(hasChild(mapView, LoadingView.class));

        // opened again with the same data version, the map loads from the local copy: nothing offered
        openMap();
        downloadPackage();
        // sent was cleared by the second openMap, so a gotoLookat found here could only come from
        // the second screen.
        assertEquals(null, sentCommand("gotoLookat"));
    }

    @Test
    public void upgradeReportsProgressAndWhereTheDataIs() throws Exception {
        DXMap map = openMap();
        final List<String> events = new ArrayList<>();
        // a host that takes every upgrade and follows its download
        map.setOnMapViewInitListener(new DXOnMapViewInitListener() {
            public void onMapInitStart(DXMapView mapView) {
            }

            public void onMessageUpdate(String id) {
            }

            public void onMapInitSuccess() {
            }

            public void onMapInitFailed(int code, String message) {
            }

            public void onMapViewTimeOut(int code, String message) {
            }

            // Every offer is accepted on the spot, so the download starts inside the offer
            // callback.
            public void onMapUpgrade(DXMapUpgradeInfo info) {
                events.add("offered " + info.bdid);
                map.upgradeData(info, new DXDownloadProgressListener() {
                    public void onProgress(int percent) {
                        events.add("progress " + percent);
                    }

                    public void onCompleted(String path) {
                        events.add("completed " + path);
                    }

                    public void onFailure(String message, int code) {
                        events.add("failed " + message);
                    }
                });
            }
        });
        downloadPackage();
        // Read after the download, so the expected path is built from the same root and user token
        // the SDK used.
        String root = SystemConfig.getInstance().getRootPath();
        assertEquals("offered " + BDID, events.get(0));
        // The last two events must be full progress and then completion, e.g. "progress 100"
        // followed by "completed <root>map_data/<token>/B000A11DPJ".
        assertEquals("progress 100", events.get(events.size() - 2));
        assertEquals("completed " + root + "map_data/" + SystemConfig.getInstance().getUserToken() + "/" + BDID,
                events.get(events.size() - 1));

        // the page then loads another building: its own upgrade is offered, entered and reported
        events.clear();
        sent.clear();
        // Posted directly instead of through downloadPackage, because the end is detected through
        // the listener's events rather than through onPackageDownloaded.
        post("downloadPackage", new JSONObject().put("bdid", "B000A11DJL"));
        waitFor(() -> !events.isEmpty() && events.get(events.size() - 1).startsWith("completed"));
        assertEquals("offered B000A11DJL", events.get(0));
        assertEquals("completed " + root + "map_data/" + SystemConfig.getInstance().getUserToken() + "/B000A11DJL",
                events.get(events.size() - 1));
        // sent was cleared before this post, so the gotoLookat found is the one for the second
        // building.
        fetch();
        assertEquals("B000A11DJL", sentCommand("gotoLookat").getString("bdid"));
    }

    @Test
    public void controlsMarkersAndClicksWorkOnTheLoadedBuilding() throws Exception {
        DXMap map = openMap();
        // Done before the package download, and the controls below are looked up only after it.
        new DXUISettingsForMap().initialize(map);
        downloadPackage();
        // Two floors, F1 with index 1 and F2 with index 2, starting on F1; the whole info object
        // is passed to the page as a JSON string, not as a nested object.
        JSONObject floors = new JSONObject().put("initfloor", "F1").put("floors", new JSONArray()
                .put(new JSONObject().put("flid", "F1").put("flname", "1F").put("flindex", 1))
                .put(new JSONObject().put("flid", "F2").put("flname", "2F").put("flindex", 2)));
        post("onIndoorBuildingLoaded", new JSONObject().put("info",
                new JSONObject().put("bdid", BDID).put("cn_name", "馆区").put("data", floors).toString()));
        post("onIndoorBuildingActive", new JSONObject().put("bdid", BDID));

        // floor switch: the active building's floors, a tap changes the page's floor
        DXFloorListControl floorList = (DXFloorListControl) map.getControlFactory().GetControl("FlooListControl");
        assertEquals(View.VISIBLE, floorList.getVisibility());
        // Row 1 of the floor column is expected to read "2F"; tapping it should queue changeFloor
        // with floorId F2.
        ViewGroup column = (ViewGroup) ((ViewGroup) floorList.getChildAt(0)).getChildAt(0);
        assertEquals("2F", ((TextView) column.getChildAt(1)).getText().toString());
        column.getChildAt(1).performClick();
        // zoom
        DXZoomControl zoom = (DXZoomControl) map.getControlFactory().GetControl("ZoomControl");
        zoom.getChildAt(0).performClick();

        // locate: the button makes the map follow the user's position
        map.getControlFactory().GetControl("LocationBtnControl").getChildAt(0).performClick();
        Thread.sleep(600);
        // map type: leaving the building for outdoors hides its floors
        map.getControlFactory().GetControl("MapTypeSwitchButton").getChildAt(0).performClick();
        // Switching the map type after the locate tap hides the floor list that was visible at the
        // start.
        assertEquals(View.GONE, floorList.getVisibility());

        // a marker on the second floor is drawn by the page; its click reaches the listener
        DXMarker marker = map.addMarker(new DXMarkerOptions().setId("desk").position(new DXLatLng(39.9437, 116.3235))
                .bdid(BDID).floorId("F2").title("服务台").iconPath("marker.png").iconSize(32, 32));
        // a polyline from it to the reading room, in the line colour given
        map.addPolyline(new DXPolylineOptions().setId("way").add(new DXLatLng(39.9437, 116.3235))
                .add(new DXLatLng(39.9438, 116.3236)).bdid(BDID).floorId("F2").color(0xFF3C88EE).width(8));
        final List<String> clicks = new ArrayList<>();
        map.setOnMarkerClickListener(m -> clicks.add("marker " + m.getId()));
        map.setOnPOIClickListener(poi -> clicks.add("poi " + poi.poiId + " " + poi.title + " " + poi.pos.getFloorId()));
        post("onMarkerClick", new JSONObject().put("markerId", marker.getId()));
        post("showPoiDetail", new JSONObject().put("poiInfo", new JSONObject().put("poiId", "P7").put("text", "阅览室")
                .put("lon", 116.3236).put("lat", 39.9438).put("floorId", "F2").toString()));
        // the page reports where the camera stopped
        post("onCameraChangeFinish", new JSONObject().put("lon", 116.3235).put("lat", 39.9437).put("floorId", "F2")
                .put("bdid", BDID).put("heading", 30).put("tilt", 45).put("range", 18));
        // A single fetch collects everything queued by the taps, the marker, the polyline and the
        // posts above.
        fetch();

        JSONObject floor = sentCommand("changeFloor");
        assertEquals("F2", floor.getString("floorId"));
        assertNotNull(sentCommand("zoomIn"));
        List<String> tracking = new ArrayList<>();
        // Modes are gathered in arrival order, so the list shows the sequence of tracking changes
        // rather than only the final state.
        for (JSONObject command : sent) {
            if (command.optString("method").equals("setUserTrackingMode")) {
                tracking.add(command.getString("userTrackingMode"));
            }
        }
        // the floor tap stops following, the locate tap starts it, the map type tap stops it
        int none = DXUserTrackingMode.DXUserTrackingModeNone.Value();
        // Built from Value() so the expected text follows the enum, e.g. "[n, f, n]" where n and f
        // are the two values.
        assertEquals("[" + none + ", " + DXUserTrackingMode.DXUserTrackingModeFollow.Value() + ", " + none + "]",
                tracking.toString());
        String markers = sentCommand("createMarkers").getString("command");
        assertTrue(markers, markers.contains("\"id\":\"desk\"") && markers.contains("\"floorId\":\"F2\""));
        String line = sentCommand("createPolylines").getString("command");
        // Points are written longitude first with six decimals: (39.9437, 116.3235) becomes
        // [116.323500,39.943700].
        assertTrue(line, line.contains("\"points\":\"[[116.323500,39.943700],[116.323600,39.943800]]\"")
                && line.contains("\"lineColor\":\"#3C88EE\""));
        assertEquals("[marker desk, poi P7 阅览室 F2]", clicks.toString());
        // The page's onCameraChangeFinish sets the camera: heading 30 becomes bearing 30, range 18
        // becomes zoom 18, and the floor rides on the target.
        DXLatLngFlrBid target = (DXLatLngFlrBid) map.getCameraPosition().target;
        assertEquals("F2", target.getFloorId());
        assertEquals(30f, map.getCameraPosition().bearing, 0);
        assertEquals(18f, map.getCameraPosition().zoom, 0);
    }

    @Test
    public void polylinePointsKeepDecimalPointsWhereTheLocaleWritesCommas() throws Exception {
        Locale locale = Locale.getDefault();
        // The German locale writes decimals with a comma, so formatting 116.3235 by the default
        // locale would give 116,323500, which the assertion rejects.
        Locale.setDefault(Locale.GERMANY);
        try {
            // as the map view builds a polyline for the page
            String command = new DXWKTPolyline("way", Arrays.asList(new DXLatLng(39.9437, 116.3235)),
                    "F2", BDID, "", "#3C88EE", "#FFFFFF", 8, 1, false).getCreateString();
            assertTrue(command, command.contains("\"points\":\"[[116.323500,39.943700]]\""));
        } finally {
            // Restored in finally so a failed assertion cannot leave the German locale in place
            // for later tests in the same JVM.
            Locale.setDefault(locale);
        }
    }

    @Test
    public void markerAndPolylineOptionsReadBackFromAParcelKeepTheirBuildingFloorAndLooks() {
        // Both options are written one after the other into one parcel and must be read back in
        // the same order after rewinding to position 0.
        Parcel parcel = Parcel.obtain();
        new DXMarkerOptions().setId("desk").bdid(BDID).floorId("F2").iconPath("marker.png", "marker_high.png")
                .iconSize(32, 40).highlightScale(1.5f).writeToParcel(parcel, 0);
        new DXPolylineOptions().setId("way").add(new DXLatLng(39.9437, 116.3235)).bdid(BDID).floorId("F2")
                .setLineColor("#3C88EE").setOutlineColor("#FFFFFF").setSmooth(true).setCustomTexturePath("arrow.png")
                .writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        DXMarkerOptions marker = DXMarkerOptions.CREATOR.createFromParcel(parcel);
        DXPolylineOptions line = DXPolylineOptions.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        // Giving two icon paths gives a count of 2, and the size 32x40 and highlight scale 1.5
        // must survive the round trip.
        assertEquals("desk " + BDID + " F2 2 marker.png marker_high.png 32x40 1.5", marker.getId() + " " + marker.getBdid()
                + " " + marker.getFloorId() + " " + marker.getIconPathCount() + " " + marker.getIconPath(0) + " "
                + marker.getIconPath(1) + " " + marker.getIconSizeX() + "x" + marker.getIconSizeY() + " " + marker.getHighlightScale());
        assertEquals("way " + BDID + " F2 #3C88EE #FFFFFF true arrow.png", line.getId() + " " + line.getBdid() + " "
                + line.getFloorId() + " " + line.getLineColor() + " " + line.getOutlineColor() + " " + line.getSmooth()
                + " " + line.getCustomTexturePath());
    }

    @Test
    public void floorsOfATallBuildingAreOrderedFromTheLowest() throws Exception {
        // thirty storeys listed from the ground up, then the two basements
        JSONArray floors = new JSONArray();
        // Floors arrive as F1 through F30 followed by B1 (index -1) and B2 (index -2). After
        // parsing there are 32 floors, with B2 first at position 0 and F30 last at position 31, so
        // the list is sorted by flindex, lowest first.
        for (int i = 1; i <= 30; i++) {
            floors.put(new JSONObject().put("flid", "F" + i).put("flname", i + "F").put("flindex", i));
        }
        floors.put(new JSONObject().put("flid", "B1").put("flname", "B1").put("flindex", -1))
                .put(new JSONObject().put("flid", "B2").put("flname", "B2").put("flindex", -2));
        DXIndoorBuildingInfo info = DXIndoorBuildingInfo.parse(new JSONObject().put("bdid", BDID)
                .put("data", new JSONObject().put("initfloor", "F1").put("floors", floors)));
        assertEquals("B2", info.floorList.get(0).floorId);
        assertEquals("F30", info.floorList.get(31).floorId);
    }

    @Test
    public void aBuildingThePageLoadsBeyondTheConfiguredOnesIsStillReported() throws Exception {
        DXMap map = openMap();
        final List<String> loaded = new ArrayList<>();
        // Registered straight on the map's event field, so the report is seen however the page
        // learned of the building.
        map.mOnIndoorBuildingLoadedEvent.addListener(info -> loaded.add(info.bdid + " " + info.cnName));
        post("onIndoorBuildingLoaded", new JSONObject().put("info", new JSONObject().put("bdid", "B000A11NEW").put("cn_name", "新馆")
                .put("data", new JSONObject().put("initfloor", "F1").put("floors", new JSONArray())).toString()));
        // post idles the looper, so the listener has already run when this assertion is checked.
        assertEquals("[B000A11NEW 新馆]", loaded.toString());
    }

    @Test
    public void markerIconsFromTheAppAssetsAreTakenFromTheMapImages() throws Exception {
        DXMap map = openMap();
        downloadPackage();
        post("onIndoorBuildingLoaded", new JSONObject().put("info", new JSONObject().put("bdid", BDID)
                .put("data", new JSONObject().put("initfloor", "F1").put("floors", new JSONArray())).toString()));
        post("onIndoorBuildingActive", new JSONObject().put("bdid", BDID));
        map.addMarker(new DXMarkerOptions().setId("gate").position(new DXLatLng(39.9437, 116.3235))
                .bdid(BDID).floorId("F1").iconPath("DxAppAssets://gate.png").iconSize(32, 32));
        fetch();
        String markers = sentCommand("createMarkers").getString("command");
        assertTrue(markers, markers.contains("../litemap/images/gate.png") && !markers.contains("DxAppAssets://"));
    }

    @Test
    public void panoramaOfTheBuildingFromItsRegions() throws Exception {
        DXMap map = openMap();
        final List<String> raw = new ArrayList<>();
        // raw receives the downloaded data; waiting on panoModels shows that it was parsed as well
        // as received.
        map.DownloadPanoData(BDID, "pano", raw::add);
        waitFor(() -> !map.panoModels.isEmpty());
        assertEquals(1, raw.size());
        // the building's location lies in the first region, whose scene is then shown
        assertEquals(0, map.PositionInFloorArea(new DXLatLng(39.9437, 116.3235)));
        assertEquals(-1, map.PositionInFloorArea(new DXLatLng(39.96, 116.3235)));
        PanoModel scene = map.getPanoModel(0);
        assertEquals("pano_B1", scene.getSceneId());
        assertEquals("B000A11DPJ_B1_entrance", scene.getPoi().get(0).getPoiId());

        ((DXLiteMapView) mapView).showPanoPoints(BDID, 90, scene.getSceneId(), "[]");
        fetch();
        JSONObject pano = sentCommand("showPano");
        assertEquals("pano_B1", pano.getString("id"));
        assertEquals("https://pano.example/vrpano/" + BDID + "/pano.xml", pano.getString("server"));
    }

    @Test
    public void aBuildingTheMapDoesNotHaveIsReportedAsNotLoaded() throws Exception {
        open(DualMapLocationActivity.class);
        // The trailing "&" makes sure the bdid parameter is complete and not the start of a longer
        // id.
        waitFor(() -> String.valueOf(page.getLastLoadedUrl()).contains("bdid=B000A11DJL&"));
        final List<String> failed = new ArrayList<>();
        mapView.loadMap("B000NOSUCH", new DXIndoorMapScene.DXOnMapDataDownloadListener() {
            public void onDataLoadedStart(DXIndoorMapScene scene) {}
            public void onDataLoadedSucceed(DXIndoorMapScene scene) {}
            public void onDataLoadedFailed() { failed.add("B000NOSUCH"); }
            public void onDataLoadedProgressUpdate(int value) {}
            public void onDataLoadStateChanged(int state) {}
        });
        // Checked right after loadMap without idling the looper, so the failure has to be reported
        // within the call itself.
        assertEquals("[B000NOSUCH]", failed.toString());
    }

    @Test
    public void dualMapEntersItsBuildingAndStaysIndoorsWithoutAnOutdoorView() throws Exception {
        DXMap map = open(DualMapLocationActivity.class);
        // the default building loads, then the screen enters its own, whose page is opened
        waitFor(() -> String.valueOf(page.getLastLoadedUrl()).contains("bdid=B000A11DJL&"));
        // Tells native code the page is ready; the floor checks below depend on what it does with
        // that signal.
        post("pageInitFinished", new JSONObject());

        DXFloorListControl floorList = (DXFloorListControl) map.getControlFactory().GetControl("FlooListControl");
        assertEquals(View.VISIBLE, floorList.getVisibility());
        ViewGroup column = (ViewGroup) ((ViewGroup) floorList.getChildAt(0)).getChildAt(0);
        // The entered building has exactly two floors in the column.
        assertEquals(2, column.getChildCount());
        assertEquals("B000A11DJL", map.getCurrentBDID());

        // no outdoor view is registered: leaving the building keeps the indoor map in front
        map.exitScene();
        assertEquals(View.GONE, floorList.getVisibility());
        assertEquals(com.velsanix.map.interfaces.DXMapType.DXMapTypeIndoor, map.getMapType());
    }

    @Test
    public void aDualMapMarkerMovedAndRetitledIsDrawnSoByThePage() throws Exception {
        // The view type is changed only while the screen is built and is reset in finally, so
        // later tests get "UniMap" even if open throws.
        DXSDK.setMapViewType("DualMap");
        DXMap map;
        try {
            map = open(DualMapLocationActivity.class);
        } finally {
            DXSDK.setMapViewType("UniMap");
        }
        waitFor(() -> String.valueOf(page.getLastLoadedUrl()).contains("bdid=B000A11DJL&"));
        post("pageInitFinished", new JSONObject());
        // the page listens for the commands native code sends it once it is ready
        bridge.exec("JSBridge", "addMessageListener", "watch", "[]");
        DXMarker marker = map.addMarker(new DXMarkerOptions().setId("desk").position(new DXLatLng(39.9437, 116.3235))
                .bdid("B000A11DJL").floorId("F1").title("服务台").iconPath("marker.png"));
        // The marker is edited after it is added: new title, new position, then hidden and shown
        // again.
        marker.setTitle("咨询台");
        marker.setPosition(new DXLatLng(39.9441, 116.3245));
        marker.setVisible(false);
        marker.setVisible(true);
        shadowOf(Looper.getMainLooper()).idle();
        String drawn = page.getLastEvaluatedJavascript();
        // The last script the page ran must redraw the marker with the new title and the latitude
        // 39.9441, so the edits above reach the page.
        assertTrue(drawn, drawn.contains("createMarkers") && drawn.contains("咨询台") && drawn.contains("39.9441"));
    }

    @Test
    public void switchingBackIndoorsEntersTheBuildingThatWasActive() throws Exception {
        DXMap map = openMap();
        new DXUISettingsForMap().initialize(map);
        downloadPackage();
        post("onIndoorBuildingLoaded", new JSONObject().put("info", new JSONObject().put("bdid", BDID)
                .put("data", new JSONObject().put("initfloor", "F1").put("floors", new JSONArray())).toString()));
        post("onIndoorBuildingActive", new JSONObject().put("bdid", BDID));
        View mapType = map.getControlFactory().GetControl("MapTypeSwitchButton").getChildAt(0);
        // The first tap leaves the building; its commands are fetched and then cleared so that
        // only the second tap's commands remain.
        mapType.performClick();
        fetch();
        sent.clear();
        // Real time passes between the two taps, as in the locate-then-switch sequence above.
        Thread.sleep(600);
        mapType.performClick();
        fetch();
        // Coming back indoors must re-enter the building that was active before leaving, which
        // shows up as a gotoLookat for it.
        JSONObject enter = sentCommand("gotoLookat");
        assertNotNull(sent.toString(), enter);
        assertEquals(BDID, enter.getString("bdid"));
    }

    @Test
    public void aTouchOnTheDualMapStopsFollowingTheUser() throws Exception {
        DXMap map = open(DualMapLocationActivity.class);
        map.setUserTrackingMode(DXUserTrackingMode.DXUserTrackingModeFollow);
        // A touch reported by the page sets the tracking mode straight back to None.
        post("onScreenTouched", new JSONObject());
        assertEquals(DXUserTrackingMode.DXUserTrackingModeNone, map.getUserTrackingMode());
    }

    @Test
    public void theFirstLoadWindowPlaysItsLoadingAnimation() throws Exception {
        openMap();
        DXFirstLoadBuildingWindow window = new DXFirstLoadBuildingWindow(activity);
        window.initialize();
        window.showAtLocation(mapView, android.view.Gravity.CENTER, 0, 0);
        // The animation is the third child of the first child of the window's content view.
        ImageView animation = (ImageView) ((ViewGroup) ((ViewGroup) window.getContentView()).getChildAt(0)).getChildAt(2);
        // The image is loaded off the main thread, so the check waits until a GifDrawable has been
        // set.
        waitFor(() -> animation.getDrawable() instanceof GifDrawable);
    }

    @Test
    public void aMapFragmentAddedAgainAfterItsRemovalShowsAFreshMap() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DXMapViewFragment fragment = new DXMapViewFragment(host);
        // commitNow runs each transaction at once, so the map view can be read between them.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        DXMapView first = fragment.getMapView();
        host.getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        View map = (View) fragment.getMapView();
        // Re-adding the same fragment must build a new map view rather than reuse the one from
        // before its removal.
        assertTrue(map != first);
        // The new map view sits two levels under the fragment's root view.
        assertEquals(fragment.getView(), map.getParent().getParent());
    }

    @Test
    public void aCameraMoveIsKeptByAWebMapWithoutACameraListener() {
        DXWebMapView web = new DXWebMapView(Robolectric.buildActivity(FragmentActivity.class).setup().get());
        // The command is delivered on the UI thread with no camera listener set; the camera
        // position must still be updated from it.
        web.onReceiveCommandInUiThread(DXCommandArgument.createWithFuncName("onCameraChangeFinish")
                .setParam("lon", 116.3245).setParam("lat", 39.9441).setParam("floorId", "F2").setParam("bdid", BDID));
        DXCameraPosition camera = web.getCameraPosition();
        assertEquals(39.9441, camera.target.getLatitude(), 1e-9);
        assertEquals(116.3245, camera.target.getLongitude(), 1e-9);
        assertEquals("F2", ((DXLatLngFlrBid) camera.target).getFloorId());
    }

    @Test
    public void aWebPageControllerLoadsItsPageWhenItsViewIsFirstMade() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DXWebViewController controller = new DXWebViewController("app/navi_app/map/dualmap.html");
        // The command is given before the fragment has a view; the page should still load once the
        // view is first made by the commit below.
        controller.runCommand(DXCommandArgument.createWithFuncName("initPage"));
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, controller).commitNow();
        WebView web = (WebView) ((ViewGroup) ((ViewGroup) controller.getView()).getChildAt(0)).getChildAt(0);
        // The loaded address is the page path under MapSDK.bundle followed by a query string.
        assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().contains("MapSDK.bundle/app/navi_app/map/dualmap.html?"));
    }
}
