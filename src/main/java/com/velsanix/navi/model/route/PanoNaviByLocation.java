package com.velsanix.navi.model.route;

import com.velsanix.foundation.geometry.DXPolygonGeometry;
import com.velsanix.map.model.PanoModel;

import java.util.ArrayList;
import java.util.List;

/**
 * A route's panorama walk-through: the panorama scenes along it and, at the same index, the floor
 * area each scene covers.
 */
public class PanoNaviByLocation {
    private List<PanoModel> panoModels = new ArrayList<>();
    private List<DXPolygonGeometry> polygons = new ArrayList<>();

    public void setPanoModels(List<PanoModel> panoModels) {
        // The caller's list is kept, not copied. Scenes and polygons pair by index, so the two
        // lists must stay the same length.
        this.panoModels = panoModels;
    }

    public void setPolygons(List<DXPolygonGeometry> polygons) {
        this.polygons = polygons;
    }
}
