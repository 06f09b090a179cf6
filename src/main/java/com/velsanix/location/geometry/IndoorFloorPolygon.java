/*
 * Decides whether a point lies on a floor: it must be inside the outer outline and outside every
 * inner polygon, and each test uses SimplePolygon's ray casting.
 */
package com.velsanix.location.geometry;

import java.util.List;

/**
 * 楼层多边形：点位于外轮廓内且不在任何内部多边形内时，视为在楼层内
 */
public class IndoorFloorPolygon {
    private SimplePolygon m_outerPolygon;
    private List<SimplePolygon> m_innterPolygons;

    /**
     * Must run before PointInFloorPolygon, which dereferences the outer polygon. A null inner list
     * means the floor has no holes.
     */
    public void Initialize(SimplePolygon outterPolygon, List<SimplePolygon> internalPolygons) {
        m_outerPolygon = outterPolygon;
        m_innterPolygons = internalPolygons;
    }

    public boolean PointInFloorPolygon(Vector2dCoords point) {
        if (m_outerPolygon.PointInPolygon(point)) {
            if (m_innterPolygons != null) {
                for (int internalPolygonIndex = 0; internalPolygonIndex < m_innterPolygons.size(); ++internalPolygonIndex) {
                    if (m_innterPolygons.get(internalPolygonIndex).PointInPolygon(point)) {
                        return false;
                    }
                }
            }
        } else {
            return false;
        }
        return true;
    }
}
