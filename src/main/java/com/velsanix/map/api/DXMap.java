/*
 * Wraps a DXMapView and forwards most camera, building, floor, marker, route, pano and sensor
 * calls straight to it, while keeping some state of its own. It owns a DXSceneManager, built and
 * initialised with the view in the constructor, and uses scene visitors to find nodes by name and
 * then show, hide, clear or remove them inside beginUpdate/endUpdate pairs. Pano data comes either
 * from an HTTP download, answered through a Handler, or from route JSON. Both parse entries into
 * the shared panoModels and polygons lists, which PositionInFloorArea and getPanoModel then read.
 * loadMap waits for AppConfig to initialise, then loads a building and routes the download events
 * to the init listener, to the upgrade offer, and to the progress listener that upgradeData
 * installs.
 */
package com.velsanix.map.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.velsanix.foundation.entity.BuildingInfo;
import com.velsanix.foundation.entity.DXLocation;
import com.velsanix.foundation.geometry.DXLatLng;
import com.velsanix.foundation.geometry.DXLatLngBounds;
import com.velsanix.foundation.geometry.DXPolygonGeometry;
import com.velsanix.foundation.geometry.DXPolygonGeometry.DXPolygonRing;
import com.velsanix.foundation.geometry.DXScreenCoord;
import com.velsanix.foundation.utils.AppConfig;
import com.velsanix.foundation.utils.DownloadUtils;
import com.velsanix.foundation.utils.SystemConfig;
import com.velsanix.map.controls.DXControlFactory;
import com.velsanix.map.controls.DXGoToStationButtonControl;
import com.velsanix.map.factory.DXObjectFactory;
import com.velsanix.map.interfaces.DXCommandArgument;
import com.velsanix.map.interfaces.DXIatManager;
import com.velsanix.map.interfaces.DXMapType;
import com.velsanix.map.interfaces.DXUserTrackingMode;
import com.velsanix.map.model.DXCameraPosition;
import com.velsanix.map.model.DXMarker;
import com.velsanix.map.model.DXMarkerOptions;
import com.velsanix.map.model.DXPolyline;
import com.velsanix.map.model.DXPolylineOptions;
import com.velsanix.map.model.PanoModel;
import com.velsanix.map.model.PanoModel.PoiDTO;
import com.velsanix.map.scene.DXIndoorMapScene;
import com.velsanix.map.scene.DXSceneManager;
import com.velsanix.map.scene.DXSceneNode;
import com.velsanix.map.scene.DXSceneObject;
import com.velsanix.map.scene.DXSceneVisitorFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DXMap {
    /**
     * These heights are static and not final, so a value changed through any code is seen by every
     * DXMap instance.
     */
    public static int DX_DEFAULT_HEIGHT = 20;
    public static int DX_ROUTE_HEIGHT = 40;
    public static int DX_SEARCH_RESULT_LISTVIEW_HEIGHT = 95;
    public static int DX_SELECT_POINT_HEIGHT = 75;

    /**
     * Assigned once in the constructor; nearly every method below dereferences it without a null
     * check, so a DXMap must be built with a real view.
     */
    protected DXMapView mMapView = null;
    protected DXSceneManager mSceneManager = null;
    protected DXMarker mScreenCenterMarker = null;

    /**
     * Created once and only ever updated in place by updateLocation, so the object getMyLocation
     * hands out keeps tracking later updates.
     */
    protected DXLocation mMyLocation = new DXLocation();
    /**
     * Holds the mode last passed to setUserTrackingMode; getUserTrackingMode returns this copy
     * rather than asking the view.
     */
    protected DXUserTrackingMode mUserTrackingMode = DXUserTrackingMode.DXUserTrackingModeNone;

    protected DXMapType mMapType = DXMapType.DXMapTypeIndoor;
    protected String mBDID = "";

    /**
     * Shared by both listeners in loadMap and across repeated loadMap calls, so onMapInitSuccess
     * fires on the first successful building load of this DXMap and never again.
     */
    protected boolean isFirstLoadData = true;

    protected DXViewMode mViewMode;

    public DXGoToStationButtonControl dxGoToStationButtonControl = null;


    /**
     * Gets onMapInitSuccess after the first successful load and onMapUpgrade from offerUpgrade;
     * with no listener set, no upgrade is offered at all.
     */
    protected DXOnMapViewInitListener mOnMapViewInitListener = null;

    protected DXOnPanoMapViewInitListener mOnPanoMapViewInitListener = null;

    protected DXOnPageChangedListener mOnPageChangedListener = null;

    public DXOnScreenTouchedListener mScreenTouchedListener = null;


    protected DXOnMarkerClickListener mOnMarkerClickListener = null;

    public DXOnCameraChangeListener mOnCameraChangeListener = null;

    public DXOnPOIClickListener mOnPOIClickListener = null;

    public DXOnSetLocAreaListener onSetLocAreaListener = null;

    public DXOnFloorChangeListener mOnFloorChangeListener = null;

    protected GoBackListener goBackListener;

    /**
     * Called only from the two-argument setUserTrackingMode, and only when its bCallback flag is
     * true.
     */
    protected DXOnUserTrackingModeChangedListener mOnUserTrackingModeChangedListener = null;

    protected DXOnSceneObjectClickListener mOnSceneObjectClickListener = null;

    /**
     * Installed by upgradeData and cleared by reportDownloadEnd, so each installed listener hears
     * at most one completion or failure.
     */
    protected DXDownloadProgressListener mDownloadProgressListener = null;

    public static interface OnSceneObjectClickListener {
        public void onClickSceneObject(final Object obj );
    }

    /**
     * Receives the raw panoRegion response text from DownloadPanoData before any parsing, so it
     * still gets the text when parsing later fails.
     */
    public interface DownloadPanoListence{
        public void backpanoReginData(String panoRegionData);
    }

    public String lastBuildChangeBdid;//最后一次修改局部场景的为值

    public DXOnIndoorBuildingActiveEvent mOnIndoorBuildingActiveEvent = new DXOnIndoorBuildingActiveEvent();
    public DXOnIndoorBuildingLoadedEvent mOnIndoorBuildingLoadedEvent = new DXOnIndoorBuildingLoadedEvent();

    /**
     * panoModels and polygons are filled together: every code path that appends to one appends to
     * the other in the same step, so index i in each refers to the same pano entry. Entries
     * accumulate across downloads and route parses.
     */
    public List<PanoModel> panoModels = new ArrayList<>();
    public List<DXPolygonGeometry> polygons = new ArrayList<>();
    public DXOnLocationChangedCallBack dxOnLocationChangedCallBack = null;
    public DownloadPanoListence downloadPanoListence;
    /**
     * Must be called on a thread with a Looper, because the no-argument Handler binds to the
     * calling thread's Looper and the constructor throws otherwise; the result is then handled on
     * that same thread. The listener parameter is used here, not the downloadPanoListence field.
     */
    public void DownloadPanoData(String uri, String bmid, final DownloadPanoListence listence) {
        // uri and bmid become two consecutive path segments; the empty string between bmid and the
        // rest adds nothing.
        String scanFoodUrl = "https://pano-data.example/dataEngine/data_onemap/app_data/" + uri + "/" + bmid + "" + "/styles/default/panoRegion.json";
        HashMap<String, String> hashMap = new HashMap<>();
        DownloadUtils.httpGet(new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Only a successful download is parsed; any other message code leaves both lists
                // untouched.
                if (msg.what == SystemConfig.DATA_DOWNLOAD_OK) {
                    String sData = msg.getData().getString("result");
                    // These sizes mark where this response's entries will start. For example, with
                    // 3 models already stored and 2 added before a parse error, the catch clears
                    // indices 3 and 4 and keeps the first 3.
                    int modelCount = panoModels.size();
                    int polygonCount = polygons.size();
                    try {
                        // The callback runs before JSON parsing, so the host sees the text even if
                        // an item below is malformed.
                        if (listence != null) {
                            listence.backpanoReginData(sData);
                        }
                        // 1. JSON 데이터를 JSONObject로 변환
                        JSONObject jsonObject = new JSONObject(sData);
                        // optJSONArray yields null when the key is missing or not an array; the
                        // response then adds nothing.
                        JSONArray arrayList = jsonObject.optJSONArray("DX0003830100100001");
                        if (arrayList != null) {
                            for (int i = 0; i < arrayList.length(); i++) {
                                // A PanoModel is built for every index, but it is only kept when
                                // its item has a polygon with a coordinates array.
                                PanoModel panoModel = new PanoModel();
                                JSONObject item = arrayList.optJSONObject(i);

                                if (item != null) {
                                    // The polygon is optional here; its absence just means this
                                    // item is dropped after its POIs are parsed.
                                    JSONObject polygon = item.optJSONObject("polygon");
                                    // getString, getJSONArray, getDouble and getInt throw when a
                                    // field is missing or mistyped. That JSONException is caught
                                    // below, and entries parsed from this response are removed
                                    // from the lists.
                                    panoModel.setSceneId(item.getString("sceneId"));
                                    List<PoiDTO> poiDTOS = new ArrayList<>();
                                    JSONArray jsonArray = item.getJSONArray("poi");
                                    // Every POI field is required. getInt accepts a numeric value
                                    // and truncates it, so a spot_scale of 2.9 is stored as 2;
                                    // spot_id is read as a double.
                                    for (int r = 0; r < jsonArray.length(); r++) {

                                        PoiDTO poiDTO = new PoiDTO();
                                        poiDTO.setPoiId(jsonArray.getJSONObject(r).getString("poiId"));
                                        poiDTO.setSpotX(jsonArray.getJSONObject(r).getDouble("spot_x"));
                                        poiDTO.setSpotY(jsonArray.getJSONObject(r).getDouble("spot_y"));
                                        poiDTO.setSpotId(jsonArray.getJSONObject(r).getDouble("spot_id"));
                                        poiDTO.setSpotScale(jsonArray.getJSONObject(r).getInt("spot_scale"));
                                        poiDTO.setName(jsonArray.getJSONObject(r).getString("name"));
                                        poiDTO.setSpotType(jsonArray.getJSONObject(r).getInt("spot_type"));
                                        poiDTOS.add(poiDTO);
                                    }
                                    panoModel.setPoi(poiDTOS);
                                    // An item with valid POIs but no polygon, or a polygon without
                                    // coordinates, is parsed and then discarded, leaving neither
                                    // list changed.
                                    if (polygon != null) {
                                        JSONArray coordinates = polygon.optJSONArray("coordinates");
                                        if (coordinates != null) {
                                            // coordinates is read as an array of rings, each ring
                                            // an array of points; any ring or point that is not an
                                            // array is skipped without error, so a ring can end up
                                            // with fewer points or none.
                                            DXPolygonGeometry polygonGeometry = new DXPolygonGeometry();
                                            for (int j = 0; j < coordinates.length(); j++) {
                                                JSONArray ringDataArray = coordinates.optJSONArray(j);
                                                if (ringDataArray != null) {
                                                    DXPolygonRing ring = new DXPolygonRing();
                                                    for (int k = 0; k < ringDataArray.length(); k++) {
                                                        JSONArray pointDataArray = ringDataArray.optJSONArray(k);
                                                        if (pointDataArray != null) {
                                                            DXLatLng point = parseDXPoint(pointDataArray);
                                                            ring.points.add(point);
                                                        }
                                                    }
                                                    polygonGeometry.rings.add(ring);
                                                }
                                            }
                                            // The polygon and its model are appended back to back,
                                            // which keeps the two lists aligned by index.
                                            polygons.add(polygonGeometry);
                                            panoModels.add(panoModel);
                                        }
                                    }
                                }
                            }
                        }

                    } catch (JSONException e) {
                        // This runs inside handleMessage, so the error is handled here on the
                        // looper thread and entries added from this response are dropped.
                        panoModels.subList(modelCount, panoModels.size()).clear();
                        polygons.subList(polygonCount, polygons.size()).clear();
                        e.printStackTrace();
                    }

                } else {
                    int iCode = msg.what;
                    if (iCode == SystemConfig.NETWORK_CONNECTING_ERROR) {
                    }
                }
            }
        }, scanFoodUrl, hashMap, "UTF-8");

    }

    /**
     * Index 0 is taken as longitude and index 1 as latitude; a missing or non-numeric element
     * falls back to 0.0. For example, [120.5] gives lng 120.5 and lat 0.0, and an empty array
     * gives 0.0, 0.0.
     */
    public DXLatLng parseDXPoint(JSONArray pointData) {
        DXLatLng point = new DXLatLng();
        point.mLng = pointData.optDouble(0, 0.0);
        point.mLat = pointData.optDouble(1, 0.0);
        return point;
    }
    // 주어진 좌표가 다각형의 외부 링에 포함되는지 확인하는 메서드

    public int PositionInFloorArea(DXLatLng latLng) {

        // 0: 첫 번째 영역 안, -1: 영역 밖
        if (polygons.size() > 0) {
            boolean hasPointIn = polygons.get(0).PointInFloorPolygon(latLng);
            if (hasPointIn) {
                return 0;
            }
        }

        return -1;
    }

    public static interface OnScreenTouchedListener
    {
        abstract public void onScreenTouched();
    };

    public DXSceneManager getSceneManager() {
        return mSceneManager;
    }

    /**
     * Constructor 构造函数
     *
     */
    public DXMap(DXMapView mapView) {
        mMapView = mapView;

        // 设置默认3D模式（Set default mode as 3D）
        mViewMode = DXViewMode.DXVIEW_MODE_3D;

        mSceneManager = new DXSceneManager();
        mSceneManager.initialize(mMapView);
    }

    public NaviFinishBack naviFinishBack;

    public interface NaviFinishBack {
        public void onNavigationFinished();
        public void onNaviGoBack();
    }

    public void setNaviFinishBack(NaviFinishBack naviFinishBack) {
        this.naviFinishBack = naviFinishBack;
    }

    /**
     * 运行指定UI线程 Run on specified UI thread
     */
    public void runOnUiThread(Runnable run) {
        ((Activity) mMapView.getContext()).runOnUiThread(run);
    }

    // 创建Marker
    public DXMarker addMarker(final DXMarkerOptions options) {
        return mMapView.addMarker(options);
    }

    /**
     * 获取Activity对象
     */
    public Activity getActivity() {
        // Same cast as runOnUiThread, with the same requirement that the view's context is an
        // Activity.
        return (Activity) mMapView.getContext();
    }

    public DXMapView getMapView() {
        return mMapView;
    }

    /**
     * 添加线到地图MapView
     */
    public DXPolyline addPolyline(DXPolylineOptions polylineOptions) {
        return mMapView.addPolyline(polylineOptions);
    }

    public float getHeading() {
        return mMapView.getHeading();
    }

    public void setHeading(float heading) {
        mMapView.setHeading(heading);
    }

    public float getTilt() {
        return mMapView.getTilt();
    }

    public void setTilt(float tilt) {
        mMapView.setTilt(tilt);
    }

    public float getZoomLevel() {
        float []range = _getZoomLevelRange();

        return range[0];
    }

    public void setZoomLevel(float level) {

    }

    public void setZoomLevelRange(float minLevel, float maxLevel) {

    }

    public float[] _getZoomLevelRange() {
        float []range = new float[2];
        range[0] = 0.0f;
        range[1] = 0.0f;

        return range;
    }

    public void setViewMode(DXViewMode viewMode) {
        mMapView.setViewMode(viewMode);
    }

    /**
     * Same view call as fitBounds, with the padding fixed at 300 instead of taken from the caller.
     */
    public void flyToBoundary( DXLatLngBounds bounds, String style, String language) {
        this.mMapView.flyToBoundary(bounds, style, language, 300);
    }

    public void fitBounds(final DXLatLngBounds boundary, String style, String language, int padding) {
        this.mMapView.flyToBoundary(boundary, style, language, padding);
    }

    /**
     * Passes zeros in the two slots that moveTo fills with heading and tilt.
     */
    public void flyJumpTo(double lat, double lng, String style, String language, float zoomLevel) {
        this.mMapView.jumpTo(lat, lng, style, language, 0, 0, zoomLevel);
    }

    public void easeTo(double lat, double lng, String style, String language, float heading, float tilt, float zoomLevel) {
    }

    /**
     * Equivalent to moveTo with heading 0 and tilt 0, since both forward to the same view method.
     */
    public void flyToLookat(double lat, double lng, String style, String language, float zoomLevel) {
        this.mMapView.moveTo(lat,lng,style,language,0,0,zoomLevel);
    }
    public void moveTo(double lat, double lng, String style, String language,float heading, float tilt, float zoomLevel) {
        this.mMapView.moveTo(lat,lng,style,language,heading,tilt,zoomLevel);
    }
    public void rotateTo(double lat, double lng, String style, String language, float tilt, float speed, float heading, float pitch) {
    }

    public void changeBuilding(String bdid) {
        mMapView.changeBuilding(bdid);
    }

    public void changeFloor(String floor_id) {
        mMapView.changeFloor(floor_id);
    }

    public void zoomIn() {
        mMapView.zoomIn();
    }

    public void zoomOut() {
        mMapView.zoomOut();
    }

    public DXCameraPosition getCameraPosition() {
        return mMapView.getCameraPosition();
    }

    public void setViewBound(int left, int top, int right, int bottom) {

    }

    public void popState() {
        this.mMapView.popState();
    }

    public DXMapViewState pushState(boolean bSave) {
        return this.mMapView.pushState(bSave);
    }

    public void removeFeature(DXSceneObject feature) {
        mMapView.removeFeature(feature);
    }

    public DXObjectFactory getObjectFactory() {
        return mMapView.getObjectFactory();
    }

    public DXControlFactory getControlFactory() {
        return mMapView.getControlFactory();
    }

    public void removeScreenCenterMarker() {
        mMapView.removeScreenCenterMarker();
    }

    ///////////////////////////////////////////////////////////////////////////////
    // 屏幕坐标与地理坐标
    ///////////////////////////////////////////////////////////////////////////////
    public DXScreenCoord toScreenLocation(DXLatLng latLng) {
        DXScreenCoord coord = new DXScreenCoord();

        return coord;
    }

    ///////////////////////////////////////////////////////////////////////////////
    // 控件
    ///////////////////////////////////////////////////////////////////////////////
    public DXGoToStationButtonControl getDxGoToStationButtonControl() {
        return dxGoToStationButtonControl;
    }

    public void setDxGoToStationButtonControl(DXGoToStationButtonControl dxGoToStationButtonControl) {
        this.dxGoToStationButtonControl = dxGoToStationButtonControl;
    }

    ///////////////////////////////////////////////////////////////////////////////
    // 事件
    ///////////////////////////////////////////////////////////////////////////////

    public void setGoBackListener(GoBackListener listener) {
        this.goBackListener = listener;
    }
    public GoBackListener getGoBackListener() {
        return this.goBackListener;
    }

    public void setOnMapViewInitListener(DXOnMapViewInitListener listener) {
        this.mOnMapViewInitListener = listener;
    }
    public void setOnPanoMapViewInitListener(DXOnPanoMapViewInitListener listener) {
        this.mOnPanoMapViewInitListener = listener;
    }

    public void setOnPageChangedListener(DXOnPageChangedListener listener) {
        this.mOnPageChangedListener = listener;
    }

    public void setOnScreenTouchedListener(DXOnScreenTouchedListener listener) {
        this.mScreenTouchedListener = listener;
    }

    public void setOnMarkerClickListener(DXOnMarkerClickListener listener) {
        this.mOnMarkerClickListener = listener;
    }

    public void setOnCameraChangeListener(DXOnCameraChangeListener listener) {
        this.mOnCameraChangeListener = listener;
    }

    public void setOnPOIClickListener(DXOnPOIClickListener listener) {
        this.mOnPOIClickListener = listener;
    }

    public void setOnSetLocAreaListener(DXOnSetLocAreaListener listener) {
        this.onSetLocAreaListener = listener;
    }

    public void setOnFloorChangeListener(DXOnFloorChangeListener listener) {
        this.mOnFloorChangeListener = listener;
    }

    public void setOnUserTrackingModeChangedListener(DXOnUserTrackingModeChangedListener listener) {
        this.mOnUserTrackingModeChangedListener = listener;
    }

    public void setOnSceneObjectClickListener(DXOnSceneObjectClickListener listener) {
        this.mOnSceneObjectClickListener = listener;
    }

    public void executeCommand(final DXCommandArgument argument) {
        this.mMapView.executeCommand(argument);
    }

    public void showScreenCenterMarker(final String iconName) {
       this.mMapView.showScreenCenterMarker(iconName);
    }

    public void setDownloadPanoListence(DownloadPanoListence listence) {
        this.downloadPanoListence = listence;
    }
    public void setDxOnLocationChangedCallBack(DXOnLocationChangedCallBack callBack) {
        this.dxOnLocationChangedCallBack = callBack;
    }

    /**
     * The lookup has two steps: first the area node is found by name from the scene root, then the
     * POI box is found within that node. A missing area returns null before the POI visitor runs.
     */
    public DXLatLngBounds getPoiBoundBox(String strAreaId, String strPoiId) {
        DXSceneManager sceneManager = this.getSceneManager();
        DXSceneNode rootNode = sceneManager.getRootNode();
        DXSceneNode areaNode = DXSceneVisitorFactory.mFindNodeByteNameVisitor.visit(rootNode, strAreaId);

        if (areaNode == null) {
            return null;
        }

        return DXSceneVisitorFactory.mPoiBoundBoxVisitor.visit(sceneManager, areaNode, strPoiId);
    }

    /**
     * The copy goes into the existing mMyLocation before the view is told, so a caller holding
     * getMyLocation's result already sees the new values.
     */
    public void updateLocation(DXLocation location) {
        mMyLocation.copyFrom(location);
        mMapView.updateLocation(location);
    }

    /**
     * This overload never notifies mOnUserTrackingModeChangedListener; use the two-argument form
     * to have the listener told.
     */
    public void setUserTrackingMode(DXUserTrackingMode mode) {
        this.mUserTrackingMode = mode;
        this.mMapView.setUserTrackingMode(mode);
    }

    public void setUserTrackingMode(DXUserTrackingMode mode, boolean bCallback) {
        this.mUserTrackingMode = mode;
        this.mMapView.setUserTrackingMode(mode);

        // The listener receives the field just set, which is the new mode.
        if (bCallback) {
            if (mOnUserTrackingModeChangedListener != null) {
                mOnUserTrackingModeChangedListener.onUserTrackingModeChanged(mUserTrackingMode);
            }
        }
    }

    public DXUserTrackingMode getUserTrackingMode() {
        return this.mUserTrackingMode;
    }

    public void gotoPosition(double lat, double lng, String strBuildingId, String strFloorId, double heading, DXUserTrackingMode mode) {

    }

    /**
     * Nothing happens until AppConfig finishes initialising, and nothing at all happens when that
     * fails. bdid must not be null, since its length is read; an empty bdid selects the first
     * building AppConfig lists.
     */
    public void loadMap(final String bdid) {
        AppConfig.getInstance().initialize(new AppConfig.AppConfigLoadListener() {
            @Override
            public void onDataLoaded(boolean successed) {
                if (successed) {
                    // The view gets the requested bdid and is initialised before any data load
                    // starts, in both branches.
                    mMapView.setBdid(bdid);
                    mMapView.initMapView();

                    if (bdid.length() > 0) {
                        mMapView.loadMap(bdid, new DXIndoorMapScene.DXOnMapDataDownloadListener() {
                            // The listener hears every building's download: the one started last is
                            // the one whose state comes in.
                            String loading = bdid;

                            @Override
                            public void onDataLoadStateChanged(int iState) {
                                // loading holds the requested bdid until onDataLoadedStart reports
                                // a building, then the bdid of the latest started one.
                                offerUpgrade(loading, iState);
                            }

                            @Override
                            public void onDataLoadedStart(DXIndoorMapScene source) {
                                loading = source.getBdid();
                            }

                            @Override
                            public void onDataLoadedProgressUpdate(int iProgress) {
                                // Progress reaches a listener only while upgradeData has one
                                // installed; otherwise it is dropped.
                                reportDownloadProgress(iProgress);
                            }

                            @Override
                            public void onDataLoadedSucceed(DXIndoorMapScene source) {
                                if (isFirstLoadData) {
                                    isFirstLoadData = false;
                                    if (mOnMapViewInitListener != null) {
                                        mOnMapViewInitListener.onMapInitSuccess();
                                    }
                                }
                                // Success takes the bdid from the loaded scene itself, while
                                // failure, which has no scene, falls back to loading.
                                reportDownloadEnd(source.getBdid(), true);
                            }

                            @Override
                            public void onDataLoadedFailed() {
                                reportDownloadEnd(loading, false);
                            }
                        });
                    } else {
                        // 加载默认地图
                        BuildingInfo info = AppConfig.getInstance().getBuildingInfos().get(0);
                        String b = info.getBdid();
                        mMapView.loadMap(b, new DXIndoorMapScene.DXOnMapDataDownloadListener() {
                            String loading = b;

                            @Override
                            public void onDataLoadStateChanged(int iState) {
                                // Mirrors the explicit-bdid listener above, so upgrade offers and
                                // progress behave the same for the default building.
                                offerUpgrade(loading, iState);
                            }

                            @Override
                            public void onDataLoadedStart(DXIndoorMapScene source) {
                                loading = source.getBdid();
                            }

                            @Override
                            public void onDataLoadedProgressUpdate(int iProgress) {
                                reportDownloadProgress(iProgress);
                            }

                            @Override
                            public void onDataLoadedSucceed(DXIndoorMapScene source) {
                                // The first load of the default building tells the init
                                // listener too, as an explicit load does.
                                if (isFirstLoadData) {
                                    isFirstLoadData = false;
                                    if (mOnMapViewInitListener != null) {
                                        mOnMapViewInitListener.onMapInitSuccess();
                                    }
                                }
                                reportDownloadEnd(source.getBdid(), true);
                            }

                            @Override
                            public void onDataLoadedFailed() {
                                reportDownloadEnd(loading, false);
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Performs only the first two steps of loadMap: it does not wait for AppConfig and starts no
     * map data load.
     */
    public void loadPano(final String bdid) {
        mMapView.setBdid(bdid);
        mMapView.initMapView();
    }

    public DXIatManager getIatManager() {
        return mMapView.getIatManager();
    }

    public void showPanoPoints(String arrayList, double default_zoom_level, String default_view_mode) {
        mMapView.showPanoPoints(arrayList, default_zoom_level, default_view_mode);
    }

    public void showPanoPoints(String arrayList, double default_zoom_level, String defaultLat,String defaultLng, Integer instruction) {
        mMapView.showPanoPoints(arrayList, default_zoom_level, defaultLat,defaultLng, instruction);
    }


    public void createRoute(JSONObject routeData) {
        mMapView.createRoute(routeData);
    }

    public void hidePanoPoints() {
        mMapView.hidePanoPoints();
    }

    /**
     * Only the first pano scene and the first step of its detail are read. Any missing link in
     * that path, or any missing required field, throws a JSONException that is rethrown as
     * RuntimeException. Unlike DownloadPanoData, entries appended before the failing item stay in
     * the lists.
     */
    public void analysisRouteDataToPano(JSONObject jsonObject) {
        try {

            JSONArray jsonArray = jsonObject
                    .getJSONArray("DXPanoScene")
                    .getJSONObject(0).getJSONObject("detail").
                    getJSONArray("steps")
                    .getJSONObject(0)
                    .getJSONArray("panoNavi");
            for (int i = 0; i < jsonArray.length(); i++) {
                PanoModel panoModel = new PanoModel();
                JSONObject item = jsonArray.optJSONObject(i);

                if (item != null) {
                    JSONObject polygon = item.optJSONObject("polygon");
                    panoModel.setSceneId(item.getString("sceneId"));
                    // heading and instruction are required in this route format, where the
                    // downloaded region data does not read them.
                    panoModel.setHeading(item.getDouble("heading"));
                    panoModel.setInstruction(item.getString("instruction"));
                    List<PoiDTO> poiDTOS = new ArrayList<>();
                    JSONArray jsonArray1 = item.getJSONArray("poi");
                    for (int r = 0; r < jsonArray1.length(); r++) {

                        PoiDTO poiDTO = new PoiDTO();
                        poiDTO.setPoiId(jsonArray1.getJSONObject(r).getString("poiId"));
                        poiDTO.setSpotX(jsonArray1.getJSONObject(r).getDouble("spot_x"));
                        poiDTO.setSpotY(jsonArray1.getJSONObject(r).getDouble("spot_y"));
                        poiDTO.setSpotId(jsonArray1.getJSONObject(r).getDouble("spot_id"));
                        poiDTO.setSpotScale(jsonArray1.getJSONObject(r).getInt("spot_scale"));
                        poiDTO.setName(jsonArray1.getJSONObject(r).getString("name"));
                        poiDTO.setSpotType(jsonArray1.getJSONObject(r).getInt("spot_type"));

                        // spot_icon is required for route POIs as well, so a POI without it aborts
                        // the whole parse.
                        poiDTO.setSpot_icon(jsonArray1.getJSONObject(r).getString("spot_icon"));
                        poiDTOS.add(poiDTO);
                    }
                    panoModel.setPoi(poiDTOS);
                    if (polygon != null) {
                        JSONArray coordinates = polygon.optJSONArray("coordinates");
                        if (coordinates != null) {
                            DXPolygonGeometry polygonGeometry = new DXPolygonGeometry();
                            for (int j = 0; j < coordinates.length(); j++) {
                                JSONArray ringDataArray = coordinates.optJSONArray(j);
                                if (ringDataArray != null) {
                                    DXPolygonRing ring = new DXPolygonRing();
                                    for (int k = 0; k < ringDataArray.length(); k++) {
                                        JSONArray pointDataArray = ringDataArray.optJSONArray(k);
                                        if (pointDataArray != null) {
                                            DXLatLng point = parseDXPoint(pointDataArray);
                                            ring.points.add(point);
                                        }
                                    }
                                    polygonGeometry.rings.add(ring);
                                }
                            }
                            // Appended together, as in DownloadPanoData, so route entries keep the
                            // same index alignment across both lists.
                            polygons.add(polygonGeometry);
                            panoModels.add(panoModel);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Returns null only for an empty list; otherwise position must lie in 0..size-1, or get throws
     * IndexOutOfBoundsException.
     */
    public PanoModel getPanoModel(int position) {
        return panoModels != null && panoModels.size() > 0 ? panoModels.get(position) : null;
    }

    public void startScreenCenterMarkerJumpAnimation() {
        mMapView.startScreenCenterMarkerJumpAnimation();
    }

    public void onResume() {

    }
    public void onDestory() {

    }

    /**
     * An empty string, not null, signals that the view has no current building.
     */
    public String getCurrentBDID() {
        if (mMapView.getCurrentBuildingInfo() == null) {
            return "";
        }
        return mMapView.getCurrentBuildingInfo().bdid;
    }
    /**
     * Also returns an empty string when there is no current building, so callers cannot tell that
     * case from an empty floor id.
     */
    public String getCurrentFloorId() {
        if (mMapView.getCurrentBuildingInfo() == null) {
            return "";
        }
        return mMapView.getCurrentBuildingInfo().activeFloorId;
    }

    public DXIndoorBuildingInfo getCurrentBuildingInfo() {
        return this.mMapView.getCurrentBuildingInfo();
    }

    public DXMapType getMapType() {
        return mMapView.getMapType();
    }

    public DXViewMode getViewMode() {
        return mMapView.getViewMode();
    }

    /**
     * The name lookup runs before beginUpdate, so an unknown name returns without opening an
     * update that would never be closed. The visibility change itself is applied inside one
     * begin/end pair.
     */
    public void setNodeVisibleByName(final String name, final boolean bVisible) {
        DXSceneManager sceneManager = this.getSceneManager();
        DXSceneNode rootNode = sceneManager.getRootNode();
        DXSceneNode node = DXSceneVisitorFactory.mFindNodeByteNameVisitor.visit(rootNode, name);
        if (node == null) {
            return;
        }

        sceneManager.beginUpdate();
        DXSceneVisitorFactory.mChildNodeVisibleVisitor.visit(node, bVisible);
        sceneManager.endUpdate();
    }

    /**
     * Same lookup and update bracketing as setNodeVisibleByName; an unknown name is a silent
     * no-op.
     */
    public void removeNodeRecursiveByName(final String name) {
        DXSceneManager sceneManager = this.getSceneManager();
        DXSceneNode rootNode = sceneManager.getRootNode();
        DXSceneNode node = DXSceneVisitorFactory.mFindNodeByteNameVisitor.visit(rootNode, name);
        if (node == null) {
            return;
        }

        sceneManager.beginUpdate();
        DXSceneVisitorFactory.mRemoveNodeVisitor.visit(sceneManager, node);
        sceneManager.endUpdate();
    }

    /**
     * Same pattern again, with the found node passed to the clear-children visitor together with
     * the scene manager.
     */
    public void clearAllChildrenByName(final String name) {
        DXSceneManager sceneManager = this.getSceneManager();
        DXSceneNode rootNode = sceneManager.getRootNode();
        DXSceneNode node = DXSceneVisitorFactory.mFindNodeByteNameVisitor.visit(rootNode, name);
        if (node == null) {
            return;
        }

        sceneManager.beginUpdate();
        DXSceneVisitorFactory.mClearAllChildrenVisitor.visit(sceneManager, node);
        sceneManager.endUpdate();
    }

    public void upgradeData(DXMapUpgradeInfo info, DXDownloadProgressListener listener) {
        // The listener hears the download's progress and end; the bdid from info is entered.
        mDownloadProgressListener = listener;
        // Any listener set by an earlier call is replaced without being told. Progress and the end
        // result reach the new one through reportDownloadProgress and reportDownloadEnd, which are
        // called from loadMap's download listeners.
        final String strBdid = info.bdid;
        // The listener is stored before the scene is entered, so any download event raised during
        // the entry already finds it.
        this.enterScene(strBdid);
    }

    /**
     * Offers the host an upgrade when the building's map data on the server is newer than the
     * local copy (or there is none yet); the download itself goes on in the scene.
     */
    protected void offerUpgrade(String bdid, int state) {
        // Only the DATA_UPDATING state triggers an offer; the info carries the building id and the
        // current user token, taken when the offer is made.
        if (state == SystemConfig.DATA_UPDATING && mOnMapViewInitListener != null) {
            DXMapUpgradeInfo info = new DXMapUpgradeInfo();
            info.bdid = bdid;
            info.token = SystemConfig.getInstance().getUserToken();
            mOnMapViewInitListener.onMapUpgrade(info);
        }
    }

    /**
     * Progress values are passed through unchanged; with no listener installed they are discarded.
     */
    protected void reportDownloadProgress(int progress) {
        if (mDownloadProgressListener != null) {
            mDownloadProgressListener.onProgress(progress);
        }
    }

    protected void reportDownloadEnd(String bdid, boolean succeeded) {
        // The field is cleared before the callback runs, so a listener that calls upgradeData
        // again from inside onCompleted or onFailure installs a new listener that this method does
        // not then wipe.
        DXDownloadProgressListener listener = mDownloadProgressListener;
        mDownloadProgressListener = null;
        if (listener == null) {
            return;
        }
        if (succeeded) {
            // The path is the map data root, then the user token, then the separator, then the
            // bdid. For example, token t1 and bdid B7 give root + "t1" + SEPARATOR + "B7".
            listener.onCompleted(DownloadUtils.getMapDataPath() + SystemConfig.getInstance().getUserToken()
                    + SystemConfig.SEPARATOR + bdid);
        } else {
            // Every failure is reported with the code DATA_NOT_EXIST, whatever caused the download
            // to fail.
            listener.onFailure("map data of " + bdid + " not available", SystemConfig.DATA_NOT_EXIST);
        }
    }

    public void enableGyro() {
        this.mMapView.enableGyro();
    }

    public void disableGyro() {
        this.mMapView.disableGyro();
    }

    public void updateSensorData(final String strSensorData) {
        this.mMapView.updateSensorData(strSensorData);
    }

    /**
     * Passes null levels, leaving the choice of levels to the view.
     */
    public void setExplodedView(boolean bActived) {
        this.mMapView.setExplodedView(bActived, null);
    }

    public void setExplodedView(boolean bActived, final String levels) {
        this.mMapView.setExplodedView(bActived, levels);
    }

    public DXLocation getMyLocation() {
        return mMyLocation;
    }

    public void enterScene() {
        this.mMapView.enterScene();
    }

    /**
     * Also used by upgradeData to enter the building named in the upgrade info.
     */
    public void enterScene(final String strIndoorSceneId) {
        this.mMapView.enterScene(strIndoorSceneId);
    }
    public void exitScene() {
        this.mMapView.exitScene();
    }

    public void saveLastBuildChangeBdid(String strBdid) {
        lastBuildChangeBdid = strBdid;
    }

    public void setBottomPadding(int padding) {
        mMapView.setBottomPadding(padding);
    }

    public void setTopPadding(int padding) {
        mMapView.setTopPadding(padding);
    }
}
