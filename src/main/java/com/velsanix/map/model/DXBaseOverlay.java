package com.velsanix.map.model;

import com.velsanix.map.scene.DXSceneObject;

/**
 * Base of the drawn overlays (polylines): a scene object with a kind name ("polyline") that the
 * map view and page use to tell overlays apart.
 */
public class DXBaseOverlay extends DXSceneObject {
    /**
     * Subclasses replace this with their kind name, e.g. "polyline".
     */
    protected String overlayName = "overlay";

    public DXBaseOverlay() {
        super();
        // Set after super(), so this type name replaces any value the base constructor set.
        _rtti = "DXBaseOverlay";
    }

}
