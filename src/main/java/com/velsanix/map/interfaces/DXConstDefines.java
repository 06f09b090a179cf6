/*
 * Holds string names for map and navigation modes, pages, UI states and navigation screens, plus
 * integer ids for layouts and views. Several constants are aliases for others with the same value,
 * so either name matches. The integer ids are all distinct, and any new one should avoid the
 * existing values.
 */
package com.velsanix.map.interfaces;

public class DXConstDefines
{
	/**
	 * Base names for the indoor, outdoor and panorama map pages, reused by the aliases below.
	 */
	public static final String IndoorMap = "MapPage";
	public static final String OutdoorMap = "amap";
	public static final String panoMap = "MapPanoPage";

	/**
	 * Same value as IndoorMap, "MapPage", so the two names are interchangeable.
	 */
	public static final String INDOOR_MAP = IndoorMap;
	public static final String INDOOR_3D_MAP = "3DMap";
	public static final String INDOOR_AR_MAP = "ARMap";
	public static final String INDOOR_ROUTE = "2DRoute";
	public static final String INDOOR_NAVI = "2DNavi";
	public static final String INDOOR_SIMULATE_NAVI = "2DSimulate";
	public static final String AMap_DRIVE_AB = "driveab";
	public static final String AMap_ROUTE = "amapRoute";
	/**
	 * Drive, bus and walk navigation each have a simulate counterpart below, as do subway and taxi
	 * further on.
	 */
	public static final String AMap_DRIVE_NAVI = "amapDriveNavi";
	public static final String AMap_BUS_NAVI = "amapBusNavi";
	public static final String AMap_WALK_NAVI = "amapWalkNavi";

	/**
	 * Same value as OutdoorMap, "amap".
	 */
	public static final String AMap_MAP = OutdoorMap;
	/**
	 * Outdoor POI modes in plain, extra and detail forms.
	 */
	public static final String AMap_POI = "amapPoi";
	public static final String AMap_POI_EXTRA = "amapPoiExtra";
	public static final String AMap_POI_DETAIL = "amapPoiDetail";

	public static final String AMap_BDLIST = "amapBDList";

	public static final String AMap_DRIVE_SIMULATE = "amapDriveSimulate";
	public static final String AMap_BUS_SIMULATE = "amapBusSimulate";
	public static final String AMap_WALK_SIMULATE = "amapWalkSimulate";

	/**
	 * Indoor walking has its own navigate and simulate pair, separate from INDOOR_NAVI and
	 * INDOOR_SIMULATE_NAVI above.
	 */
	public static final String INDOOR_WALK_NAVI = "indoorWalkNavi";
	public static final String INDOOR_WALK_SIMULATE = "indoorWalkSimulate";

	/**
	 * ABRoute navigate and simulate modes.
	 */
	public static final String AMAP_ABROUTE_NAVI = "ABRouteNavi";
	public static final String AMAP_ABROUTE_SIMULATE = "ABRouteSimulate";

	public static final String AMap_SUBWAY_NAVI = "amapSubwayNavi";
	public static final String AMap_SUBWAY_SIMULATE = "amapSubwaySimulate";
	public static final String AMap_TAXI_SIMULATE = "amapTaxiSimulate";
	public static final String AMap_TAXI_NAVI = "amapTaxiNavi";

	/// 底层Layout ID
    public final static int SPLASH_LAYOUT_ID = 0x0F100001;
    public final static int FRAMEWORK_LAYOUT_ID = 0x0F100002;
    public final static int MAP_LAYOUT_ID = 0x0F200001;
    public final static int UI_LAYOUT_ID = 0x0F200002;

    /**
     * View ids, each distinct from every layout id in this class.
     */
    public final static int OUTDOOR_MAP_VIEW_ID = 0x0F030001;
    public final static int INDOOR_MAP_VIEW_ID = 0x0F030002;
    public final static int MAP_CONTROLLER_MAP_VIEW_ID = 0x0F030003;

    /// Page
    public static final String MAIN_PAGE = "mainPage";
	/**
	 * Page names. The constant name does not always mirror the value; for example,
	 * SELECT_STARTPOINT_PAGE is "AMap_Select_Point", so look values up here.
	 */
	public static final String MAP_PAGE = "mapPage";
	public static final String START_EDIT_PAGE = "startEditPage";
	public static final String ROUTE_SELECT_PAGE = "routeSelectPage";
	public static final String SELECT_STARTPOINT_PAGE = "AMap_Select_Point";
	public static final String SHARE_POSITION_PAGE = "SharePositionPage";

    /// State ID
    public static final String STATE_UI_SEARCH = "StateUISearch";
	/**
	 * UI state ids. As with pages, some values do not mirror their names, such as
	 * STATE_UI_SELECT_POINT, whose value is "StartUISelectPoint".
	 */
	public static final String STATE_UI_RECOMMEND_POIS = "StateUIRecommendPois";
	public static final String STATE_UI_POI = "StateUIPoi";
	public static final String STATE_UI_POI_EXTRA = "StateUIPoiExtra";
	public static final String STATE_UI_POI_DETAIL = "StateUIPoiDetail";
	public static final String STATE_UI_BROWSE = "StateUIBrowse";
	public static final String STATE_UI_CHANGE_START_END = "StateUIChangeStartEnd";
	public static final String STATE_UI_ROUTE = "StateUIRoute";
	public static final String STATE_UI_SHARE_POSITION = "StartUISharePosition";
	public static final String STATE_UI_CREATE_SHARE_GROUP = "StateUICreateShareGroup";
	public static final String STATE_UI_SELECT_POINT = "StartUISelectPoint";
	public static final String STATE_UI_SELECT_POINT_INDOOR = "StartUISelectPointIndoor";
	public static final String STATE_UI_BUILDING_LIST = "StateUIBuildingList";

    /**
     * Navigation screen ids: drive, indoor, bus, taxi, walk and subway each have a live navigation
     * id and a simulation id.
     */
    public static final String NAVI_UI_DRIVE_NAVI = "NaviUIDriveNavi";
	public static final String NAVI_UI_INDOOR_NAVI = "NaviUIIndoorNavi";
	public static final String NAVI_UI_BUS_NAVI = "NaviUIBusNavi";
	public static final String NAVI_UI_TAXI_NAVI= "NaviUITaxiNavi";
	public static final String NAVI_UI_WALK_NAVI = "NaviUIWalkNavi";
	public static final String NAVI_UI_SUBWAY_NAVI = "NaviUISubwayNavi";
	public static final String NAVI_UI_DRIVE_SIM = "NaviUIDriveSim";
	public static final String NAVI_UI_INDOOR_SIM = "NaviUIIndoorSim";
	public static final String NAVI_UI_BUS_SIM = "NaviUIBusSim";
	public static final String NAVI_UI_WALK_SIM = "NaviUIWalkSim";
	public static final String NAVI_UI_TAXI_SIM = "NaviUITaxiSim";
	public static final String NAVI_UI_SUBWAY_SIM = "NaviUISubwaySim";

    /**
     * Further layout ids; every integer id in this class is distinct.
     */
    public static final int MAP_ROOT_LAYOUT_ID = 0x0F300001;
    public static final int FRAME_ROOT_LAYOUT_ID = 0x0F200003;
    public static final int NAVIVIEW_LAYOUT_ID = 0x0F400001;
    public static final int ROOT_LAYOUT_ID = 0x0FF00000;
}
