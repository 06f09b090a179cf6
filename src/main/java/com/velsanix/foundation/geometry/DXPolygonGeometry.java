package com.velsanix.foundation.geometry;

import java.util.ArrayList;
import java.util.List;

/**
 * Polygon in GeoJSON form: the first ring is the outline, later rings are holes.
 */
public class DXPolygonGeometry {
    public List<DXPolygonRing> rings = new ArrayList<>();

    public static class DXPolygonRing {
        public List<DXLatLng> points = new ArrayList<>();

        boolean contains(DXLatLng p) {
            boolean inside = false;
            // Even-odd ray test. j trails i, so the closing edge from the last to the first point
            // is tested, and a ring need not repeat its first point.
            for (int i = 0, j = points.size() - 1; i < points.size(); j = i++) {
                DXLatLng a = points.get(i);
                DXLatLng b = points.get(j);
                // Only edges that cross the point's latitude pass the first test, so a horizontal
                // edge is never divided by zero. A point exactly on an edge may land either way.
                if ((a.mLat > p.mLat) != (b.mLat > p.mLat)
                        && p.mLng < (b.mLng - a.mLng) * (p.mLat - a.mLat) / (b.mLat - a.mLat) + a.mLng) {
                    inside = !inside;
                }
            }
            return inside;
        }
    }

    /**
     * True when the point lies inside the outline and in none of the holes.
     */
    public boolean PointInFloorPolygon(DXLatLng point) {
        // With no rings, no point is inside.
        if (rings.isEmpty() || !rings.get(0).contains(point)) {
            return false;
        }
        for (int i = 1; i < rings.size(); i++) {
            if (rings.get(i).contains(point)) {
                return false;
            }
        }
        return true;
    }
}
