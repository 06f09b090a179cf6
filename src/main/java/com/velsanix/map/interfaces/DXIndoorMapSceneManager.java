/*
 * Keeps one DXIndoorMapScene per building listed in AppConfig, plus an outdoor start-page scene,
 * in a map keyed by "scene_" followed by the building id. Load, activate and feature calls are
 * routed to the matching scene. initialize must run first, since it sets the map view that the
 * other paths use and fills the map. The manager registers itself as each scene's listener and
 * passes scene and download callbacks on to at most one external listener of each kind. It also
 * tracks a current scene, which loadBuilding, setActiveBuilding and onDataLoadedSucceed replace.
 */
package com.velsanix.map.interfaces;

import com.velsanix.foundation.entity.BuildingInfo;
import com.velsanix.foundation.entity.DXLocation;
import com.velsanix.foundation.utils.AppConfig;
import com.velsanix.map.api.DXIndoorBuildingInfo;
import com.velsanix.map.api.DXMapView;
import com.velsanix.map.scene.DXIndoorMapScene;
import com.velsanix.map.scene.DXIndoorMapScene.DXOnIndoorMapSceneListener;
import com.velsanix.map.scene.DXIndoorMapScene.DXOnMapDataDownloadListener;
import com.velsanix.map.scene.DXSceneObject;

import java.util.HashMap;
import java.util.List;

/**
 * 室内地图管理对象
 * 加载，销毁，管理室内地图数据模型DXIndoorMapScene对象
 */
public class DXIndoorMapSceneManager implements DXOnIndoorMapSceneListener {
    protected DXMapView mMapView = null;
    /**
     * Keys are "scene_" plus the building id; the outdoor start page has an empty id, so its key
     * is just "scene_".
     */
    protected HashMap<String, DXIndoorMapScene> mMapDataMap = new HashMap<String, DXIndoorMapScene>();
    /**
     * Scene last chosen by loadBuilding, setActiveBuilding or a finished download; null until one
     * of them runs.
     */
    protected DXIndoorMapScene mCurrentIndoorMapScene = null;

    protected DXOnIndoorMapSceneListener mIndoorMapSceneListenter = null;
    protected DXOnMapDataDownloadListener mMapDataDownloadListener = null;

    //激活指定建筑物
    public void activeBuilding(String bdid, DXCommandArgument cmd) {
        // An empty id means going outdoors; a null id throws NullPointerException here.
        if (bdid.length() == 0) {
            //切到室外
            //1. 切换地图类型
            if (mMapView.switchMap(bdid)) {
                //2. 发送消息回调
                if (null != mIndoorMapSceneListenter) {
                    // A null scene tells the listener that the view is now outdoor; it is sent
                    // only when switchMap reports success.
                    mIndoorMapSceneListenter.onIndoorMapSceneChanged(null);
                }
            }
            //3. 执行请求回退到室外操作
            if (null != cmd) {
                // The command runs on the outdoor view whether or not the switch succeeded, and is
                // dropped when there is no outdoor view.
                if (mMapView.getOutdoorMapView() != null) {
                    mMapView.getOutdoorMapView().runCommand(cmd);
                }
            }
        } else {
            //1. 根据buildingID找到室内地图 mIndoorMapScene
            DXIndoorMapScene indoorMapScene = getBuilding(bdid);
            // An unknown id is reported through the download-failure callback rather than thrown,
            // and nothing is activated.
            if (null == indoorMapScene) {
                //找不到对应buildingID 的地图
                this.onDataLoadedFailed();
                return;
            }
            //2. 激活该建筑物的地图
            indoorMapScene.activeMapView(cmd);
        }
    }

    //激活当前室内建筑物
    public void activeCurrentIndoorBuilding(DXCommandArgument cmd) {
        // Does nothing until a current scene has been set.
        if (null != mCurrentIndoorMapScene) {
            mCurrentIndoorMapScene.activeMapView(cmd);
        }
    }

    //添加导航指引符号层
    public void addFeature(String bdid, DXSceneObject sceneObject) {
        // Ids with no scene are ignored silently.
        DXIndoorMapScene indoorMapScene = getBuilding(bdid);
        if (indoorMapScene != null) {
            indoorMapScene.addFeature(sceneObject);
        }
    }

    /**
     * Starts a batch on the map view; pair each call with endUpdate.
     */
    public void beginUpdate() {
        mMapView.beginUpdate();
    }

    public void endUpdate() {
        mMapView.endUpdate();
    }

    /**
     * Empties the scene map only; the scenes themselves get no teardown call here.
     */
    public void finalize() {
        mMapDataMap.clear();
    }

    public DXIndoorMapScene getBuilding(String bdid) {
        // Must match the key format used by initialize, so an id of "A1" looks up "scene_A1".
        String key = "scene_" + bdid;
        if (!mMapDataMap.containsKey(key)) {
            return null;
        }
        return mMapDataMap.get(key);
    }

    public DXIndoorBuildingInfo getCurrentBuildingInfo() {
        if (mCurrentIndoorMapScene == null) {
            return null;
        }
        else {
            // Returns the scene's mBuildingInfo field, not the mOriginBuildingInfo that initialize
            // assigns.
            return mCurrentIndoorMapScene.mBuildingInfo;
        }
    }

    //初始化室内地图 管理对象
    public void initialize(DXMapView mapView) {
        // Stored before the loop because each scene's initialize receives this view.
        mMapView = mapView;
        //初始化 for 所有室内图数据
        List<BuildingInfo> lst =  AppConfig.getInstance().getBuildingInfos();
        for (int i = 0; i < lst.size(); i++) {
            BuildingInfo buildInfo = lst.get(i);
            //初始化室内图模型数据对象
            DXIndoorMapScene indoorMapScene = new DXIndoorMapScene(buildInfo.getBdid());
            indoorMapScene.initialize(mMapView);
            // Makes this manager the scene's listener, so scene events pass through the forwarding
            // methods below.
            indoorMapScene.setOnIndoorMapSceneListener(this);
            indoorMapScene.mOriginBuildingInfo = buildInfo;
            // If two configured entries share an id, the later put replaces the earlier scene.
            mMapDataMap.put("scene_" + buildInfo.getBdid(), indoorMapScene);
        }
        //初始化 室外开启页 图数据 for 室外展示页
        BuildingInfo buildInfo = new BuildingInfo();
        buildInfo.setBdid("");
        buildInfo.setCn_name("室外");
        DXIndoorMapScene indoorMapScene = new DXIndoorMapScene(buildInfo.getBdid());
        indoorMapScene.initialize(mMapView);
        indoorMapScene.setOnIndoorMapSceneListener(this);
        // Unlike building scenes, it starts in the init-page state, is flagged mIsInitPage, and
        // gets a fresh empty BuildingInfo rather than buildInfo.
        indoorMapScene.setIndoorMapSceneState(DXIndoorMapScene.IndoorMapSceneStateInitPage);
        indoorMapScene.mOriginBuildingInfo = new BuildingInfo();
        indoorMapScene.mIsInitPage = true;
        mMapDataMap.put("scene_" + buildInfo.getBdid(), indoorMapScene);
    }

    //加载指定建筑物
    public void loadBuilding(String bdid) {
        // Empty ids return at once, so the outdoor scene is never loaded through this method.
        if (bdid.length() == 0) {
            return;
        }
        //1. 根据buildingID找到室内地图 mIndoorMapScene
        DXIndoorMapScene indoorMapScene = getBuilding(bdid);
        // Loads only when the target differs, so repeated calls for the current building do
        // nothing; an unknown bdid is reported through the download-failure callback.
        if (null == indoorMapScene) {
            this.onDataLoadedFailed();
            return;
        }
        if (mCurrentIndoorMapScene != indoorMapScene) {
            indoorMapScene.loadData();
            // The scene becomes current as soon as loading starts, before onDataLoadedSucceed
            // reports the download.
            mCurrentIndoorMapScene = indoorMapScene;
        }
    }

    public void setFeatureVisible(DXSceneObject sceneObject, boolean bVisble) {
        // The flag is set on the object even when its building has no scene.
        sceneObject.setVisible(bVisble);
        //更新可视状态
        DXIndoorMapScene mapScene = getBuilding(sceneObject.getBDID());
        if (null != mapScene) {
            mapScene.setFeatureVisible(sceneObject);
        }
    }

    public void removeFeature(DXSceneObject sceneObject){
        DXIndoorMapScene indoorMapScene = getBuilding(sceneObject.getBDID());
        if (indoorMapScene != null) {
            indoorMapScene.removeFeature(sceneObject);
        }
    }

    /**
     * Has no effect; the location is not used.
     */
    public void updateLocation(DXLocation location) {

    }

    /**
     * Replaces the current scene without loading it or changing any scene state.
     */
    public void setActiveBuilding(DXIndoorMapScene indoorMapScene) {
        mCurrentIndoorMapScene = indoorMapScene;
    }

    //当前激活建筑物图模型属性状态变化
    @Override
    public void onIndoorMapSceneChanged(DXIndoorMapScene indoorMapScene) {
        // Scene callbacks are dropped when no scene listener is set.
        if (null != mIndoorMapSceneListenter) {
            mIndoorMapSceneListenter.onIndoorMapSceneChanged(indoorMapScene);
        }
    }

    //初始化指定地图失败
    @Override
    public void onIndoorMapSceneInitFailed(String bdid) {
        if (null != mIndoorMapSceneListenter) {
            mIndoorMapSceneListenter.onIndoorMapSceneInitFailed(bdid);
        }
    }

    //初始化指定地图
    @Override
    public void onIndoorMapSceneInitStart(DXIndoorMapScene indoorMapScene) {
        if (null != mIndoorMapSceneListenter) {
            mIndoorMapSceneListenter.onIndoorMapSceneInitStart(indoorMapScene);
        }
    }

    //初始化指定地图成功
    @Override
    public void onIndoorMapSceneInitSuccess(DXIndoorMapScene indoorMapScene) {
        if (null != mIndoorMapSceneListenter) {
            mIndoorMapSceneListenter.onIndoorMapSceneInitSuccess(indoorMapScene);
        }
    }

    @Override
    public void onIndoorMapSceneSceneLoaded(DXIndoorMapScene indoorMapScene) {
        if (null != mIndoorMapSceneListenter) {
            mIndoorMapSceneListenter.onIndoorMapSceneSceneLoaded(indoorMapScene);
        }
    }

    @Override
    public void onDataLoadStateChanged(int newState) {
        // Download callbacks go to the separate download listener and are dropped when it is
        // unset.
        if (null != mMapDataDownloadListener) {
            mMapDataDownloadListener.onDataLoadStateChanged(newState);
        }
    }

    @Override
    public void onDataLoadedFailed() {
        if (null != mMapDataDownloadListener) {
            mMapDataDownloadListener.onDataLoadedFailed();
        }
    }

    //下载进度更新
    @Override
    public void onDataLoadedProgressUpdate(int newProgress) {
        if (null != mMapDataDownloadListener) {
            mMapDataDownloadListener.onDataLoadedProgressUpdate(newProgress);
        }
    }

    //开始下载指定地图
    @Override
    public void onDataLoadedStart(DXIndoorMapScene indoorMapScene) {
        if (null != mMapDataDownloadListener) {
            mMapDataDownloadListener.onDataLoadedStart(indoorMapScene);
        }
    }

    //下载指定地图成功
    @Override
    public void onDataLoadedSucceed(DXIndoorMapScene sceneData) {
        //修改前一个当前地图状态为 下载完成 但未使用状态
        if (mCurrentIndoorMapScene != null) {
            // Whatever scene is current when this arrives is marked Downloaded before sceneData
            // takes its place; if loadBuilding already made sceneData current, sceneData itself is
            // the one marked.
            mCurrentIndoorMapScene.setIndoorMapSceneState(DXIndoorMapScene.IndoorMapSceneStateDownloaded);
        }
        mCurrentIndoorMapScene = sceneData;
        if (null != mMapDataDownloadListener) {
            mMapDataDownloadListener.onDataLoadedSucceed(sceneData);
        }
    }

    /**
     * Keeps a single listener; a later call replaces it, and null turns forwarding off.
     */
    public void setIndoorMapSceneListenter(DXOnIndoorMapSceneListener indoorMapSceneListenter) {
        mIndoorMapSceneListenter = indoorMapSceneListenter;
    }

    public void setOnMapDataDownloadListener(DXOnMapDataDownloadListener onMapDataDownloadListener) {
        mMapDataDownloadListener = onMapDataDownloadListener;
    }
}
