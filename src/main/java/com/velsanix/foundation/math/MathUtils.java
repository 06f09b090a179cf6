package com.velsanix.foundation.math;

import com.velsanix.foundation.geometry.DXLatLng;

/**
 * 常用的数学计算函数
 *
 *
 */
public class MathUtils {
    public static double Degree2Radians = Math.PI / 180.0;

    /**
     * 点到线段的计算结果
     */
    public static class PointToSegemntResult {
        public PointToSegemntResult(double dOffset) {
            this.offset = dOffset;
        }

        public double offset = Double.MAX_VALUE;
        public Vector3d mNearestPos = new Vector3d();
    }

    /**
     * 两点之间的距离
     *
     * @param v1 第一个点
     * @param v2 第二个点
     * @return 两点之间的距离
     */
    public static double Vector2_distance(Vector2d v1, Vector2d v2) {
        double dx = v1.X - v2.X;
        double dy = v1.Y - v2.Y;
        return Math.sqrt(dx * dx + dy * dy);
    }

    /**
     * 将平面点写入destination（Z置为0）
     *
     * @param destination 要保存数据的Vector3d
     * @param v1          第一个点（平面坐标）
     * @return destination
     */
    public static Vector3d Vector2_to_Vector3_assign(Vector3d destination, Vector2d v1) {
        destination.X = v1.X;
        destination.Y = v1.Y;
        destination.Z = 0;
        return destination;
    }

    /**
     * 点从Vector2d转换到Vector3d
     *
     * @param v1 第一个点（平面坐标）
     * @return 转换完成之后返回到Vector3d对象
     */
    public static Vector3d Vector2_to_Vector3_copy(Vector2d v1) {
        return new Vector3d(v1.X, v1.Y, 0);
    }

    /**
     * 两点相加
     *
     * @param result 保存结果的Vector3d
     * @param v1     第一个点
     * @param v2     第二个点
     * @return result
     */
    public static Vector3d Vector3_add(Vector3d result, Vector3d v1, Vector3d v2) {
        result.X = v1.X + v2.X;
        result.Y = v1.Y + v2.Y;
        result.Z = v1.Z + v2.Z;
        return result;
    }

    /**
     * 赋值（source 赋值给 destination）
     *
     * @param destination 要接收赋值的Vector3d
     * @param source      要被赋值的Vector3d
     */
    public static void Vector3_assign(Vector3d destination, Vector3d source) {
        destination.X = source.X;
        destination.Y = source.Y;
        destination.Z = source.Z;
    }

    /**
     * 复制 v
     *
     * @param v 要复制的向量
     * @return 新的Vector3d对象
     */
    public static Vector3d Vector3_copy(Vector3d v) {
        return new Vector3d(v.X, v.Y, v.Z);
    }

    /**
     * 两点之间的距离
     *
     * @param v1 第一个点
     * @param v2 第二个点
     * @return 两点之间的距离
     */
    public static double Vector3_distance(Vector3d v1, Vector3d v2) {
        double dx = v1.X - v2.X;
        double dy = v1.Y - v2.Y;
        double dz = v1.Z - v2.Z;
        return Math.sqrt(dx * dx + dy * dy + dz * dz);
    }

    /**
     * 两点之间的距离平方
     *
     * @param v1 第一个点
     * @param v2 第二个点
     * @return 两点之间的距离平方
     */
    public static double Vector3_distanceSquare(Vector3d v1, Vector3d v2) {
        double dx = v1.X - v2.X;
        double dy = v1.Y - v2.Y;
        double dz = v1.Z - v2.Z;
        return dx * dx + dy * dy + dz * dz;
    }

    /**
     * 点乘
     *
     * @param v1 第一个点
     * @param v2 第二个点
     * @return 点乘结果
     */
    public static double Vector3_dot(Vector3d v1, Vector3d v2) {
        return v1.X * v2.X + v1.Y * v2.Y + v1.Z * v2.Z;
    }

    /**
     * 向量长度
     *
     * @param v 向量
     * @return 向量长度
     */
    public static double Vector3_length(Vector3d v) {
        return Math.sqrt(v.X * v.X + v.Y * v.Y + v.Z * v.Z);
    }

    /**
     * result = v1 + dScala * v2
     *
     * @param result  保存结果的Vector3d对象
     * @param v1      第一个点
     * @param v2      第二个点
     * @param dScalar 第二个点的比例
     * @return result = v1 + dScala * v2
     */
    public static Vector3d Vector3_mad(Vector3d result, Vector3d v1, Vector3d v2, double dScalar) {
        result.X = v1.X + v2.X * dScalar;
        result.Y = v1.Y + v2.Y * dScalar;
        result.Z = v1.Z + v2.Z * dScalar;
        return result;
    }

    /**
     * 向量式乘
     *
     * @param result  保存结果的Vector3d对象
     * @param v       乘数向量
     * @param dScalar 倍数
     * @return result
     */
    public static Vector3d Vector3_scale(Vector3d result, Vector3d v, double dScalar) {
        result.X = v.X * dScalar;
        result.Y = v.Y * dScalar;
        result.Z = v.Z * dScalar;
        return result;
    }

    /**
     * v1 - v2
     *
     * @param result 保存结果的Vector3d对象
     * @param v1     第一个点
     * @param v2     第二个点
     * @return 返回result
     */
    public static Vector3d Vector3_sub(Vector3d result, Vector3d v1, Vector3d v2) {
        result.X = v1.X - v2.X;
        result.Y = v1.Y - v2.Y;
        result.Z = v1.Z - v2.Z;
        return result;
    }

    /**
     * 创建 PointToSegemntResult 对象
     *
     * @return offset为0的PointToSegemntResult
     */
    public static PointToSegemntResult createPointToSegemntResult() {
        return new PointToSegemntResult(0.0);
    }

    /**
     * 1e-07
     *
     * @param dV1 第一个值
     * @param dV2 第二个值
     * @return 以 1e-07 作为参考，计算v1、v2的距离是否在 1e-07 以内
     */
    public static boolean equal(double dV1, double dV2) {
        // Absolute tolerance, so it does not scale with the magnitude of the values.
        return Math.abs(dV2 - dV1) <= 1e-07;
    }

    /**
     * 计算v1、v2 的距离是否在 dTolerance 以内
     *
     * @param dV1        第一个值
     * @param dV2        第二个值
     * @param dTolerance 容错值
     * @return dTolerance 以 作为参考，计算v1、v2的距离是否在 dTolerance 以内
     */
    public static boolean equal(double dV1, double dV2, double dTolerance) {
        return Math.abs(dV2 - dV1) <= dTolerance;
    }

    /**
     * 当前两个经纬度之间的距离
     *
     * @param dLon1 第一个点经度
     * @param dLat1 第一个点纬度
     * @param dLon2 第二个点经度
     * @param dLat2 第二个点纬度
     * @return 大圆距离（与earthRadius单位相同）
     */
    public static double getGeodeticCircleDegree(double dLon1, double dLat1, double dLon2, double dLat2) {
        dLon1 *= Degree2Radians;
        dLat1 *= Degree2Radians;
        dLon2 *= Degree2Radians;
        dLat2 *= Degree2Radians;
        // Example: two points one degree of longitude apart on the equator give about 111319 with
        // earthRadius 6378137.
        return getGeodeticCircleRadians(dLon1, dLat1, dLon2, dLat2) * earthRadius;
    }

    /**
     * 计算两个经纬度（弧度）之间的大圆夹角
     *
     * @param dLon1 第一个点经度（弧度）
     * @param dLat1 第一个点纬度（弧度）
     * @param dLon2 第二个点经度（弧度）
     * @param dLat2 第二个点纬度（弧度）
     * @return 夹角（弧度）
     */
    public static double getGeodeticCircleRadians(double dLon1, double dLat1, double dLon2, double dLat2) {
        // The acos argument can drift slightly above 1 for nearly identical points through
        // rounding, which makes the result NaN.
        return Math.abs(Math.acos(Math.cos(dLat1) * Math.cos(dLat2) * Math.cos(dLon1 - dLon2) + Math.sin(dLat1) * Math.sin(dLat2)));
    }

    /**
     * 地球半径
     */
    public static double earthRadius = 6378137;

    /**
     * Shared static scratch vectors make getNearestPoint and pointToSegment unsafe to call from
     * several threads at once.
     */
    static Vector3d segment1 = new Vector3d();
    static Vector3d segment2 = new Vector3d();
    static Vector3d getNearestPoint_temp = new Vector3d();

    /**
     * 计算点vA到Segment（vB-vC）之间的最近点，以及最近点的位置因子（截取到0~1，0表示vB点，1代表vC点）
     *
     * @param vA  点位
     * @param res result point to segment result
     * @param vB  Segment 起点
     * @param vC  Segment 终点
     * @return double 距离
     */
    public static double getNearestPoint(Vector3d vA, PointToSegemntResult res, Vector3d vB, Vector3d vC) {
        double dRet;

        // For a degenerate segment pointToSegment stores a distance, not a factor, in offset; a
        // positive distance then falls into the offset >= 1 branch and returns the distance to vC,
        // which equals vB.
        MathUtils.pointToSegment(res, vA, vB, vC);
        if (res.offset <= 0) {
            res.offset = 0;
            dRet = Vector3_distance(vA, vB);
            Vector3_assign(res.mNearestPos, vB);
        } else if (res.offset >= 1.0) {
            res.offset = 1.0;
            dRet = Vector3_distance(vA, vC);
            Vector3_assign(res.mNearestPos, vC);
        } else {
            Vector3_sub(getNearestPoint_temp, vC, vB);
            // Reuses the temp as both input and output; this works because each component is read
            // before it is written.
            Vector3_mad(getNearestPoint_temp, vB, getNearestPoint_temp, res.offset);
            dRet = Vector3_distance(vA, getNearestPoint_temp);
            Vector3_assign(res.mNearestPos, getNearestPoint_temp);
        }
        return dRet;
    }

    /**
     * 取0~nMax的随机整数，再按nMin折回到0~nMin区间
     *
     * @return 0~nMin之间的随机数
     */
    public static int getRandom(int nMax, int nMin) {
        // Result ranges 0..nMax-1 before folding; the loops never end if nMin is 0 and nRand is
        // positive.
        int nRand = (int) (Math.random() * nMax);
        while (nRand < 0) {
            nRand += nMin;
        }
        while (nRand > nMin) {
            nRand -= nMin;
        }
        return nRand;
    }

    /**
     * 数值截距（保留小数点后位数）
     *
     * @param dNumber    数值
     * @param nPrecision 保留小数点后位数
     * @return 截距后的数值
     */
    public static double getTruncation(double dNumber, int nPrecision) {
        // nPrecision is a multiplier, not a digit count: 100 keeps two decimals, e.g. 3.14159
        // becomes 3.14. Floor rounds negatives downward.
        return Math.floor(dNumber * (double) nPrecision) / (double) nPrecision;
    }

    /**
     * 纬度
     *
     * @param dY 墨卡托Y值
     * @return 根据Y(纬度)值（使用墨卡托投影算法获得）得到纬度值
     */
    public static double latFromMercatorY(double dY) {
        // Inputs are normalized 0..1 Mercator values: y 0.5 gives latitude 0, x 0.5 gives
        // longitude 0.
        return Math.atan(Math.exp((180 - dY * 360) * Math.PI / 180)) * (360 / Math.PI) - 90;
    }

    /**
     * 根据X(经度)值（使用墨卡托投影算法获得）得到经度值
     *
     * @param dX 墨卡托X值
     * @return 经度
     */
    public static double lngFromMercatorX(double dX) {
        return (dX * 360) - 180;
    }

    /**
     * 墨卡托投影坐标转换为经纬度坐标
     *
     * @param x 经度
     * @param y 纬度
     * @return 经纬度坐标
     */
    public static DXLatLng mercatorToWGS(double x, double y) {
        // 20037508.34 is half the spherical Mercator world width in meters, so x 20037508.34 maps
        // to 180 degrees.
        double jingdu = x / 20037508.34 * 180;
        double weidu = y / 20037508.34 * 180;
        weidu = 180 / Math.PI
                * (2 * Math.atan(Math.exp(weidu * Math.PI / 180)) - Math.PI / 2);
        // DXLatLng takes latitude first, unlike the x,y order of the arguments.
        return new DXLatLng(weidu, jingdu);
    }

    /**
     * 墨卡托投影坐标转换为经纬度坐标
     *
     * @param mercator 墨卡托投影坐标
     * @return 经纬度坐标
     */
    public static Vector2d mercatorToWGS(Vector2d mercator) {
        double x = mercator.X / 20037508.34 * 180;
        double y = mercator.Y / 20037508.34 * 180;
        y = 180 / Math.PI
                * (2 * Math.atan(Math.exp(y * Math.PI / 180)) - Math.PI / 2);
        return new Vector2d(x, y);
    }

    /**
     * 计算点point在Segement（start - end）上的投影位置因子，保存在res.offset中
     *
     * @param res     保存计算结果
     * @param point   点
     * @param start   Segment起点
     * @param end     Segment终点
     * @return 投影是否落在线段上
     */
    public static boolean pointToSegment(PointToSegemntResult res, Vector3d point, Vector3d start, Vector3d end) {
        boolean bRet = true;
        // Holds the squared length here, then is reused for the projection factor below.
        double dHalfLength = Vector3_distanceSquare(end, start);

        // Segments shorter than about 1e-7 are treated as a single point.
        if (equal(dHalfLength, 0.0, 1e-14)) {
            res.offset = Vector3_distance(point, start);
            return false;
        }

        Vector3_sub(segment1, point, start);
        Vector3_sub(segment2, end, start);

        // Factor t = dot(P-A, B-A) / |B-A|^2, e.g. A(0,0), B(10,0), P(4,3) gives 0.4. It is stored
        // unclamped, even when false is returned.
        dHalfLength = Vector3_dot(segment1, segment2) / dHalfLength;
        if ((dHalfLength < 0) || dHalfLength > 1) {
            bRet = false;
        }
        res.offset = dHalfLength;
        return bRet;
    }

    /**
     * 经纬度坐标转换为墨卡托投影坐标
     *
     * @param jingdu 经度
     * @param weidu  纬度
     * @return 墨卡托投影坐标
     */
    public static Vector2d wgsToMercator(double jingdu, double weidu) {
        double x = jingdu * 20037508.34 / 180;
        // Poles (±90) give log of infinity or of zero, so y becomes infinite.
        double y = Math.log(Math.tan((90 + weidu) * Math.PI / 360))
                / (Math.PI / 180);
        y = y * 20037508.34 / 180;
        return new Vector2d(x, y);

    }

    /**
     * 经纬度坐标转换为墨卡托投影坐标
     *
     * @param wgs 经纬度坐标
     * @return 墨卡托投影坐标
     */
    public static Vector2d wgsToMercator(Vector2d wgs) {
        double x = wgs.X * 20037508.34 / 180;
        double y = Math.log(Math.tan((90 + wgs.Y) * Math.PI / 360))
                / (Math.PI / 180);
        y = y * 20037508.34 / 180;
        return new Vector2d(x, y);

    }
}
