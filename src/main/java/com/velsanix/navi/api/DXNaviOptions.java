/*
 * Mutable holder for route request parameters, with one set of building id, floor id, longitude,
 * latitude, POI details and position mode for the start point and another for the end point, plus
 * trip mode, search strategy and a request id. Callers fill it through setters or the LatLngFlrBid
 * helpers, and copyToCommand then writes the endpoint values into a DXCommandArgument under start
 * and target keys. copyFrom and the copy constructor duplicate the endpoint data, and
 * reversalStartAndEndPoint swaps the two endpoints in place. String fields start as empty strings
 * and coordinates start at 0.0.
 */
package com.velsanix.navi.api;

import com.velsanix.foundation.geometry.DXLatLngFlrBid;
import com.velsanix.map.interfaces.DXCommandArgument;
import com.velsanix.map.interfaces.DXSearchModelType;
import com.velsanix.map.interfaces.DXTripModeType;

/**
 * 导航算路参数
 */
public class DXNaviOptions {

    /**
     * Copied by copyFrom, but not written by copyToCommand.
     */
    public DXTripModeType tripMode;
    /**
     * Neither copied by copyFrom nor written by copyToCommand, so callers must pass it along
     * separately.
     */
    public DXSearchModelType strategy;

    /**
     * Field initializers leave every string empty, both coordinate pairs at 0.0 and
     * currentRequestId at the current clock value in milliseconds.
     */
    public DXNaviOptions() {
    }


    /*
     * 复制构造函数
     * */
    public DXNaviOptions(DXNaviOptions source) {

        // Field initializers run before copyFrom, so the copy gets its own currentRequestId from
        // the clock and a null strategy rather than the source's values.
        this.copyFrom(source);

    }

    /*
     * 从另一个参数对象复制
     * */
    public void copyFrom(DXNaviOptions source) {
        // source must be non-null. Strategy and currentRequestId are not copied, so a copy keeps its
        // own values for those.
        this.setTripMode(source.tripMode);
        this.setStartBDID(source.startBDID);
        this.setStartFloorId(source.startFloorId);
        this.setStartLon(source.startLon);
        this.setStartLat(source.startLat);
        this.setStartPoiID(source.startPoiID);
        this.setStartPoiName(source.startPoiName);
        this.setStartPoiAddress(source.startPoiAddress);
        this.setStartPoiType(source.startPoiType);
        this.setStartPosMode(source.startPosMode);

        this.setEndBDID(source.endBDID);
        this.setEndFloorId(source.endFloorId);
        this.setEndLon(source.endLon);
        this.setEndLat(source.endLat);
        this.setEndPoiID(source.endPoiID);
        this.setEndPoiName(source.endPoiName);
        this.setEndPoiAddress(source.endPoiAddress);
        this.setEndPoiType(source.endPoiType);
        this.setEndPosMode(source.endPosMode);

    }


    /**
     * Writes sixteen parameters, eight per endpoint, with the end point under target keys and POI
     * name and address under Name and Address keys. POI ids, trip mode, strategy and
     * currentRequestId are not written. The argument must be non-null.
     */
    public void copyToCommand(DXCommandArgument argument) {
        argument.setParam("startBDID", this.startBDID);
        argument.setParam("startFloorId", this.startFloorId);
        argument.setParam("startLon", this.startLon);
        argument.setParam("startLat", this.startLat);
        argument.setParam("startName", this.startPoiName);
        argument.setParam("startAddress", this.startPoiAddress);
        argument.setParam("startPoiType", this.startPoiType);
        argument.setParam("startPosMode", this.startPosMode);

        argument.setParam("targetBDID", this.endBDID);
        argument.setParam("targetFloorId", this.endFloorId);
        argument.setParam("targetLon", this.endLon);
        argument.setParam("targetLat", this.endLat);
        argument.setParam("targetName", this.endPoiName);
        argument.setParam("targetAddress", this.endPoiAddress);
        argument.setParam("targetPoiType", this.endPoiType);
        argument.setParam("targetPosMode", this.endPosMode);

    }


    /**
     * Swaps all nine start fields with their end counterparts. For example, start lon 1.0 and end
     * lon 2.0 become start 2.0 and end 1.0. Trip mode, strategy and request id are unchanged, and
     * calling this twice restores the original order.
     */
    public void reversalStartAndEndPoint() {
        // The start values are saved first because the assignments below overwrite them before
        // they are copied into the end fields.
        String tmpBDID = startBDID;
        String tmpFloorId = startFloorId;
        double lon = startLon;
        double lat = startLat;
        String tmpPoiID = startPoiID;
        String tmpPoiName = startPoiName;
        String tmpPoiAddress = startPoiAddress;
        String tmpPoiType = startPoiType;
        String tmpPosMode = startPosMode;

        startBDID = endBDID;
        startFloorId = endFloorId;
        startLon = endLon;
        startLat = endLat;

        startPoiID = endPoiID;
        startPoiName = endPoiName;
        startPoiAddress = endPoiAddress;
        startPoiType = endPoiType;
        startPosMode = endPosMode;

        endBDID = tmpBDID;
        endFloorId = tmpFloorId;
        endLon = lon;
        endLat = lat;

        endPoiID = tmpPoiID;
        endPoiName = tmpPoiName;
        endPoiAddress = tmpPoiAddress;
        endPoiType = tmpPoiType;
        endPosMode = tmpPosMode;
    }

    public void setTripMode(DXTripModeType tripMode) {
        this.tripMode = tripMode;
    }

    public DXTripModeType getTripMode() {
        return this.tripMode;
    }

    public void setStrategy(DXSearchModelType addressStrategy) {
        this.strategy = addressStrategy;
    }

    public DXSearchModelType getStrategy() {
        return this.strategy;
    }

    /**
     * 设置起点BDID
     */
    public void setStartBDID(String startBDID) {
        this.startBDID = startBDID;
    }

    /**
     * 设置起点FloorId
     */
    public void setStartFloorId(String startFloorId) {
        this.startFloorId = startFloorId;
    }

    /**
     * 设置起点经度
     */
    public void setStartLon(double startLon) {
        this.startLon = startLon;
    }

    /**
     * 设置起点纬度
     */
    public void setStartLat(double startLat) {
        this.startLat = startLat;
    }

    /**
     * 设置起点位置POIID
     */
    public void setStartPoiID(String startPoiID) {
        this.startPoiID = startPoiID;
    }

    /**
     * 设置起点位置POI名字
     */
    public void setStartPoiName(String startPoiName) {
        this.startPoiName = startPoiName;
    }

    /**
     * 设置起点位置POI地址
     */
    public void setStartPoiAddress(String startPoiAddress) {
        this.startPoiAddress = startPoiAddress;
    }

    /**
     * 设置起点位置POI类型
     */

    public void setStartPoiType(String startPoiType) {
        this.startPoiType = startPoiType;
    }

    /**
     * 设置起点定位模式
     */
    public void setStartPosMode(String startPosMode) {
        this.startPosMode = startPosMode;
    }

    /**
     * 设置终点BDID
     */
    public void setEndBDID(String endBDID) {
        this.endBDID = endBDID;
    }

    /**
     * 设置终点FloorId
     */
    public void setEndFloorId(String endFloorId) {
        this.endFloorId = endFloorId;
    }

    /**
     * 设置终点经度
     */
    public void setEndLon(double endLon) {
        this.endLon = endLon;
    }

    /**
     * 设置终点纬度
     */
    public void setEndLat(double endLat) {
        this.endLat = endLat;
    }

    /**
     * 设置终点位置POIID
     */
    public void setEndPoiID(String endPoiID) {
        this.endPoiID = endPoiID;
    }

    /**
     * 设置终点位置POI名字
     */
    public void setEndPoiName(String endPoiName) {
        this.endPoiName = endPoiName;
    }

    /**
     * 设置终点位置POI地址
     */
    public void setEndPoiAddress(String endPoiAddress) {
        this.endPoiAddress = endPoiAddress;
    }

    /**
     * 设置终点位置POI类型
     */

    public void setEndPoiType(String endPoiType) {
        this.endPoiType = endPoiType;
    }

    /**
     * 设置终点定位模式
     */
    public void setEndPosMode(String endPosMode) {
        this.endPosMode = endPosMode;
    }

    /**
     * 获取起点BDID
     */
    public String getStartBDID() {
        return startBDID;
    }

    /**
     * 获取起点FloorId
     */
    public String getStartFloorId() {
        return startFloorId;
    }

    /**
     * 获取起点经度
     */
    public double getStartLon() {
        return startLon;
    }

    /**
     * 获取起点纬度
     */
    public double getStartLat() {
        return startLat;
    }

    /**
     * 获取起点POIID
     */

    public String getStartPoiID() {
        return this.startPoiID;
    }

    /**
     * 获取起点POI名字
     */

    public String getStartPoiName() {
        return this.startPoiName;
    }

    /**
     * 获取起点POI地址
     */

    public String getStartPoiAddress() {
        return this.startPoiAddress;
    }

    /**
     * 获取起点POI类型
     */

    public String getStartPoiType() {
        return this.startPoiType;
    }

    /**
     * 获取起点定位模式
     */

    public String getStartPosMode() {
        return this.startPosMode;
    }

    /**
     * 获取终点BDID
     */
    public String getEndBDID() {
        return endBDID;
    }

    /**
     * 获取终点FloorId
     */
    public String getEndFloorId() {
        return endFloorId;
    }

    /**
     * 获取终点经度
     */
    public double getEndLon() {
        return endLon;
    }

    /**
     * 获取终点纬度
     */
    public double getEndLat() {
        return endLat;
    }

    /**
     * 获取终点POIID
     */

    public String getEndPoiID() {
        return this.endPoiID;
    }

    /**
     * 获取终点POI名字
     */

    public String getEndPoiName() {
        return this.endPoiName;
    }

    /**
     * 获取终点POI地址
     */

    public String getEndPoiAddress() {
        return this.endPoiAddress;
    }

    /**
     * 获取终点POI类型
     */

    public String getEndPoiType() {
        return this.endPoiType;
    }

    /**
     * 获取终点定位模式
     */

    public String getEndPosMode() {
        return this.endPosMode;
    }

    /**
     * 设置起点经纬度、楼层和建筑
     */

    public void setStartLatLngFlrBid(DXLatLngFlrBid value) {
        // value must be non-null. Only these four fields change, and the POI and position mode
        // fields keep their previous values.
        startLat = value.getLatitude();
        startLon = value.getLongitude();
        startBDID = value.getBDID();
        startFloorId = value.getFloorId();
    }

    /**
     * 设置终点经纬度、楼层和建筑
     */

    public void setEndLatLngFlrBid(DXLatLngFlrBid value) {
        // value must be non-null. As for the start point, the POI and position mode fields of the
        // end point are left unchanged.
        endLat = value.getLatitude();
        endLon = value.getLongitude();
        endBDID = value.getBDID();
        endFloorId = value.getFloorId();
    }

    
    /**
     * Strings default to empty rather than null, so copyToCommand sends empty strings for anything
     * never set. The setters do accept null, though.
     */
    public String startBDID = "";
    public double startLon = 0.0;
    public double startLat = 0.0;
    public String startFloorId = "";

    public String startPoiID = "";
    public String startPoiName = "";
    public String startPoiAddress = "";

    public String startPoiType = "";
    public String startPosMode = "";

    public String endBDID = "";
    public double endLon = 0.0;
    public double endLat = 0.0;
    public String endFloorId = "";

    public String endPoiID = "";
    public String endPoiName = "";
    public String endPoiAddress = "";

    public String endPoiType = "";
    public String endPosMode = "";

    /**
     * Millisecond timestamp taken when the object is constructed. It is neither copied by copyFrom
     * nor sent by copyToCommand.
     */
    public long currentRequestId  = System.currentTimeMillis();
}
