/*
 * Creates one indoor scene for each building in the app configuration, plus an outdoor scene with
 * an empty building id. Each scene is registered in the inherited mMapDataMap under "scene_" + id,
 * with this manager as its listener. loadBuilding later starts data loading for one building and
 * makes that building the current scene.
 */
package com.velsanix.map.impl.unimap;

import com.velsanix.foundation.entity.BuildingInfo;
import com.velsanix.foundation.utils.AppConfig;
import com.velsanix.map.api.DXMapView;
import com.velsanix.map.interfaces.DXIndoorMapSceneManager;
import com.velsanix.map.scene.DXIndoorMapScene;

import java.util.List;

public class DXUniMapBuildingManager extends DXIndoorMapSceneManager
{
    @Override
    public void initialize(DXMapView mapView)
    {
        // Stored before the loop because every scene is initialized with this view.
        mMapView = mapView;
        // 初始化室内地图场景
        List<BuildingInfo> buildingInfoList = AppConfig.getInstance().getBuildingInfos();
        for (int i = 0; i< buildingInfoList.size(); ++ i)
        {
            BuildingInfo buildingInfo = buildingInfoList.get(i);
            DXIndoorMapScene scene = new DXUniMapIndoorMapScene(buildingInfo.getBdid());
            scene.initialize(mMapView);
            scene.setOnIndoorMapSceneListener(this);
            scene.mOriginBuildingInfo = buildingInfo;
            mMapDataMap.put("scene_" + buildingInfo.getBdid(), scene);
        }

        // 室外场景
        BuildingInfo buildingInfo = new BuildingInfo();
        buildingInfo.setBdid("");
        buildingInfo.setCn_name("室外");
        DXIndoorMapScene scene = new DXUniMapIndoorMapScene(buildingInfo.getBdid());
        scene.initialize(mMapView);
        scene.setOnIndoorMapSceneListener(this);
        // 无需加载
        scene.setIndoorMapSceneState(DXIndoorMapScene.IndoorMapSceneStateInitPage);
        scene.mOriginBuildingInfo = new BuildingInfo();
        scene.mIsInitPage = true;
        mMapDataMap.put("scene_" + buildingInfo.getBdid(), scene);
    }

    @Override
    public void loadBuilding(String buildingId)
    {
        // The outdoor scene's empty id ends here, so that scene is never loaded and the current
        // scene stays as it was.
        if (buildingId.length() == 0)
        {
            return;
        }

        DXIndoorMapScene scene = getBuilding(buildingId);
        if (scene != null)
        {
            scene.loadData();
            mCurrentIndoorMapScene = scene;
        }
    }
}
