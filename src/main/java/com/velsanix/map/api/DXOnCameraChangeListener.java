/*
 * Camera callbacks, one while the camera moves and one when it finishes.
 */
package com.velsanix.map.api;

import com.velsanix.map.model.DXCameraPosition;

public interface DXOnCameraChangeListener {

    ///相机更新
    void onCameraChange(DXCameraPosition cameraPostion);

    ///相机更改完成
    void onCameraChangeFinish(DXCameraPosition cameraPostion);
}
