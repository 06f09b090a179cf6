/*
 * Ray-casting test for whether a point lies inside a polygon given as an ordered vertex list.
 */
package com.velsanix.location.geometry;

import java.util.List;

public class SimplePolygon {
    private List<Vector2dCoords> m_Vector2dList;

    public void Initialize(List<Vector2dCoords> Vector2dList) {
        m_Vector2dList = Vector2dList;
    }

    /**
     * Returns false for an empty list. For the square (0,0),(2,0),(2,2),(0,2) and the point (1,1),
     * only the edge (2,0)-(2,2) flips the result, so it returns true.
     */
    boolean PointInPolygon(Vector2dCoords tst) {
        boolean result = false;
        List<Vector2dCoords> pol = m_Vector2dList;
        int nvert = pol.size();
        Vector2dCoords vert1, vert2;
        // 射线法：每条边 (i, i+1) 与水平射线相交一次则翻转结果
        for (int i = 0, j = 1; i < nvert; i = j++) {
            vert1 = pol.get((i + nvert) % nvert);
            vert2 = pol.get((j + nvert) % nvert);
            // Horizontal edges never flip the result, because both y branches fail for them.
            // Cross-multiplying avoids dividing by the edge height.
            if (tst.y < vert2.y ?
                    tst.y >= vert1.y && ((tst.y - vert1.y) * (vert2.x - vert1.x) > (tst.x - vert1.x) * (vert2.y - vert1.y))
                    : tst.y < vert1.y && ((tst.y - vert1.y) * (vert2.x - vert1.x) < (tst.x - vert1.x) * (vert2.y - vert1.y))
            )
                result = !result;
        }
        return result;
    }
}
