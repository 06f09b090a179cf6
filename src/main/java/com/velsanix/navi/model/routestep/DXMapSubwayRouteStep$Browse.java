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
 * Subway step drawn as a static overlay for route preview.
 */
public class DXMapSubwayRouteStep$Browse extends DXMapRouteStep {

    public DXRouteOverlay mRenderOverlay = null;

    public DXMapSubwayRouteStep$Browse() {
        mTripMode = DXTripModeType.TripModeTypeSubway;
    }

    @Override
    public void addToMap() {
        DXSceneManager sceneManager =  mMap.getSceneManager();
        DXNaviObjectFactory factory = mNaviFramework.getNaviObjectFactory();
        if(mRenderOverlay == null) {
            String uuid = DXSceneUtility.createUUID();
            String text = "subway";
            mRenderOverlay = factory.createSubwayRouteOverlay(uuid, text, (DXPathData.DXRouteSubwayStep) this.routeData);
            mRenderOverlay.setRouteState(routeData.routeState);
            // Attaches the overlay under the scene node found by that name, so it is grouped with
            // other route results.
            sceneManager.addChild(DXSceneVisitorFactory.mFindNodeByteNameVisitor.visit(sceneManager.getRootNode(), "\u8DEF\u7B97\u7ED3\u679C"), mRenderOverlay);
        }
        mRenderOverlay.addToMap();
    }

    /**
     * Unlike the base, this throws if addToMap has not yet created the overlay.
     */
    public DXLatLngBounds getLatLngBounds() {
        return mRenderOverlay.getLatLngBounds();
    }

    public void Start() {
        if(mRenderOverlay != null) {
            mRenderOverlay.zoomToSpan();
        }
    }

    @Override
    public void removeFromMap() {
        if (mRenderOverlay != null){
            mRenderOverlay.removeFromMap();
        }
    }

    /**
     * Highlight toggles visibility only; with no overlay yet, just the flag is stored.
     */
    public void setHighlight(final boolean isHighlight) {
        super.setHighlight(isHighlight);
        if(mRenderOverlay == null) {
            return;
        }
        if(isHighlight) {
            mRenderOverlay.setVisible(true);
        } else {
            mRenderOverlay.setVisible(false);
        }
    }

}
