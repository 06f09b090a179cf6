/*
 * Process-wide singleton facade that sends route calculation and navigation calls to one
 * DXNaviFramework and fans each framework callback out to a list of registered listeners. Setup
 * runs in two steps: setContext installs the forwarding listener and initializes the framework,
 * and setMapViewFragment gives the framework its fragment and registers the view controller and
 * object factories taken from the plugin manager. A successful route calculation is cached.
 * startPanoNavi parses that cached route into panorama scene models and floor polygons, stored in
 * two parallel public lists that PositionInFloorArea and getPanoModel read. setDxMap sends the
 * map's step-finished events to the framework's current navi manager.
 */
package com.velsanix.navi.api;

import android.content.Context;
import android.widget.Toast;

import com.velsanix.foundation.geometry.DXLatLng;
import com.velsanix.foundation.geometry.DXPolygonGeometry;
import com.velsanix.foundation.geometry.DXPolygonGeometry.DXPolygonRing;
import com.velsanix.foundation.log.hglog;
import com.velsanix.foundation.plugins.DXPluginManager;
import com.velsanix.foundation.plugins.IDXPluginBase;
import com.velsanix.map.api.DXMap;
import com.velsanix.map.api.DXMapViewFragment;
import com.velsanix.map.core.DXViewControllerFactoryManager;
import com.velsanix.map.interfaces.DXTripModeType;
import com.velsanix.navi.enums.DXNaviType;
import com.velsanix.navi.factory.DXNaviObjectFactory;
import com.velsanix.navi.factory.DXNaviViewFactoryManager;
import com.velsanix.navi.framework.DXNaviFramework;
import com.velsanix.navi.mapstate.DXMapStateNaviUIFactory;
import com.velsanix.navi.model.DXCalcRouteResult;
import com.velsanix.navi.model.DXNaviInfo;
import com.velsanix.navi.model.path.DXPathData.DXRoutePath;
import com.velsanix.map.model.PanoModel;
import com.velsanix.navi.model.route.PanoNaviByLocation;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DXNavi {

    private String mApiKey = "";

    public boolean startNavi(DXNaviType naviType) {
        mNaviFramework.startNavi(naviType);
        return false;
    }

    /**
     * Only empties the listener list and makes no framework call, so listeners must be added again
     * before events are wanted in a later session.
     */
    public void stopNavi() {
        clearNaviListener();
    }

    public void pauseNavi() {

    }

    public void resumeNavi() {

    }

    private Context mContext;
    private DXOnRouteSearchListener mRouteSearchListener = null;
    private DXTripModeType mTripMode;
    /**
     * Created in both constructors, so the delegating methods assume it is set. It is public, so
     * callers can also reach the framework directly.
     */
    public DXNaviFramework mNaviFramework;

    /**
     * Created lazily by whichever getInstance overload runs first, and shared by every later
     * caller.
     */
    private static DXNavi _instance = null;
    /**
     * Listeners are notified in insertion order. ArrayList allows duplicates, so adding one
     * listener twice delivers each event to it twice.
     */
    ArrayList<DXNaviListener> _list = new ArrayList<DXNaviListener>();
    /**
     * Set by the forwarding listener from initFramework on each successful calculation, before
     * listeners are notified. startPanoNavi reads it.
     */
    public DXCalcRouteResult cacheLastRouteResult;
   /**
    * Set to true by createRouteAsyn. Within this class it is reset to false only when a
    * calculation fails, so a successful calculation leaves it true.
    */
   public boolean isCreateRoute =false;

    public DXNaviFramework getNaviFramework() {
        return mNaviFramework;
    }

    public DXNaviViewFactoryManager getNaviViewFactoryManager() {
        return mNaviFramework.getNaviViewFactoryManager();
    }

    /**
     * The context is used only when this call creates the instance. If either overload has already
     * created it, the argument is ignored, and setContext is the way to change the context
     * afterwards.
     */
    public static synchronized DXNavi getInstance(Context context) {
        if (_instance == null) {
            _instance = new DXNavi(context);
        }
        return _instance;
    }

    /**
     * Creates the instance with mContext null. setContext must be called before initialization or
     * any Toast in startPanoNavi.
     */
    public synchronized static DXNavi getInstance() {
        if (_instance == null) {
            _instance = new DXNavi();
        }
        return _instance;
    }

    private DXNavi() {
        mNaviFramework = new DXNaviFramework();
    }

    private DXNavi(Context context) {
        mContext = context;
        mNaviFramework = new DXNaviFramework();
    }

    /**
     * Storing the context first matters, because initFramework passes mContext to the framework's
     * initialize. Calling this again re-installs the forwarding listener and initializes again
     * with the new context.
     */
    public void setContext(Context context) {
        mContext = context;
        initFramework();
    }

    public void setApiKey(String apiKey) {
        mApiKey = apiKey;
    }

    public void setRouteSearchListener(DXOnRouteSearchListener listener) {
        mRouteSearchListener = listener;
    }

    /**
     * The result is reported through onCalculateRouteSuccess or onCalculateRouteFailure on the
     * registered listeners. isCreateRoute is not touched here.
     */
    public void calculateRouteAsyn(DXNaviOptions routeSearchPara) {
        mNaviFramework.calculateRouteAsyn(routeSearchPara);
    }
    /**
     * Makes the same framework call as calculateRouteAsyn, but sets isCreateRoute first so
     * listeners can tell the two kinds of request apart.
     */
    public void createRouteAsyn(DXNaviOptions routeSearchPara) {
        isCreateRoute =true;
        mNaviFramework.calculateRouteAsyn(routeSearchPara);
    }

    public void selectRouteId(int index) {
        mNaviFramework.seleteRouteId(index);
    }

    /**
     * dxMap must be non-null, because a method is called on it at once. Storing it also meets the
     * precondition of countRouteAllpano.
     */
    public void setDxMap(DXMap dxMap) {
        this.dxMap = dxMap;
        // The page reports the end of a navigation or simulation step through the map.
        dxMap.setNaviFinishBack(new DXMap.NaviFinishBack() {
            @Override public void onNavigationFinished() { onMapRouteStepFinished(); }
            // Go-back events from the map are ignored here.
            @Override public void onNaviGoBack() { }
        });
    }

    /**
     * countRouteAllpano only checks this for null. It returns null until setDxMap has been called.
     */
    private DXMap dxMap;

    public boolean isNavi() {

        return false;
    }

    /**
     * Does nothing when the framework has no active navi manager.
     */
    public void onMapRouteStepFinished() {
        if (mNaviFramework.getCurrentNaviManager() != null)
            mNaviFramework.getCurrentNaviManager().onMapRouteStepFinished();
    }

    public static String getVersion() {
        return "1.0.0";
    }

    /**
     * For each trip mode (drive, bus, walk, taxi, subway), in both navigation and simulation
     * variants, looks up a view controller factory by plugin key, gives it the framework and
     * registers it under a state name. Keys with no plugin are skipped. A plugin registered under
     * one of these keys with another type makes the cast throw ClassCastException.
     */
    private void initPlugins() {
        DXNaviFramework framework = mNaviFramework;

        // The framework must already hold the map fragment, otherwise this dereference fails.
        // setMapViewFragment sets the fragment just before calling here.
        DXViewControllerFactoryManager viewControllerFactoryManager = framework.getMapViewFragment().getViewControllerFactoryManager();

        // 驾车导航
        DXMapStateNaviUIFactory drivenaviviewController2Factory = (DXMapStateNaviUIFactory) DXPluginManager.getInstance().get("factory_view_controller_navi_drive");
        if (drivenaviviewController2Factory != null) {
            drivenaviviewController2Factory.setFramework(framework);
            viewControllerFactoryManager.registerFactory("NaviUIDriveNavi", drivenaviviewController2Factory);
        }

        // 驾车模拟
        DXMapStateNaviUIFactory driveSimFactory = (DXMapStateNaviUIFactory) DXPluginManager.getInstance().get("factory_view_controller_sim_drive");
        if (driveSimFactory != null) {
            driveSimFactory.setFramework(framework);
            viewControllerFactoryManager.registerFactory("NaviUIDriveSim", driveSimFactory);
        }

        // 公交导航
        DXMapStateNaviUIFactory busnaviviewControllerFactory = (DXMapStateNaviUIFactory) DXPluginManager.getInstance().get("factory_view_controller_navi_bus");
        if (busnaviviewControllerFactory != null) {
            busnaviviewControllerFactory.setFramework(framework);
            viewControllerFactoryManager.registerFactory("NaviUIBusNavi", busnaviviewControllerFactory);
        }

        // 公交模拟
        DXMapStateNaviUIFactory busnaviSimviewControllerFactory = (DXMapStateNaviUIFactory) DXPluginManager.getInstance().get("factory_view_controller_sim_bus");
        if (busnaviSimviewControllerFactory != null) {
            busnaviSimviewControllerFactory.setFramework(framework);
            viewControllerFactoryManager.registerFactory("NaviUIBusSim", busnaviSimviewControllerFactory);
        }

        // 步行导航
        DXMapStateNaviUIFactory walknaviviewControllerFactory = (DXMapStateNaviUIFactory) DXPluginManager.getInstance().get("factory_view_controller_navi_walk");
        if (walknaviviewControllerFactory != null) {
            walknaviviewControllerFactory.setFramework(framework);
            viewControllerFactoryManager.registerFactory("NaviUIWalkNavi", walknaviviewControllerFactory);
        }

        // 步行模拟
        DXMapStateNaviUIFactory walknaviviewSimControllerFactory = (DXMapStateNaviUIFactory) DXPluginManager.getInstance().get("factory_view_controller_sim_walk");
        if (walknaviviewSimControllerFactory != null) {
            walknaviviewSimControllerFactory.setFramework(framework);
            viewControllerFactoryManager.registerFactory("NaviUIWalkSim", walknaviviewSimControllerFactory);
        }


        // 打车导航
        DXMapStateNaviUIFactory taxinaviviewControllerFactory = (DXMapStateNaviUIFactory) DXPluginManager.getInstance().get("factory_view_controller_navi_taxi");
        if (taxinaviviewControllerFactory != null) {
            taxinaviviewControllerFactory.setFramework(framework);
            viewControllerFactoryManager.registerFactory("NaviUITaxiNavi", taxinaviviewControllerFactory);
        }

        // 打车模拟
        DXMapStateNaviUIFactory taxinaviSimviewControllerFactory = (DXMapStateNaviUIFactory) DXPluginManager.getInstance().get("factory_view_controller_sim_taxi");
        if (taxinaviSimviewControllerFactory != null) {
            taxinaviSimviewControllerFactory.setFramework(framework);
            viewControllerFactoryManager.registerFactory("NaviUITaxiSim", taxinaviSimviewControllerFactory);
        }

        // 地铁 导航
        DXMapStateNaviUIFactory subwaynaviviewControllerFactory = (DXMapStateNaviUIFactory) DXPluginManager.getInstance().get("factory_view_controller_navi_subway");
        if (subwaynaviviewControllerFactory != null) {
            subwaynaviviewControllerFactory.setFramework(framework);
            viewControllerFactoryManager.registerFactory("NaviUISubwayNavi", subwaynaviviewControllerFactory);
        }

        // 地铁 模拟
        DXMapStateNaviUIFactory subwaynaviSimviewControllerFactory = (DXMapStateNaviUIFactory) DXPluginManager.getInstance().get("factory_view_controller_sim_subway");
        if (subwaynaviSimviewControllerFactory != null) {
            subwaynaviSimviewControllerFactory.setFramework(framework);
            viewControllerFactoryManager.registerFactory("NaviUISubwaySim", subwaynaviSimviewControllerFactory);
        }

        // A registered plugin is used if there is one; otherwise a default DXNaviObjectFactory is
        // created. Either way the factory is initialized with the framework before it is
        // installed, so the framework holds an object factory after this method.
        IDXPluginBase pluginBase = DXPluginManager.getInstance().get("factory_navi_object_map");

        if (pluginBase != null) {
            DXNaviObjectFactory factory = (DXNaviObjectFactory) pluginBase;
            factory.initialize(framework);
            framework.setNaviObjectFactory(factory);
        } else {
            DXNaviObjectFactory factory = new DXNaviObjectFactory();
            factory.initialize(framework);
            framework.setNaviObjectFactory(factory);
            hglog.d("factory_object_map is NOT registered!!!!");
        }
    }

    /**
     * Passes the value straight to the framework with no range check here.
     */
    public void setEmulatorNaviSpeed(int speed) {
        mNaviFramework.setEmulatorNaviSpeed(speed);
    }

    /**
     * 设置地图容器
     *
     * @param mapViewFragment The {@link DXMapViewFragment } used to show map
     */
    public void setMapViewFragment(DXMapViewFragment mapViewFragment) {
        mNaviFramework.setMapViewFragment(mapViewFragment);
        // Must come after the line above, because initPlugins reads the fragment back from the
        // framework.
        initPlugins();
    }

    @Override
    public void finalize() {
        if (mNaviFramework != null) {
            mNaviFramework.finalize();
        }
    }

    public void addNaviListener(DXNaviListener listener) {
        // No duplicate or null check is made. A null entry throws NullPointerException at the
        // first notification.
        _list.add(listener);
    }

    public void removeNaviListener(DXNaviListener listener) {
        // Removes only the first matching entry, so a listener that was added twice stays
        // registered once.
        _list.remove(listener);
    }

    public void clearNaviListener() {
        // The size check only skips clearing a list that is already empty. _list is assigned at
        // construction and never reassigned here.
        if (_list != null && _list.size() > 0) {
            _list.clear();
        }
    }

    /**
     * Fires only onInitNaviSuccess, straight to every listener, without going through the
     * framework.
     */
    public void notifyNaviListener() {
        for (DXNaviListener naviListener : _list) {
            naviListener.onInitNaviSuccess();
        }

    }

    /**
     * Installs a single forwarding listener on the framework, then initializes it. Because the
     * listener is set before initialize, every callback the framework raises after that point
     * reaches _list. Each handler iterates _list with for-each, so a listener that adds or removes
     * listeners inside a callback causes ConcurrentModificationException.
     */
    public void initFramework() {
        // Forwards every framework callback to all registered listeners
        mNaviFramework.setNaviListener(new DXNaviListener() {

            @Override
            public void onInitNaviFailure() {
                for (DXNaviListener naviListener : _list) {
                    naviListener.onInitNaviFailure();
                }
            }

            @Override
            public void onInitNaviSuccess() {
                for (DXNaviListener naviListener : _list) {
                    naviListener.onInitNaviSuccess();
                }
            }

            @Override
            public void onEndEmulatorNavi() {
                for (DXNaviListener naviListener : _list) {
                    naviListener.onEndEmulatorNavi();
                }
            }

            @Override
            public void onArrivedWayPoint(int pointNum) {
                for (DXNaviListener naviListener : _list) {
                    naviListener.onArrivedWayPoint(pointNum);
                }
            }

            @Override
            public void onArriveDestination() {
                for (DXNaviListener naviListener : _list) {
                    naviListener.onArriveDestination();
                }
            }
            @Override
            public void onNaviInfoUpdate(DXNaviInfo naviInfo) {
                for (DXNaviListener naviListener : _list) {
                    naviListener.onNaviInfoUpdate(naviInfo);
                }
            }

            @Override
            public void onGetNavigationText(int type, String naviText) {
                for (DXNaviListener naviListener : _list) {
                    naviListener.onGetNavigationText(type, naviText);
                }
            }

            @Override
            public void onCalculateRouteSuccess(DXCalcRouteResult mCalcRouteResult) {
                // Caching before the loop means a listener that reacts by calling startPanoNavi
                // already sees this result.
                cacheLastRouteResult = mCalcRouteResult;
                for (DXNaviListener naviListener : _list) {
                    naviListener.onCalculateRouteSuccess(mCalcRouteResult);
                }
            }

            @Override
            public void onCalculateRouteFailure(DXCalcRouteResult mCalcRouteResult) {
                // Failure is the only path in this class that clears the flag set by
                // createRouteAsyn.
                isCreateRoute =false;
                for (DXNaviListener naviListener : _list) {
                    naviListener.onCalculateRouteFailure(mCalcRouteResult);
                }
            }

            @Override
            public void onReCalculateRouteForYaw() {
                for (DXNaviListener naviListener : _list) {
                    naviListener.onReCalculateRouteForYaw();
                }
            }
        });

        mNaviFramework.initialize(mContext);
    }

    /**
     * Tests only the first polygon: returns 0 when the point lies inside it, and -1 otherwise or
     * when no polygons were parsed. For example, with three parsed polygons and a point inside
     * only the second, the result is -1.
     */
    public int PositionInFloorArea(DXLatLng lng) {
        int result = -1;
        if (polygons.size() > 0) {
            if (polygons.get(0).PointInFloorPolygon(lng)) {
                result = 0;
            }
        }
        return result;
    }

    /**
     *全程全景算路
     */
    public PanoNaviByLocation countRouteAllpano(DXCalcRouteResult mCalcRouteResult) {
        // Returns null when no map is set or no result is given. Otherwise it returns an object
        // even if parsing stops early.
        if (dxMap != null && mCalcRouteResult != null) {
            PanoNaviByLocation panoNaviByLocation = new PanoNaviByLocation();
            // Only the first path is used. An empty path list throws IndexOutOfBoundsException,
            // which the JSONException handler below does not catch.
            DXRoutePath dxRoutePathBydex = (DXRoutePath) mCalcRouteResult.getPaths().get(0);

            JSONObject jsonObject = dxRoutePathBydex.getmJsonObject();
            JSONArray steps = null;
            // The lists are cleared before parsing, so an exception part way through leaves them
            // holding only the entries parsed before it.
            panoModels.clear();
            polygons.clear();

            try {
                // getJSONArray and getJSONObject throw JSONException on a missing key or wrong
                // type. Missing keys therefore abort the whole parse instead of skipping the
                // entry.
                JSONArray segments = jsonObject.getJSONArray("segments");
                // Reads only the first segment and the first step within it. Any further segments
                // or steps are ignored.
                JSONObject detail1 = segments.getJSONObject(0).getJSONObject("detail");
                steps = detail1.getJSONArray("steps");
                JSONObject step = steps.getJSONObject(0);
                JSONArray panoNavi1 = step.getJSONArray("panoNavi");
                for (int index = 0; index < panoNavi1.length(); index++) {
                    PanoModel panoModel1 = new PanoModel();

                    // optJSONObject returns null for entries that are not objects, so such entries
                    // are skipped.
                    JSONObject jsonObject1PanoNavi = panoNavi1.optJSONObject(index);
                    if (jsonObject1PanoNavi != null) {
                        JSONObject polygonObj = jsonObject1PanoNavi.optJSONObject("polygon");

                        // sceneId and heading are required here. Either one missing throws and
                        // ends the whole parse.
                        String scenedid = jsonObject1PanoNavi.getString("sceneId");
                        double heading = jsonObject1PanoNavi.getDouble("heading");
                        // This is the position in the panoNavi array, including skipped entries,
                        // so it can differ from the model's position in panoModels. For example,
                        // if entry 0 has no polygon and entry 1 has one, panoModels.get(0) has
                        // panoIndex 1.
                        int panoIndex = index;
                        // optString yields an empty string when instruction is absent.
                        String instruction = jsonObject1PanoNavi.optString("instruction");

                        panoModel1.setSceneId(scenedid);
                        panoModel1.setHeading(heading);
                        panoModel1.setInstruction(instruction);
                        panoModel1.setPanoIndex(panoIndex);

                        List<PanoModel.PoiDTO> panoModelList = new ArrayList<>();
                        // The poi array is required, and each element needs all eight keys read
                        // below. One missing key aborts the parse.
                        JSONArray poiArray = jsonObject1PanoNavi.getJSONArray("poi");

                        for (int i = 0; i < poiArray.length(); i++) {
                            PanoModel.PoiDTO poiDTO = new PanoModel.PoiDTO();

                            poiDTO.setPoiId(poiArray.getJSONObject(i).getString("poiId"));
                            poiDTO.setSpotX(poiArray.getJSONObject(i).getDouble("spot_x"));
                            poiDTO.setSpotY(poiArray.getJSONObject(i).getDouble("spot_y"));
                            poiDTO.setSpotId(poiArray.getJSONObject(i).getDouble("spot_id"));
                            poiDTO.setSpotScale(poiArray.getJSONObject(i).getInt("spot_scale"));
                            poiDTO.setName(poiArray.getJSONObject(i).getString("name"));
                            poiDTO.setSpotType(poiArray.getJSONObject(i).getInt("spot_type"));
                            poiDTO.setSpot_icon(poiArray.getJSONObject(i).getString("spot_icon"));

                            panoModelList.add(poiDTO);
                        }
                        panoModel1.setPoi(panoModelList);

                        // A model is kept only when it has a polygon with a coordinates array.
                        // Entries without one are dropped entirely.
                        if (polygonObj != null) {
                            JSONArray jsonArray = polygonObj.optJSONArray("coordinates");
                            if (jsonArray != null) {
                                DXPolygonGeometry polygon = new DXPolygonGeometry();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    // Coordinates are read as an array of rings, each an array of
                                    // [x, y] points. Elements that are not arrays are skipped at
                                    // both levels.
                                    JSONArray zArray = jsonArray.optJSONArray(i);
                                    if (zArray != null) {
                                        DXPolygonRing ring = new DXPolygonRing();
                                        for (int j = 0; j < zArray.length(); j++) {
                                            JSONArray point = zArray.optJSONArray(j);
                                            if (point != null) {
                                                DXLatLng latlng = parseDXPoint(point);
                                                ring.points.add(latlng);
                                            }
                                        }
                                        polygon.rings.add(ring);
                                    }
                                }
                                // A polygon and its model are appended together, so
                                // polygons.get(i) belongs to panoModels.get(i). Both lists are
                                // cleared first, so each call holds only its own results.
                                polygons.add(polygon);
                                panoModels.add(panoModel1);
                            }

                        }
                    }

                }
                // The returned object holds the shared fields themselves.
                panoNaviByLocation.setPanoModels(panoModels);
                panoNaviByLocation.setPolygons(polygons);
            } catch (JSONException e) {
                // On failure the two setters above are skipped, so the returned object carries no
                // models or polygons. The partial results stay only in the shared lists.
                hglog.d("countRouteAllpano: " + e.getMessage());
            }
            return panoNaviByLocation;
        }
        return null;
    }

    public List<PanoModel> panoModels = new ArrayList<>();
    public List<DXPolygonGeometry> polygons = new ArrayList<>();

    /**
     * Returns null when the list is empty. On a non-empty list, an index outside its range throws
     * IndexOutOfBoundsException.
     */
    public PanoModel getPanoModel(int index) {
        if (panoModels != null && panoModels.size() > 0) {
            return panoModels.get(index);
        }
        return null;
    }

    public List<PanoModel> getPanoModels() {
        return panoModels;
    }

    public List<DXPolygonGeometry> getPolygons() {
        return polygons;
    }

    /**
     * Element 0 is the longitude and element 1 the latitude, and each falls back to 0 when missing
     * or not a number. For example, [116.3, 39.9] gives mLng 116.3 and mLat 39.9, and [116.3]
     * gives mLat 0.
     */
    public DXLatLng parseDXPoint(JSONArray jsonArray) {
        DXLatLng point = new DXLatLng();

        double fx = jsonArray.optDouble(0, 0);
        double fy = jsonArray.optDouble(1, 0);
        point.mLng = fx;
        point.mLat = fy;

        return point;
    }

    /**
     * The parsed object is discarded. Results are read afterwards through getPanoModels,
     * getPolygons or getPanoModel.
     */
    public void startPanoNavi(){
        if (cacheLastRouteResult != null) {
            countRouteAllpano(cacheLastRouteResult);
        } else {
            // Runs when no successful calculation has been cached yet. Needs a context set through
            // getInstance(Context) or setContext.
            Toast.makeText(mContext, "\u5fc5\u987b\u83b7\u5f97\u8def\u7ebf\u540e\u624d\u53ef\u5168\u666f\u5bfc\u822a", Toast.LENGTH_SHORT).show();
        }
    }


}
