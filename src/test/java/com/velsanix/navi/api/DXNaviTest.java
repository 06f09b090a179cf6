package com.velsanix.navi.api;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import com.velsanix.foundation.utils.HttpUtils;
import com.velsanix.map.interfaces.DXSearchModelType;
import com.velsanix.map.interfaces.DXTripModeType;
import com.velsanix.navi.model.DXCalcRouteResult;
import com.velsanix.navi.model.DXNaviInfo;
import com.velsanix.navi.enums.DXNaviType;
import com.velsanix.navi.model.path.DXPathData;
import com.velsanix.navi.model.route.DXMapRoute;
import com.velsanix.navi.model.routestep.DXMapIndoorRouteStep$Simulate;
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

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import server.StandInServer;

import static org.junit.Assert.assertEquals;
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
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DXNaviView naviView = new DXNaviView(host);
        host.setContentView(naviView);
        naviView.init(new DXNaviViewOptions());
        navi = DXNavi.getInstance(host);
        navi.setContext(host);
        navi.addNaviListener(listener);
        shadowOf(Looper.getMainLooper()).idle();
        return navi;
    }

    @After
    public void dropListener() {
        if (navi != null) {
            navi.removeNaviListener(listener);
        }
    }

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
        assertTrue(events.contains("init"));
    }

    @Test
    public void aFloorTheBuildingLacksGivesTheServiceMessageAndNoRoute() throws Exception {
        openNavi().calculateRouteAsyn(indoor("F9", 116.3240, 39.9437, "F2", 116.3245, 39.9441));
        waitFor(() -> events.contains("routeFailure"));
        assertTrue(routes.isEmpty());
        assertNull(navi.getNaviFramework().getSelectedRoutePath());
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

        navi.selectRouteId(0);
        navi.startNavi(DXNaviType.Emulator);
        DXMapRoute route = navi.getNaviFramework().getCurrentNaviManager().getmMapRoute();
        assertEquals(0, route.getCurStepIndex());
        assertTrue(route.getmCurRouteStep() instanceof DXMapIndoorRouteStep$Simulate);

        // the page plays the walk and reports it done through its bridge
        CordovaFragment.JsInterface bridge = (CordovaFragment.JsInterface) shadowOf(findPage(host.getWindow().getDecorView()))
                .getJavascriptInterface(CordovaFragment.JS_INTERFACE);
        assertNotNull(bridge);
        bridge.exec("JSBridge", "postMessage", "post", new JSONArray().put("onNavigationFinished")
                .put(HttpUtils.encodeURLString(new JSONObject().toString())).toString());
        waitFor(() -> events.contains("endEmulator"));
        assertEquals(-1, route.getCurStepIndex());
    }
}
