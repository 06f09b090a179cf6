/*
 * Drives route planning and navigation under Robolectric. openNavi puts a DXNaviView on a fresh
 * host activity, gives DXNavi that context and adds one listener, which records successful routes
 * in routes and every other callback in events; tests start work and then poll those lists. Routes
 * come from a server started once for the class through StandInServer. Page behaviour is played
 * through the CordovaFragment bridge of the WebView found by searching the host's view tree, and
 * commands sent to the page are read by draining its command queue. The listener is removed after
 * each test, so callbacks from later work stop reaching these lists.
 */
package com.velsanix.navi.api;

import android.media.SoundPool;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.velsanix.foundation.entity.DXLocation;
import com.velsanix.foundation.utils.HttpUtils;
import com.velsanix.foundation.utils.StringEncoder;
import com.velsanix.foundation.utils.SystemConfig;
import com.velsanix.location.api.DXLocationClient;
import com.velsanix.map.DXTTSController;
import com.velsanix.map.interfaces.DXSearchModelType;
import com.velsanix.map.interfaces.DXTripModeType;
import com.velsanix.navi.framework.DXNaviFramework;
import com.velsanix.navi.model.DXCalcRouteResult;
import com.velsanix.navi.model.DXNaviInfo;
import com.velsanix.navi.enums.DXNaviType;
import com.velsanix.navi.model.path.DXPathData;
import com.velsanix.navi.model.path.DXPathDataParser;
import com.velsanix.navi.model.route.DXMapRoute;
import com.velsanix.navi.model.routestep.DXMapIndoorRouteStep;
import com.velsanix.navi.service.DXBusNaviService;
import com.velsanix.navi.service.DXDriveNaviService;
import com.velsanix.navi.view.component.DXRouteStepWrapLayout;
import com.velsanix.navi.view.component.DXSubwayRouteTransitListView;
import com.velsanix.navi.view.component.DXSubwayRouteTransitNavigationView;
import com.velsanix.wktinterface.CordovaFragment;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Route planning through the navigation SDK as a host uses it: a DXNaviView on the host's screen,
 * DXNavi given the context, a route asked between two points and answered by the stand-in route
 * service.
 */
@RunWith(RobolectricTestRunner.class)
public class DXNaviTest {
    /**
     * Building id used as both ends of the indoor routes; cross-building tests override the end
     * with setEndBDID.
     */
    static final String BDID = "B000A11DPJ";

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StandInServer.stop();
    }

    private DXNavi navi;
    private FragmentActivity host;
    private final List<DXCalcRouteResult> routes = new ArrayList<>();
    private final List<String> events = new ArrayList<>();

    /**
     * onGetNavigationText adds the spoken text itself to events, so prompt strings and event names
     * share one list.
     */
    private final DXNaviListener listener = new DXNaviListener() {
        @Override public void onInitNaviFailure() { events.add("initFailure"); }
        @Override public void onInitNaviSuccess() { events.add("init"); }
        @Override public void onEndEmulatorNavi() { events.add("endEmulator"); }
        @Override public void onArrivedWayPoint(int pointNum) { events.add("wayPoint " + pointNum); }
        @Override public void onArriveDestination() { events.add("arrived"); }
        @Override public void onNaviInfoUpdate(DXNaviInfo naviInfo) { }
        @Override public void onGetNavigationText(int type, String naviText) { events.add(naviText); }
        @Override public void onCalculateRouteSuccess(DXCalcRouteResult result) { routes.add(result); }
        @Override public void onCalculateRouteFailure(DXCalcRouteResult result) { events.add("routeFailure"); }
        @Override public void onReCalculateRouteForYaw() { }
    };

    /** The host's screen with a navigation view on it, and DXNavi set up with its context. */
    private DXNavi openNavi() {
        // A new host is made for each call, and the view is put on screen before init.
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DXNaviView naviView = new DXNaviView(host);
        host.setContentView(naviView);
        naviView.init(new DXNaviViewOptions());
        // The instance is bound to this host through setContext; the idle lets work that this
        // setup posts to the main thread run.
        navi = DXNavi.getInstance(host);
        navi.setContext(host);
        navi.addNaviListener(listener);
        shadowOf(Looper.getMainLooper()).idle();
        return navi;
    }

    @After
    public void dropListener() {
        // navi stays null in tests that only parse, serialize or build panels, and those never
        // added the listener.
        if (navi != null) {
            navi.removeNaviListener(listener);
        }
    }

    /**
     * Both ends lie in BDID with the elevator search mode and indoor POI type. Callers that need
     * another building change the end with setEndBDID.
     */
    private static DXNaviOptions indoor(String startFloor, double startLon, double startLat,
                                        String endFloor, double endLon, double endLat) {
        DXNaviOptions options = new DXNaviOptions();
        options.setTripMode(DXTripModeType.TripModeTypeIndoor);
        options.setStrategy(DXSearchModelType.SearchModeTypeElevator);
        options.setStartBDID(BDID);
        options.setStartFloorId(startFloor);
        options.setStartLon(startLon);
        options.setStartLat(startLat);
        options.setStartPoiType("indoor");
        options.setEndBDID(BDID);
        options.setEndFloorId(endFloor);
        options.setEndLon(endLon);
        options.setEndLat(endLat);
        options.setEndPoiType("indoor");
        return options;
    }

    /**
     * Polls every 20 ms up to 20 s, idling the main looper each round so that callbacks posted
     * from worker threads run.
     */
    private static void waitFor(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!done.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void aRouteBetweenTwoFloorsComesBackWithAStepPerFloor() throws Exception {
        openNavi().calculateRouteAsyn(indoor("F1", 116.3240, 39.9437, "F2", 116.3245, 39.9441));
        waitFor(() -> !routes.isEmpty());

        DXCalcRouteResult result = routes.get(0);
        assertEquals(DXTripModeType.TripModeTypeIndoor, result.tripModeType);
        // One path comes back, holding one indoor step that runs from F1 to F2.
        assertEquals(1, result.getPaths().size());
        List<DXPathData.DXRouteStep> steps = result.getPaths().get(0).getSteps();
        assertEquals(1, steps.size());
        DXPathData.DXRouteIndoorWalkStep leg = (DXPathData.DXRouteIndoorWalkStep) steps.get(0);
        assertEquals(3, leg.mRouteType);
        assertEquals("F1", leg.mStartPoint.mFloorId);
        assertEquals("F2", leg.mEndPoint.mFloorId);
        // up to the lift on F1 (about 43 m east), then from the lift on F2 (about 44 m north)
        assertEquals(2, leg.mWalkPath.getSteps().size());
        assertEquals("F1", leg.mWalkPath.getSteps().get(0).getFloorId());
        assertEquals("F2", leg.mWalkPath.getSteps().get(1).getFloorId());
        assertEquals(87, leg.mWalkPath.getDistance(), 2);
        waitFor(() -> events.contains("init")); // after the app config's own download
    }

    @Test
    public void aFloorTheBuildingLacksGivesTheServiceMessageAndNoRoute() throws Exception {
        // F9 does not exist in the building, so the service answers with a failure and nothing is
        // selected.
        openNavi().calculateRouteAsyn(indoor("F9", 116.3240, 39.9437, "F2", 116.3245, 39.9441));
        waitFor(() -> events.contains("routeFailure"));
        assertTrue(routes.isEmpty());
        assertNull(navi.getNaviFramework().getSelectedRoutePath());
    }

    @Test
    public void panoramaNavigationOnARouteWithoutPanoramasFindsNone() throws Exception {
        openNavi().calculateRouteAsyn(indoor("F1", 116.3240, 39.9437, "F2", 116.3245, 39.9441));
        waitFor(() -> !routes.isEmpty());
        waitFor(() -> findPage(host.getWindow().getDecorView()) != null);

        navi.startPanoNavi();
        // The route has no panoramas, so starting panorama navigation leaves the model list empty
        // rather than failing.
        assertTrue(navi.getPanoModels().isEmpty());
    }

    /** The map page inside the navigation view. */
    private static WebView findPage(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView page = findPage(((ViewGroup) view).getChildAt(i));
                if (page != null) {
                    return page;
                }
            }
        }
        return null;
    }

    @Test
    public void aSimulatedWalkStartsOnTheMapAndEndsWhenThePageFinishesIt() throws Exception {
        openNavi().calculateRouteAsyn(indoor("F1", 116.3240, 39.9437, "F1", 116.3245, 39.9441));
        waitFor(() -> !routes.isEmpty());
        waitFor(() -> findPage(host.getWindow().getDecorView()) != null);

        // A route must be selected before navigation starts; index 0 is the only path returned.
        navi.selectRouteId(0);
        navi.startNavi(DXNaviType.Emulator);
        DXMapRoute route = navi.getNaviFramework().getCurrentNaviManager().getmMapRoute();
        assertEquals(0, route.getCurStepIndex());
        // Emulator navigation starts on step 0 with the simulated indoor step.
        assertTrue(route.getmCurRouteStep() instanceof DXMapIndoorRouteStep.Simulate);

        // the page plays the walk and reports it done through its bridge
        CordovaFragment.JsInterface bridge = (CordovaFragment.JsInterface) shadowOf(findPage(host.getWindow().getDecorView()))
                .getJavascriptInterface(CordovaFragment.JS_INTERFACE);
        assertNotNull(bridge);
        bridge.exec("JSBridge", "postMessage", "post", new JSONArray().put("onNavigationFinished")
                .put(HttpUtils.encodeURLString(new JSONObject().toString())).toString());
        waitFor(() -> events.contains("endEmulator"));
        // Once the page reports the walk finished, the step index drops to -1 and endEmulator is
        // fired.
        assertEquals(-1, route.getCurStepIndex());
    }

    /** The commands native code has queued for the page, fetched as the page's script does. */
    private static JSONArray fetch(WebView page, CordovaFragment.JsInterface bridge) throws Exception {
        bridge.exec("JSBridge", "getCommandQueue", "queue", "[]");
        shadowOf(Looper.getMainLooper()).idle();
        String js = shadowOf(page).getLastEvaluatedJavascript();
        JSONObject answer = new JSONObject(js.substring(js.indexOf("[{") + 1, js.lastIndexOf("}]") + 1));
        return new JSONArray(HttpUtils.decodeURLString(answer.getString("commandList")));
    }

    @Test
    public void navigatingARouteSendsItToTheMapAndArrivesWhenThePageReportsTheEnd() throws Exception {
        openNavi().calculateRouteAsyn(indoor("F1", 116.3240, 39.9437, "F2", 116.3245, 39.9441));
        waitFor(() -> !routes.isEmpty());
        waitFor(() -> findPage(host.getWindow().getDecorView()) != null);
        WebView page = findPage(host.getWindow().getDecorView());
        CordovaFragment.JsInterface bridge = (CordovaFragment.JsInterface) shadowOf(page)
                .getJavascriptInterface(CordovaFragment.JS_INTERFACE);
        // Drains what was queued while the route was shown, so the next fetch holds only what
        // startNavi sends.
        fetch(page, bridge);

        navi.selectRouteId(0);
        navi.startNavi(DXNaviType.GPS);
        JSONArray sent = fetch(page, bridge);
        assertEquals(1, sent.length());
        JSONObject start = sent.getJSONObject(0);
        assertEquals("startNavigation", start.getString("method"));
        assertEquals(BDID, start.getString("bdid"));
        assertEquals("F1", start.getString("startFloorId"));
        assertEquals("F2", start.getString("targetFloorId"));
        // the page gets the route's indoor part to guide along
        JSONObject indoorPart = new JSONArray(start.getString("routeData")).getJSONObject(0);
        assertEquals(3, indoorPart.getJSONArray("segments").getJSONObject(0).getInt("routetype"));

        // the page speaks a prompt: its audio comes from the voice service the app config names
        // (loaded by then: the SDK's init follows it), and plays once the player has loaded it
        waitFor(() -> events.contains("init"));
        // The voice interface is initialised before speak, as the page would call it.
        bridge.exec("SpeakNative", "init", "voice", "[]");
        bridge.exec("SpeakNative", "speak", "voice", new JSONArray().put(new JSONObject().put("text", "前方20米右转")).toString());
        shadowOf(Looper.getMainLooper()).idle();
        // The sound pool is read from a private field of the speech controller.
        ShadowSoundPool player = shadowOf((SoundPool) ReflectionHelpers.getField(DXTTSController.getInstance(), "mSoundPool"));
        // The prompt's audio is expected at the root path + "navi_data/1/" + MD5 of the text +
        // ".mp3".
        String prompt = SystemConfig.getInstance().getRootPath() + "navi_data/1/" + StringEncoder.getMD5("前方20米右转") + ".mp3";
        waitFor(() -> {
            try {
                // The shadow throws IllegalArgumentException while the pool has not been asked to
                // load that path yet, so each poll retries until the download has finished and the
                // load was requested.
                player.notifyPathLoaded(prompt, true);
                return player.wasPathPlayed(prompt);
            } catch (IllegalArgumentException notAskedToLoadYet) {
                return false;
            }
        });

        bridge.exec("JSBridge", "postMessage", "post", new JSONArray().put("onNavigationFinished")
                .put(HttpUtils.encodeURLString(new JSONObject().toString())).toString());
        waitFor(() -> events.contains("arrived"));
        // GPS navigation ends in arrival and must not also report the end of an emulated walk.
        assertFalse(events.contains("endEmulator"));
    }

    /**
     * Adds every match in the tree, the root included, to found and returns that same list.
     */
    private static <T extends View> List<T> find(View view, Class<T> type, List<T> found) {
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                find(((ViewGroup) view).getChildAt(i), type, found);
            }
        }
        return found;
    }

    @Test
    public void aRouteToAnotherBuildingShowsItsLegsInTheTransitPanel() throws Exception {
        DXNaviOptions options = indoor("F2", 116.3240, 39.9437, "L1", 116.3301, 39.9500);
        options.setEndBDID("B000A11DJL");
        openNavi().calculateRouteAsyn(options);
        waitFor(() -> !routes.isEmpty());

        // out through the lift of the main building, across on foot, into the exhibition hall
        DXPathData.DXRoutePath path = routes.get(0).getPaths().get(0);
        // The route has three steps: out of the first building, across on foot, into the hall; the
        // middle one is the outdoor walk.
        assertEquals(3, path.getSteps().size());
        DXPathData.DXRouteWalkStep across = (DXPathData.DXRouteWalkStep) path.getSteps().get(1);
        assertEquals(2, across.mRouteType);
        // The second point of the first walk step's line ends at the hall's longitude, 116.3301.
        assertEquals(116.3301, across.mWalkPath.getSteps().get(0).getPolyline().get(1).getLongitude(), 1e-6);
        assertTrue(across.mLatLngBounds.isValid());

        DXSubwayRouteTransitListView.SubwayPathInfo info = new DXSubwayRouteTransitListView.SubwayPathInfo();
        // Integer division: a duration of 1920 s gives "32分钟".
        info.PathTitle = path.mDuration / 60 + "分钟";
        info.PathLabels = DXNaviPathUtils.getSubwayPathLabels(path);
        info.StepDecs = DXNaviPathUtils.getSubwayStepDecs(path);
        List<DXSubwayRouteTransitListView.SubwayPathInfo> list = new ArrayList<>();
        list.add(info);
        DXSubwayRouteTransitListView panel = new DXSubwayRouteTransitListView(host, false, true);
        host.setContentView(panel);
        panel.loadData(list);
        shadowOf(Looper.getMainLooper()).idle();

        List<String> texts = new ArrayList<>();
        for (TextView text : find(panel, TextView.class, new ArrayList<>())) {
            texts.add(text.getText().toString());
        }
        assertTrue(texts.toString(), texts.contains("推荐"));
        // The total line is the panel's label, two spaces, then the title given above.
        assertTrue(texts.toString(), texts.contains("全程  " + info.PathTitle));
        DXRouteStepWrapLayout legs = find(panel, DXRouteStepWrapLayout.class, new ArrayList<>()).get(0);
        // One child per leg of the three-step path.
        assertEquals(3, legs.getChildCount());
    }

    @Test
    public void aWalkStepWithoutItsLineLeavesTheLegsExtentOnTheRoute() throws Exception {
        JSONObject end = new JSONObject().put("lon", 116.3301).put("lat", 39.9500);
        // Two walk steps: the first carries a line from (116.3240, 39.9437) to (116.3301,
        // 39.9500), and the second has only an instruction.
        JSONObject leg = new JSONObject().put("routetype", 2).put("startpoint", end).put("endpoint", end)
                .put("detail", new JSONObject().put("steps", new JSONArray()
                        .put(new JSONObject().put("polyline", "116.3240,39.9437;116.3301,39.9500"))
                        .put(new JSONObject().put("instruction", "到达"))));
        DXPathData.DXRouteWalkStep across = (DXPathData.DXRouteWalkStep) DXPathDataParser.parseRouteWakStep(leg);
        assertEquals(2, across.mWalkPath.getSteps().size());
        // The bounds' lower corner is (39.9437, 116.3240), taken from the first step's line, so
        // the step without a line does not empty or reset them.
        assertEquals(39.9437, across.mLatLngBounds.minBoundary.getLatitude(), 1e-6);
        assertEquals(116.3240, across.mLatLngBounds.minBoundary.getLongitude(), 1e-6);
    }

    @Test
    public void aRouteWithItsJsonSetIsSavedAndReadBack() throws Exception {
        DXPathData.DXRoutePath path = new DXPathData.DXRoutePath();
        path.setmJsonObject(new JSONObject().put("distance", 870));
        path.setIndoorPathJsonObject(new JSONObject().put("segments", new JSONArray()));
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        // JSONObject does not implement Serializable, so this round trip passes only if the path
        // writes its JSON in another form and rebuilds it when read.
        new java.io.ObjectOutputStream(bytes).writeObject(path);
        DXPathData.DXRoutePath read = (DXPathData.DXRoutePath) new java.io.ObjectInputStream(
                new java.io.ByteArrayInputStream(bytes.toByteArray())).readObject();
        assertEquals(870, read.getmJsonObject().getInt("distance"));
        assertEquals(0, read.getIndoorPathJsonObject().getJSONArray("segments").length());
    }

    @Test
    public void afterTheIndoorLegTheOutdoorLegIsOfferedToANavigationApp() throws Exception {
        DXNaviOptions options = indoor("F2", 116.3240, 39.9437, "L1", 116.3301, 39.9500);
        options.setEndBDID("B000A11DJL");
        openNavi().calculateRouteAsyn(options);
        waitFor(() -> !routes.isEmpty());
        waitFor(() -> findPage(host.getWindow().getDecorView()) != null);
        CordovaFragment.JsInterface bridge = (CordovaFragment.JsInterface) shadowOf(findPage(host.getWindow().getDecorView()))
                .getJavascriptInterface(CordovaFragment.JS_INTERFACE);

        navi.selectRouteId(0);
        // GPS navigation starts on step 0, the indoor leg inside the first building.
        navi.startNavi(DXNaviType.GPS);
        DXMapRoute route = navi.getNaviFramework().getCurrentNaviManager().getmMapRoute();
        assertEquals(0, route.getCurStepIndex());

        // the page guides the way out of the building and reports that leg done
        bridge.exec("JSBridge", "postMessage", "post", new JSONArray().put("onNavigationFinished")
                .put(HttpUtils.encodeURLString(new JSONObject().toString())).toString());
        shadowOf(Looper.getMainLooper()).idle();
        // Finishing the indoor leg moves to step 1, the outdoor one, and opens a popup window
        // instead of arriving.
        assertEquals(1, route.getCurStepIndex());
        android.widget.PopupWindow sheet = shadowOf(host.getApplication()).getLatestPopupWindow();
        assertTrue(sheet != null && sheet.isShowing());
        assertFalse(events.contains("arrived"));
    }

    @Test
    public void aSuccessfulSearchReachesTheRouteSearchListener() throws Exception {
        List<String> searched = new ArrayList<>();
        openNavi().getNaviFramework().setRouteSearchListener(new DXNaviFramework.OnRouteSearchListener() {
            @Override public void onDriveRouteSearched(DXCalcRouteResult result, int errorCode) { searched.add("drive"); }
            @Override public void onBusRouteSearched(DXCalcRouteResult result, int errorCode) { searched.add("bus"); }
            @Override public void onTaxiRouteSearched(DXCalcRouteResult result, int errorCode) { searched.add("taxi"); }
            @Override public void onSubwayRouteSearched(DXCalcRouteResult result, int errorCode) { searched.add("subway"); }
            @Override public void onWalkRouteSearched(DXCalcRouteResult result, int errorCode) { searched.add("walk"); }
            // Records the number of paths and the error code, so "[indoor 1 0]" means exactly one
            // indoor callback with one path and code 0.
            @Override public void onIndoorRouteSearched(DXCalcRouteResult result, int errorCode) { searched.add("indoor " + result.getPaths().size() + " " + errorCode); }
            @Override public void onRouteSearchFailed(String errMsg) { searched.add("failed"); }
        });
        navi.calculateRouteAsyn(indoor("F1", 116.3240, 39.9437, "F2", 116.3245, 39.9441));
        waitFor(() -> !routes.isEmpty());
        assertEquals("[indoor 1 0]", searched.toString());
    }

    /** Drive navigation along the route to the exhibition hall, its progress told to a listener. */
    private DXDriveNaviService driveAcrossToTheHall(List<String> told) throws Exception {
        DXNaviOptions options = indoor("F2", 116.3240, 39.9437, "L1", 116.3301, 39.9500);
        options.setEndBDID("B000A11DJL");
        openNavi().calculateRouteAsyn(options);
        waitFor(() -> !routes.isEmpty());
        waitFor(() -> findPage(host.getWindow().getDecorView()) != null);
        // The location client is set on the framework before the drive service is fetched and
        // started.
        navi.getNaviFramework().setLocationManager(DXLocationClient.getInstance());
        DXDriveNaviService service = (DXDriveNaviService) navi.getNaviFramework().getNaviService("drive");
        service.setNaviListener(new DXBusNaviService.DXBusNaviListener() {
            @Override public void onStopChanged(int naviLineIndex, int stopId, boolean isVisible) { told.add("stop " + naviLineIndex + "/" + stopId); }
            @Override public void onRouteStepChanged(int routeStepId) { told.add("step " + routeStepId); }
            // Each state is written as index:state, e.g. "states 0:1 2:0".
            @Override public void onRouteStepStateChanged(ArrayList<DXMapRoute.RouteStepState> states) {
                StringBuilder text = new StringBuilder("states");
                for (DXMapRoute.RouteStepState state : states) {
                    text.append(" ").append(state.routeStepIndex).append(":").append(state.state);
                }
                told.add(text.toString());
            }
            @Override public void OnBusNaviArriveDestination() { }
            @Override public void OnBusNaviEndEmulatorNavi() { }
        });
        // Navigation starts on the first path.
        service.startNavi(0);
        return service;
    }

    /** A fix outdoors, halfway along the walk between the two buildings. */
    private static DXLocation halfwayAcross() {
        // The midpoint of the walk between the buildings: (116.3240 + 116.3301) / 2 = 116.32705
        // and (39.9437 + 39.9500) / 2 = 39.94685.
        DXLocation location = new DXLocation();
        location.setLongitude(116.32705);
        location.setLatitude(39.94685);
        return location;
    }

    @Test
    public void walkingOntoTheOutdoorLegReportsTheNewStepAndStop() throws Exception {
        List<String> told = new ArrayList<>();
        DXDriveNaviService service = driveAcrossToTheHall(told);
        service.onOutdoorLocationResultChanged(halfwayAcross());
        assertTrue(told.toString(), told.contains("step 1"));
        assertTrue(told.toString(), told.contains("stop 1/0"));
    }

    @Test
    public void anIndoorFixInABuildingOnTheRouteChangesItsStepState() throws Exception {
        List<String> told = new ArrayList<>();
        DXDriveNaviService service = driveAcrossToTheHall(told);
        service.onIndoorLocationSucceed(BDID);
        service.onIndoorLocationSucceed(BDID);
        // The whole list is compared, so starting navigation reports nothing here and the second
        // fix in the same building adds no second report.
        assertEquals("[states 0:1 2:0]", told.toString());
    }

    /** Routes with the given titles, for a panel on a fresh host screen. */
    private List<DXSubwayRouteTransitListView.SubwayPathInfo> routes(String... titles) {
        // Replaces host, so a panel built from this list lives on its own new screen.
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        List<DXSubwayRouteTransitListView.SubwayPathInfo> list = new ArrayList<>();
        for (String title : titles) {
            DXSubwayRouteTransitListView.SubwayPathInfo info = new DXSubwayRouteTransitListView.SubwayPathInfo();
            info.PathTitle = title;
            list.add(info);
        }
        return list;
    }

    @Test
    public void aPanelMadeWithItsRoutesShowsThemWhenTheyAreLoaded() {
        List<DXSubwayRouteTransitListView.SubwayPathInfo> list = routes("32分钟", "41分钟");
        DXSubwayRouteTransitListView panel = new DXSubwayRouteTransitListView(host, list);
        host.setContentView(panel);
        panel.loadData(list);
        shadowOf(Looper.getMainLooper()).idle();

        // one dot per route under the pages
        assertEquals(2, ((ViewGroup) ReflectionHelpers.getField(panel, "mPointsLayout")).getChildCount());
    }

    @Test
    public void aPanelWithoutNavigationButtonsTakesTheBarSwitch() {
        List<DXSubwayRouteTransitListView.SubwayPathInfo> list = routes("32分钟");
        DXSubwayRouteTransitListView panel = new DXSubwayRouteTransitListView(host, false, false);
        host.setContentView(panel);
        panel.loadData(list);
        // the bar holds only the exit button, which the switch leaves as it is
        panel.setNavigationBarEnable(true);
    }

    @Test
    public void routeDetailsOpenOnANavigationPanelWithoutNavigationButtons() {
        List<DXSubwayRouteTransitListView.SubwayPathInfo> list = routes("32分钟");
        DXSubwayRouteTransitNavigationView panel = new DXSubwayRouteTransitNavigationView(host, false, false);
        host.setContentView(panel);
        panel.loadData(list);
        // If several texts match, the last one found is kept; null makes the click below throw.
        TextView details = null;
        for (TextView text : find(panel, TextView.class, new ArrayList<>())) {
            if ("路线详情".equals(text.getText().toString())) {
                details = text;
            }
        }
        // performClick returns true only when the parent has a click listener, so the details row
        // has to be clickable.
        assertTrue(((View) details.getParent()).performClick());
    }
}
