/*
 * Supplies default route-overlay behaviour: every method is a no-op or returns a fixed value, and
 * subclasses override what they support.
 */
package com.velsanix.navi.model.overlay;

import com.velsanix.map.scene.DXSceneObject;

public class DXRouteOverlay extends DXSceneObject {

    protected boolean nodeIconVisible = true;
    protected int mRouteState = 3;

    /**
     * Returns a fixed width of 1.0; setRouteWidth does not change it.
     */
    public float getRouteWidth(){
        return 1.0f;
    }
    public void setRouteWidth(float width){

    }

    ;

    public void setTransparency(float transparency) {
    }

    public void setNodeIconVisibility(boolean visible) {

    }
    ;

    public void setZIndex(float index) {

    }
    ;

    /**
     * 设置路线状态
     * **/
    public void setRouteState(int state){
        // Writes this class's field; subclasses that redeclare mRouteState keep a separate copy
        // that this does not touch.
        mRouteState = state;
    }

    public void zoomToSpan(){

    }

    public void StartPathSmooth(DXRouteSmoothListener listener){

    }

    public void PausePathSmooth(){

    }

    public void ResumePathSmooth(){

    }

    public void stopSmooth(){

    }

    public void StopPathSmooth(){

    }

}
