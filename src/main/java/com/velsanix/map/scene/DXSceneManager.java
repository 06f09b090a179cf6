package com.velsanix.map.scene;

import com.velsanix.map.api.DXMapView;

/**
 * Owns the map's scene graph: a root node under which route results, markers and other overlays
 * are grouped. Changes between beginUpdate and endUpdate reach the map view as one batch.
 */
public class DXSceneManager {
    protected DXMapView mMapView = null;
    protected DXSceneNode mRootNode = null;

    /**
     * Call this first: until then the root is null, and addChild with a null parent fails.
     */
    public void initialize(DXMapView mapView) {
        mMapView = mapView;
        mRootNode = new DXSceneNode();
        mRootNode.setId("root");
        mRootNode.setName("root");
        mRootNode.initialize(mapView);
    }

    public DXSceneNode getRootNode() {
        return mRootNode;
    }

    /**
     * Puts child under parent (the root node when parent is null) and on the map.
     */
    public void addChild(DXSceneNode parent, DXSceneObject child) {
        if (child == null) {
            return;
        }
        DXSceneNode node = parent == null ? mRootNode : parent;
        // The child is linked into the tree before it is drawn.
        node.addChild(child);
        child.addToMap();
    }

    /**
     * Takes child off the map and out of its parent.
     */
    public void removeChild(DXSceneObject child) {
        if (child == null) {
            return;
        }
        // The child is taken off the map even when it has no parent.
        child.removeFromMap();
        if (child.getParent() != null) {
            child.getParent().removeChild(child);
        }
    }

    public void beginUpdate() {
        // Without a map view the batch calls do nothing.
        if (mMapView != null) {
            mMapView.beginUpdate();
        }
    }

    public void endUpdate() {
        if (mMapView != null) {
            mMapView.endUpdate();
        }
    }
}
