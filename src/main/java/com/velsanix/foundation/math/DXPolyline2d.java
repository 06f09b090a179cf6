/*
 * Builds a 2D polyline from an ordered point list and finds the point on one or more polylines
 * nearest to a query point. The constructor precomputes cumulative segment lengths. The search
 * projects the query onto every segment with MathUtils.getNearestPoint. Both search methods share
 * one caller-supplied result object and overwrite it only when a strictly smaller distance turns
 * up. A caller should pass a fresh result (minDistance at Double.MAX_VALUE); otherwise the minimum
 * left from an earlier query still has to be beaten.
 */
package com.velsanix.foundation.math;

import java.util.ArrayList;

/**
 * 2D折线扩展类
 *
 *
 */
public class DXPolyline2d {

    /**
     * 点到折线（数组）的最近点查询结果
     */
    public static class PointToPolylineArrayResult {
        /**
         * Fraction of the polyline's total length from its first point to the nearest point: 0 at
         * the start, 1 at the end.
         */
        public double minUdis = 0.0;
        /**
         * Starts at Double.MAX_VALUE so that any finite distance from the first segment tested
         * replaces it.
         */
        public double minDistance = Double.MAX_VALUE;
        public Vector3d mRootPosition = new Vector3d();
        /**
         * Both indices stay -1 until some segment has been accepted as nearest.
         */
        public int polylineIndex = -1;
        public int segmentIndex = -1;
    }

    /**
     * 构造一个2D折线
     *
     * @param pVector2List 折线点
     */
    public DXPolyline2d(ArrayList<Vector2d> pVector2List) {
        // Keeps the caller's list object itself, so later edits to that list bypass the
        // precomputed lengths.
        mVectorData = pVector2List;
        // An empty list gives -1 and a single point gives 0; in both cases the loop never runs and
        // the total length stays 0.
        mSegmentCount = mVectorData.size() - 1;
        for (int i = 0; i < mSegmentCount; i++) {
            double dDistance = MathUtils.Vector2_distance(mVectorData.get(i + 1), mVectorData.get(i));
            mTotalLength += dDistance;
            // Entry i is the length from the first point to the end of segment i, e.g. points
            // (0,0),(3,4),(3,10) give [5, 11] and a total of 11.
            mLengthArray.add(mTotalLength);
        }
    }

    public ArrayList<Vector2d> mVectorData = new ArrayList<Vector2d>();
    public ArrayList<Double> mLengthArray = new ArrayList<Double>();
    public int mSegmentCount = 0;

    public double mTotalLength = 0;


    /**
     * 获取线段数量
     *
     * @return 线段数量
     */
    public int getSegmentCount() {
        return mSegmentCount;
    }

    /**
     * 获取从起点到第nIndex条线段终点的累计长度
     *
     * @param nIndex 第几条线段
     * @return 前nIndex+1条线段的长度之和
     */
    public double getSegmentSumLength(int nIndex) {
        // Valid for nIndex from 0 to mSegmentCount - 1.
        return mLengthArray.get(nIndex);
    }

    /**
     * 获取折线上距离给定点最近的位置
     *
     * @param arrayResult      要返回的结果数据PointToPolylineArrayResult
     * @param pPolyline        2D折线对象
     * @param nPolylineIndex   查询的点属于哪一条折线
     * @param vector2dPosition 给定点的位置
     * @return 是否找到比arrayResult中已有结果更近的位置
     */
    public static boolean getNearestPositionToPolyline(PointToPolylineArrayResult arrayResult,
                                                       DXPolyline2d pPolyline, int nPolylineIndex, Vector2d vector2dPosition) {
        boolean bInPolyline = false;
        MathUtils.PointToSegemntResult segmentResult = MathUtils.createPointToSegemntResult();
        Vector3d vector3dPosition = MathUtils.Vector2_to_Vector3_copy(vector2dPosition);
        int nSaggitaCount = pPolyline.getSegmentCount();
        Vector3d temp2 = new Vector3d();
        Vector3d vector3dSegment = new Vector3d();
        for (int j = 0; j < nSaggitaCount; j++) {
            Vector2d dxStart = pPolyline.mVectorData.get(j);
            Vector2d dxEnd = pPolyline.mVectorData.get(j + 1);

            Vector3d vector3dStart = MathUtils.Vector2_to_Vector3_copy(dxStart);
            Vector3d vector3dEnd = MathUtils.Vector2_to_Vector3_copy(dxEnd);
            segmentResult.offset = 0;

            // Returns the distance to the clamped nearest point and leaves the clamped factor (0
            // to 1) in segmentResult.offset.
            double distance = MathUtils.getNearestPoint(vector3dPosition, segmentResult, vector3dStart, vector3dEnd);

            // Strict comparison, so on a tie the earlier segment or polyline keeps the result.
            if (distance < arrayResult.minDistance) {
                arrayResult.minDistance = distance;
                MathUtils.Vector3_sub(temp2, vector3dEnd, vector3dStart);
                // vector3dSegment is one object reused on every improvement, so mRootPosition ends
                // up holding the best foot point of this call.
                MathUtils.Vector3_mad(vector3dSegment, vector3dStart, temp2, segmentResult.offset);

                double preLength = 0.0;
                if (j > 0) {
                    preLength = pPolyline.getSegmentSumLength(j - 1);
                }
                MathUtils.Vector2_to_Vector3_assign(temp2, pPolyline.mVectorData.get(j));
                // With the points above and query (5,7), segment 1 wins at (3,7): (5 + 3) / 11 ≈
                // 0.727.
                arrayResult.minUdis = (preLength + MathUtils.Vector3_distance(temp2, vector3dSegment)) / pPolyline.mTotalLength;
                arrayResult.mRootPosition = vector3dSegment;
                arrayResult.polylineIndex = nPolylineIndex;
                arrayResult.segmentIndex = j;
                bInPolyline = true;
            }

        }
        // True only if at least one segment beat the minimum passed in.
        return bInPolyline;
    }

    /**
     * 通过pPolylineArray求出所给点最近的折线
     *
     * @param arrayResult      要返回的结果数据PointToPolylineArrayResult
     * @param pPolylineArray   折线数组
     * @param vector2dPosition 所给点的位置
     * @return 是否更新了arrayResult中的结果
     */
    public static boolean getNearestPositionToPolylineArray(PointToPolylineArrayResult arrayResult,
                                                            ArrayList<DXPolyline2d> pPolylineArray, Vector2d vector2dPosition) {
        boolean bInPolyline = false;

        for (int i = 0; i < pPolylineArray.size(); i++) {
            DXPolyline2d object = pPolylineArray.get(i);
            // The non-short-circuit |= makes sure every polyline is searched, and i becomes the
            // recorded polylineIndex.
            bInPolyline |= getNearestPositionToPolyline(arrayResult, object, i, vector2dPosition);
        }
        return bInPolyline;
    }
}
