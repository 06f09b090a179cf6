package com.velsanix.navi.model.routestep;

import com.velsanix.foundation.geometry.DXLatLngBounds;
import com.velsanix.map.interfaces.DXTripModeType;
import com.velsanix.map.scene.DXSceneManager;
import com.velsanix.map.scene.DXSceneUtility;
import com.velsanix.map.scene.DXSceneVisitorFactory;
import com.velsanix.navi.factory.DXNaviObjectFactory;
import com.velsanix.navi.model.overlay.DXRouteOverlay;
import com.velsanix.navi.model.path.DXPathData;

/**
 * Walk step drawn as an overlay for preview; it dims rather than hides when not highlighted.
 */
public class DXMapWalkRouteStep$Browse extends DXMapRouteStep {

    public DXRouteOverlay mRenderOverlay = null;


    public DXMapWalkRouteStep$Browse() {
        mTripMode = DXTripModeType.TripModeTypeWalk;
    }

    @Override
    public void addToMap() {
        DXSceneManager sceneManager =  mMap.getSceneManager();
        DXNaviObjectFactory factory = mNaviFramework.getNaviObjectFactory();
        if(mRenderOverlay == null) {
            String uuid = DXSceneUtility.createUUID();
            String text = "walk";
            mRenderOverlay = factory.createWalkRouteOverlay(uuid, text, (DXPathData.DXRouteWalkStep) this.routeData);
            mRenderOverlay.setRouteState(routeData.routeState);
            sceneManager.addChild(DXSceneVisitorFactory.mFindNodeByteNameVisitor.visit(sceneManager.getRootNode(), "\u8DEF\u7B97\u7ED3\u679C"), mRenderOverlay);
        }
        mRenderOverlay.addToMap();
    }

    public void Start() {
        if(mRenderOverlay != null) {
            mRenderOverlay.zoomToSpan();
        }
    }

    /**
     * Throws if called before addToMap has created the overlay.
     */
    @Override
    public DXLatLngBounds getLatLngBounds() {
        return mRenderOverlay.getLatLngBounds();
    }

    @Override
    public void removeFromMap() {
        if (mRenderOverlay != null){
            mRenderOverlay.removeFromMap();
        }
    }

    public void setHighlight(final boolean isHighlight) {
        super.setHighlight(isHighlight);
        if(mRenderOverlay == null) {
            return;
        }
        // Highlighted steps are opaque and drawn above others (z 1000 vs 5); others are half
        // transparent.
        if(isHighlight) {
            mRenderOverlay.setTransparency(1.0f);
            mRenderOverlay.setZIndex(1000.0f);
        } else {
            mRenderOverlay.setTransparency(0.5f);
            mRenderOverlay.setZIndex(5.0f);
        }
    }

}
