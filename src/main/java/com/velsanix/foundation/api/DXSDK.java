/*
 * Static entry point that stores the app context and passes token, server, debug and map settings
 * into the SystemConfig singleton. It also registers the map, indoor and navigation factories with
 * DXPluginManager. init stores the context, reads the token from the context and registers the
 * plugins. setMapViewType registers the plugins again so the map factories follow the new type.
 * The getters read back from SystemConfig, except getSearchUrl, which reads AppConfig.
 */
package com.velsanix.foundation.api;

import android.content.Context;

import com.velsanix.foundation.enums.DXMapViewType;
import com.velsanix.foundation.plugins.DXPluginManager;
import com.velsanix.foundation.utils.AppConfig;
import com.velsanix.foundation.utils.PackageHelper;
import com.velsanix.foundation.utils.SystemConfig;
import com.velsanix.map.factory.DXDualMapObjectFactory;
import com.velsanix.map.factory.DXDualMapViewFactory;
import com.velsanix.map.factory.DXH5MapViewFactory;
import com.velsanix.map.factory.DXUniMapObjectFactory;
import com.velsanix.map.factory.DXUniMapViewFactory;
import com.velsanix.navi.factory.DXNaviObjectFactory;

/**
 * SDK初始化及配置入口
 */
public class DXSDK {
    /**
     * Set by init and null before it runs.
     */
    public static Context mContext;


    /**
     * 保存上下文，并读取用户token写入系统配置
     *
     * @param context
     */
    public static void init(final Context context) {
        mContext = context;
        // Any token set earlier with setToken is replaced by the one read here.
        String Token = PackageHelper.getToken(mContext);
        SystemConfig.getInstance().setUserToken(Token);
        registerPlugins();
    }

    /**
     * Puts the SDK's own factories under the plugin names the map views look up; the map view
     * and object factories follow the map view type.
     */
    private static void registerPlugins() {
        DXPluginManager plugins = DXPluginManager.getInstance();
        // Both indoor names get their own H5 factory instance with the page name "MapPage".
        plugins.register("factory_view_indoor", new DXH5MapViewFactory("MapPage"));
        plugins.register("factory_view_indoor_pano", new DXH5MapViewFactory("MapPage"));
        // Uses the map type set at the time of the call, so setMapViewType before init takes
        // effect on the first registration.
        boolean dual = SystemConfig.getInstance().getMapViewType() == DXMapViewType.DualMap;
        plugins.register("factory_view_map", dual ? new DXDualMapViewFactory() : new DXUniMapViewFactory());
        plugins.register("factory_object_map", dual ? new DXDualMapObjectFactory() : new DXUniMapObjectFactory());
        plugins.register("factory_navi_object_map", new DXNaviObjectFactory());
    }
    /**
     * Calling this after init replaces the token that init read from the context.
     */
    public static void setToken(String Token) {

        SystemConfig.getInstance().setUserToken(Token );
    }
    public static String getToken() {

        return SystemConfig.getInstance().getUserToken();
    }
    public static void setImagePath(String imagePath) {

        SystemConfig.getInstance().setASSETS_IMAGE_PATH(imagePath);
    }

    /**
     * 设置appConfig版本
     *
     * @param Version
     */
    public static void setConfigVersion(int Version) {
        SystemConfig.getInstance().setAppConfigVersion(  Version);
    }
    /**
     * 是否需要对地图数据加密
     * @param  isCrypt
     */
    public static void setIsCryptAssets(boolean isCrypt) {
        SystemConfig.getInstance().setIsCrypt(isCrypt);;
    }

    /**
     * 设置当前使用的服务器地址
     *
     * @param URL
     */
    public static void setServerUrl(String URL) {
        // The server address is stored through setAppConfig.
        SystemConfig.getInstance().setAppConfig(  URL);
    }
    /**
     * 设置devicesId
     *
     * @param devicesId
     */
    public static void setDevicesId(String devicesId) {
        SystemConfig.getInstance().setDevicesId(devicesId);

    }
    public static String getDevicesId() {
        return SystemConfig.getInstance().getDevicesId( );

    }
    /**
     * 是否开发状态
     *
     * @param isDebug
     */
    public static void setIsDebug(boolean isDebug) {

        SystemConfig.getInstance().setIsDebug(isDebug);

    }

    /**
     * 实时更新定位数据
     *
     * @param isRealTimeUpdateLocationResult
     */
    public static void setRealTimeUpdateLocationResult(boolean isRealTimeUpdateLocationResult) {

        SystemConfig.getInstance().setRealTimeUpdateLocationResult(isRealTimeUpdateLocationResult);
    }

    public static boolean getRealTimeUpdateLocationResult() {

        return SystemConfig.getInstance().isRealTimeUpdateLocationResult();
    }
    /**
     * 地图显示类型模式
     *
     * @param MapViewType  UniMap，DualMap
     */
    public static void setMapViewType(String MapViewType) {

        // The match ignores case, so "DualMap" and "DUALMAP" select DualMap. Any other string,
        // including "UniMap", selects UniMap, and a null argument throws NullPointerException.
        if (MapViewType.equalsIgnoreCase("dualmap")) {
            SystemConfig.getInstance().setMapViewType(DXMapViewType.DualMap);
        } else {
            SystemConfig.getInstance().setMapViewType(DXMapViewType.UniMap);
        }
        // Registers the factories again for the type just set.
        registerPlugins();
    }
    /**
     * 获取搜索地址
     *
     */
    public static String getSearchUrl() {

        // Unlike the other getters, this one reads AppConfig rather than SystemConfig.
        return AppConfig.getInstance().getSearchUrl();
    }

}
