/*
 * Plain data types for a planned route, saved with Java serialization. A DXRoutePath owns an
 * ordered list of DXRouteStep objects, and addRouteStep links each step back to its path. Step
 * subclasses for each travel mode add mode data such as a drive description, a walk description or
 * a DXBusPath. Transit details nest further: a DXBusPath holds DXBusStep legs, and each leg may
 * carry a bus line, walk, taxi or railway item. clone creates an instance of the same runtime type
 * and passes it to copyFrom, and most fields of the copy share objects with the original.
 */
package com.velsanix.navi.model.path;

import com.velsanix.foundation.geometry.DXLatLng;
import com.velsanix.foundation.geometry.DXLatLngBounds;
import com.velsanix.foundation.utils.DXUIViewUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InvalidObjectException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Only groups the types: every member is a public static nested class, so each can be created
 * without an instance of this class.
 */
public class DXPathData {

    /**
     * 将可视化的路径转化为可存储的数据文件
     *
     */
    public static class DXRouteStep implements java.io.Serializable {

        /**
         * 本路段的具体数据
         */
        public List<DXLatLng> mPolyline = new ArrayList();
        /**
         * 步行：2 地铁：3 公交：1 导航：4  0:室内路径,1:bus,2:walk,3:subway,4:drive,5:taxi
         */
        public int mRouteType = -1;
        /**
         * 路线的第几个分段表示。
         */
        public int mRouteStepIndex = -1;
        /**
         * bd_info 表示类
         */
        public String mBDID = "";
        /**
         * 本指引段对应的视图ID
         */
        public String mView = "";
        /**
         * 沿途道路
         */
        public String mRoad = "";
        /**
         * 指引信息
         */
        public String mInstruction = "";
        /**
         * 路况指令
         */
        public String mAction = "";
        /**
         * 在arrived状态下使用，表示指引文字下方的按钮提示语。eg：“扫码开门”
         */
        public String mButtonText = "";
        /**
         * 此段路线的名称
         */
        public String mName = "";
        /**
         * 路线的执行状态：0:未到达 1:导航路线
         */
        public int routeState = 0;


        /**
         * 起点
         */
        public DXPointInfo mStartPoint;
        /**
         * Stays null until set; copyFrom gives the copy this same object, as it does for
         * mStartPoint.
         */
        public DXPointInfo mEndPoint;

        /**
         * Start and end icon strings default to empty rather than null, so callers can compare
         * them without a null check.
         */
        public String mStartIcon = "";
        public String mEndIcon = "";

        /**
         * 此Step对应的父路线
         */
        public DXRoutePath mParentRoutePath = null;
        /**
         * 此处用于路线的顺序号，即在父路线里面的index
         */
        public int id = -1;
        /**
         * copyFrom does not copy this list, so a cloned step starts with its own empty station
         * list.
         */
        public List<DXStationInfo> mStationInfo = new ArrayList<>();

        /**
         * Each step holds its own bounds instance: copyFrom gives the copy the result of calling
         * clone on these bounds instead of the same reference.
         */
        public DXLatLngBounds mLatLngBounds = new DXLatLngBounds();

        /***
         * 处理立即去时使用的，每个Type对应一个实例
         */
        public boolean mHandleLocationTypeChange = false;

        public String getRoad() {
            return this.mRoad;
        }

        /**
         * 得到指引信息
         *
         * @return
         */
        public String getInstruction() {
            return this.mInstruction;
        }

        /**
         * 得到路况指令
         *
         * @return
         */
        public String getAction() {
            return this.mAction;
        }

        public DXPointInfo getStartPoint() {
            return mStartPoint;
        }

        public DXPointInfo getEndPoint() {
            return mEndPoint;
        }

        /**
         * 这是包含此RouteStep的parent 路线。
         *
         * @return
         */
        public DXRoutePath getParentRoutePath() {
            return this.mParentRoutePath;
        }

        public void setParentRoutePath(DXRoutePath routePath) {
            this.mParentRoutePath = routePath;
        }

        /**
         * Returns the live list, so points added by a caller change this step and any clone that
         * shares the list.
         */
        public List<DXLatLng> getPolyline() {
            return this.mPolyline;
        }


        /**
         * Joins the points as "longitude,latitude" pairs separated by ";", so three points give
         * two separators: "lng1,lat1;lng2,lat2;lng3,lat3".
         */
        public String getLineStr() {
            // An empty polyline returns "" here; without this check get(0) would throw
            // IndexOutOfBoundsException.
            if (mPolyline.size() == 0) return "";
            String lineStr = LatLonPointToString(mPolyline.get(0));
            for (int i = 1; i < mPolyline.size(); i++) {
                lineStr += ";";
                lineStr += LatLonPointToString(mPolyline.get(i));
            }
            return lineStr;
        }

        /**
         * Longitude comes first, so a point at latitude 30 and longitude 120 yields the 120 value,
         * a comma, then the 30 value.
         */
        private String LatLonPointToString(DXLatLng point) {
            return point.getLongitude() + "," + point.getLatitude();
        }


        public int getRouteStepIndex() {
            return this.mRouteStepIndex;
        }


        /**
         * Copy RouteStep
         *
         * @return A copy of this Step.
         */
        @Override
        public DXRouteStep clone() {
            // Builds the copy with new rather than super.clone(), so the class needs no Cloneable.
            // Each subclass overrides clone to create its own type; the subclass fields would
            // otherwise be lost.
            DXRouteStep stepNew = new DXRouteStep();
            copyFrom(stepNew);
            return stepNew;
        }

        /**
         * Writes this step's fields into the argument, which is the target. id, mParentRoutePath
         * and mStationInfo are not written, so a fresh clone has id -1 and no parent until
         * addRouteStep sets one.
         */
        public void copyFrom(DXRouteStep stepNew) {
            // Assigns the same list object, so the copy and the original share their polyline: a
            // point added to one shows in the other.
            stepNew.mPolyline = this.mPolyline;
            stepNew.mRouteType = this.mRouteType;
            stepNew.mRouteStepIndex = this.mRouteStepIndex;
            stepNew.mBDID = this.mBDID;
            stepNew.mView = this.mView;
            stepNew.mRoad = this.mRoad;
            stepNew.mInstruction = this.mInstruction;
            stepNew.mAction = this.mAction;
            stepNew.mButtonText = this.mButtonText;
            stepNew.routeState = this.routeState;
            // The start and end point objects are shared as well, so editing a point's fields
            // affects both steps.
            stepNew.mStartPoint = this.mStartPoint;
            stepNew.mEndPoint = this.mEndPoint;
            stepNew.mStartIcon = this.mStartIcon;
            stepNew.mEndIcon = this.mEndIcon;
            stepNew.mName = this.mName;
            stepNew.mHandleLocationTypeChange = this.mHandleLocationTypeChange;
            // Only the bounds get a new object, from the clone call, so changing the copy's bounds
            // leaves the original's alone.
            stepNew.mLatLngBounds = this.mLatLngBounds.clone();
        }
    }

    /**
     * Stop along a step. The three strings default to empty and the position to a new DXLatLng, so
     * no field starts null.
     */
    public static class DXStationInfo implements Serializable {
        public String mName = "", mStopId = "", mBdid = "";
        public DXLatLng latLng = new DXLatLng();
    }

    /**
     * 室外路径信息
     */
    public static class DXRouteDriveStep extends DXRouteStep {

        /**
         * 不同的引擎会生成不同的Data
         */
        public Object naviPath;

        /**
         * saved data for outdoor naving
         */
        public DXDrivePathDesc mDrivePath;

        @Override
        public DXRouteStep clone() {

            // Creating a DXRouteDriveStep here, not calling super.clone(), keeps the drive type,
            // so the casts in copyFrom succeed.
            DXRouteDriveStep stepNew = new DXRouteDriveStep();
            copyFrom(stepNew);
            return stepNew;
        }

        /**
         * The argument must be a DXRouteDriveStep or a subclass of it; a plain DXRouteStep makes
         * the casts below throw ClassCastException.
         */
        @Override
        public void copyFrom(DXRouteStep stepNew) {
            // Base fields are copied first, then the drive fields, which are shared with the copy
            // rather than duplicated.
            super.copyFrom(stepNew);
            ((DXRouteDriveStep) stepNew).naviPath = this.naviPath;
            ((DXRouteDriveStep) stepNew).mDrivePath = this.mDrivePath;
            // id is copied here because the base copyFrom skips it, so drive, taxi and walk clones
            // keep their index in the parent path.
            stepNew.id = this.id;
        }
    }

    /**
     * Taxi step with no fields of its own: its clone only creates a taxi instance, and the
     * inherited drive copyFrom fills it.
     */
    public static class DXRouteTaxiStep extends DXRouteDriveStep {
        /**
         * A fixed serialVersionUID keeps saved taxi steps readable after compatible class changes;
         * changing it makes old streams fail with InvalidClassException.
         */
        private static final long serialVersionUID = -190498382821296890L;

        @Override
        public DXRouteStep clone() {
            DXRouteTaxiStep stepNew = new DXRouteTaxiStep();
            copyFrom(stepNew);
            return stepNew;
        }

    }

    /**
     * This class declares its own naviPath and id, which hide the inherited fields. Inherited
     * copyFrom copies the DXRouteDriveStep versions, so clone copies these two itself.
     */
    public static class DXRouteWalkStep extends DXRouteDriveStep {
        private static final long serialVersionUID = 501279062800652831L;

        /**
         * Walk description object; clone hands the same object to the copy.
         */
        public DXWalkPathDesc mWalkPath;
        public Object naviPath;
        public int id = -1;

        @Override
        public DXRouteStep clone() {
            DXRouteWalkStep stepNew = new DXRouteWalkStep();
            // These writes go to this class's own fields, and copyFrom later writes only the
            // inherited ones, so neither overwrites the other whichever runs first.
            stepNew.mWalkPath = this.mWalkPath;
            stepNew.naviPath = this.naviPath;
            stepNew.id = this.id;
            copyFrom(stepNew);
            return stepNew;
        }
    }

    /**
     * Indoor walking step built straight on DXRouteStep, so its clone uses the base copyFrom and
     * does not carry id over.
     */
    public static class DXRouteIndoorWalkStep extends DXRouteStep {
        private static final long serialVersionUID = -8951841795166634386L;

        public DXIndoorWalkPathDesc mWalkPath;

        @Override
        public DXRouteStep clone() {
            DXRouteIndoorWalkStep stepNew = new DXRouteIndoorWalkStep();
            // The base copyFrom does not know this field, so clone sets it before that call; the
            // description object is shared.
            stepNew.mWalkPath = this.mWalkPath;
            copyFrom(stepNew);
            return stepNew;
        }
    }


    /**
     * Serializable route made of steps plus stored totals. The totals are plain fields set by
     * callers and are never summed from the steps here.
     */
    public static class DXRoutePath implements Serializable {
        private static final long serialVersionUID = -3748990691772530529L;
        /**
         * 每条路线有多个分段
         */
        private List<DXRouteStep> mSteps = new ArrayList();
        /**
         * JSONObject is not Serializable, so writeObject writes these JSON fields as their text and
         * readObject parses them again.
         */
        public transient JSONObject mJsonObject = null;

        /**
         * Also transient, and carried through the stream as text by writeObject and readObject
         * together with mJsonObject.
         */
        public transient JSONObject indoorPathJsonObject;
        /**
         * Kept apart from mSteps: setting it adds nothing to the list and does not set the step's
         * parent.
         */
        public DXRouteStep mOutdoorStep = null;

        /**
         * 路线长度
         */
        public float mDistance = 0;
        /**
         * 花费时间
         */
        public long mDuration = 0;
        public String mStopId = "";
        /**
         * 花费
         */
        public float mCost = 0;

        /**
         * 步行距离
         */
        public float mWalkDistance = 0;
        public int mViaNum = 0;
        /**
         * 标签，高亮显示
         */
        public String mLabel = "推荐";

        /**
         * 标签前面的Icon
         */
        public String mLabelIcon = "icon-fast";

        /**
         * 偏方悬浮框提示文字
         */
        public String mTipMessage = "";

        /**
         * 路径规划，偏方提示文字
         */
        public String mCaution = "";


        /**
         * Returns the stored value as is; it changes only when a caller assigns mDistance.
         */
        public float getDistance() {
            return mDistance;
        }

        /**
         * 所有步骤所花的时间
         *
         * @return
         */
        public long getDuration() {
            return mDuration;
        }

        /**
         * 返回step
         *
         * @return
         */
        public List<DXRouteStep> getSteps() {
            // Returns the live list. A step added to it directly gets no parent link, unlike one
            // added through addRouteStep.
            return mSteps;
        }

        /**
         * 添加一个路由分段
         *
         * @param step
         */
        public void addRouteStep(DXRouteStep step) {

            // The step must not be null: the null would be added first and setParentRoutePath
            // would then throw NullPointerException. Adding the same step twice lists it twice,
            // and adding it to a second path moves only its parent link.
            mSteps.add(step);
            step.setParentRoutePath(this);
        }

        /**
         * 获取路径结果中室外的step
         *
         * @return
         * @see DXRouteStep
         */
        public DXRouteStep getOutdoorStep() {
            return mOutdoorStep;
        }

        public JSONObject getIndoorPathJsonObject() {
            return indoorPathJsonObject;
        }


        public float getWalkDistance() {
            return mWalkDistance;
        }

        public String getLabel() {
            return mLabel;
        }

        public String getTipMessage() {
            return mTipMessage;
        }

        public String getCaution() {
            return mCaution;
        }


        public JSONObject getmJsonObject() {
            return mJsonObject;
        }

        public void setmJsonObject(JSONObject jsonObject) {
            mJsonObject = jsonObject;
        }

        public void setIndoorPathJsonObject(JSONObject json) {
            indoorPathJsonObject = json;
        }

        public void setLabel(String str) {
            mLabel = str;
        }

        /**
         * Writes the non-transient fields first, then the route JSON text, then the indoor JSON
         * text, writing null for a missing object; readObject reads them in the same order.
         */
        private void writeObject(ObjectOutputStream out) throws IOException {
            out.defaultWriteObject();
            out.writeObject(mJsonObject == null ? null : mJsonObject.toString());
            out.writeObject(indoorPathJsonObject == null ? null : indoorPathJsonObject.toString());
        }

        private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
            // Restores the non-transient fields first, matching the order in which writeObject
            // wrote them.
            in.defaultReadObject();
            try {
                // This slot holds only a String or null, because writeObject wrote toString()
                // output or null.
                String json = (String) in.readObject();
                mJsonObject = json == null ? null : new JSONObject(json);
                json = (String) in.readObject();
                indoorPathJsonObject = json == null ? null : new JSONObject(json);
            } catch (JSONException e) {
                // Malformed JSON text becomes InvalidObjectException, the IOException subtype for
                // bad stream content, so a caller handles one failure type.
                throw new InvalidObjectException(e.getMessage());
            }
        }
    }

    /**
     * Transit plan: its legs are in mSteps, and distance, cost, duration and walk distance are
     * stored values set by callers.
     */
    public static class DXBusPath implements Serializable {
        private static final long serialVersionUID = 5304245235338564708L;
         /**
         * 每条路线有多个分段
         */
        public List<DXBusStep> mSteps = new ArrayList<>();
        /**
         * The list and the single mBusline are separate fields, and nothing here keeps them in
         * step.
         */
        public List<DXRouteBusLineItem> mBuslines = new ArrayList<>();
        public DXRouteBusLineItem mBusline;
        /**
         * 路线长度
         */
        public float mDistance;
        /**
         * 花费
         */
        public float mCost;
        /**
         * 花费时间
         */
        public long mDuration;
        /**
         * 步行距离
         */
        public float mWalkDistance;

        public float getDistance() {
            return mDistance;
        }

        public float getWalkDistance() {
            return mWalkDistance;
        }

        /**
         * 所有步骤所花的时间
         *
         * @return
         */
        public long getDuration() {
            return mDuration;
        }

        /**
         * 返回step
         *
         * @return
         */
        public List<DXBusStep> getSteps() {
            return mSteps;
        }

        public List<DXRouteBusLineItem> getBuslines() {
            return mBuslines;
        }

        /**
         * 花费
         * @return
         */
        public float getCost() {
            return mCost;
        }

    }

    /**
     * One transit leg. The bus line list and polyline start empty; the bus line, walk, taxi and
     * railway fields start null, so a caller checks each one before use.
     */
    public static class DXBusStep implements Serializable {
        private static final long serialVersionUID = -572711399427803270L;
        /**
         * 每个分段有一组坐标点串
         */
        public List<DXLatLng> mPolyline = new ArrayList<>();
        public List<DXRouteBusLineItem> mBuslines = new ArrayList<>();
        public DXRouteBusLineItem mBusline = null;
        public DXRouteBusWalkItem mWalk;
        public DXTaxiItem mTaxi;
        public DXRouteRailwayItem mRailway;

        public DXRouteBusLineItem getBusLine() {
            return mBusline;
        }

        public List<DXLatLng> getPolyline() {
            return mPolyline;
        }

        public List<DXRouteBusLineItem> getBusLines() {
            return mBuslines;
        }

        public DXRouteBusWalkItem getWalk() {
            return mWalk;
        }

        public DXTaxiItem getTaxi() {
            return mTaxi;
        }

        public DXRouteRailwayItem getRailway() {
            return mRailway;
        }
    }

    /**
     * Taxi part of a transit leg: distance, duration, walking steps and two end points, which stay
     * null until set.
     */
    public static class DXTaxiItem {
        public float mDistance;
        public long mDuration;
        public List<DXWalkStep> mSteps = new ArrayList<>();
        public String mSname;
        public DXLatLng mOrigin, mDestination;

        /**
         * 距离
         * @return
         */
        public float getDistance() {
            return mDistance;
        }

        /**
         * 花费时间
         * @return
         */
        public long getDuration() {
            return mDuration;
        }

        /**
         * 返回step
         *
         * @return
         */
        public List<DXWalkStep> getSteps() {
            return mSteps;
        }

        public String getmSname() {
            return mSname;
        }

        public DXLatLng getOrigin() {
            return mOrigin;
        }

        public DXLatLng getDestination() {
            return mDestination;
        }
    }

    public static class DXRouteBusLineItem implements java.io.Serializable {
        private static final long serialVersionUID = 479523094079005354L;
        /**
         * 路线名称
         */
        public String mBuslineName = "";
        /**
         * 线路id
         */
        public String mId = "";
        public float mDistance;
        public long mDuration;
        /**
         * 线路标签
         */
        public String mType = "";
        /**
         * Departure and arrival stations stay null until set, so getDepartureBusStation and
         * getArrivalBusStation can return null.
         */
        public DXBusStationItem mDepartureBusStation, mArrivalBusStation;

        public List<DXLatLng> mPolyline = new ArrayList<>();
        /**
         * Both colors take DXUIViewUtils.highlightColor as it stands when the item is created.
         * setLineColor changes only mLineColor, so the outline keeps that start value.
         */
        public int mLineColor = DXUIViewUtils.highlightColor;
        public int mOutlineColor = DXUIViewUtils.highlightColor;

        public List<DXBusStationItem> mStops = new ArrayList<>();

        public String getBusLineName() {
            return mBuslineName;
        }

        public String getBusLinetype() {
            return mType;
        }

        public DXBusStationItem getDepartureBusStation() {
            return mDepartureBusStation;
        }

        public DXBusStationItem getArrivalBusStation() {
            return mArrivalBusStation;
        }

        public long getDuration() {
            return mDuration;
        }

        public int getPassStationNum() {
            return 0;
        }

        public List<DXLatLng> getPolyline() {
            return mPolyline;
        }

        public float getDistance() {
            return mDistance;
        }

        public int getLineColor() {
            return mLineColor;
        }

        public int getOutlineColor() {
            return mOutlineColor;
        }


        public void setLineColor(int color) {
            mLineColor = color;
        }

    }

    /**
     * Bus stop record. mIsArrivalStation is a boxed Boolean, so unboxing it after a null
     * assignment throws NullPointerException.
     */
    public static class DXBusStationItem implements Serializable {
        private static final long serialVersionUID = 4107456806457246602L;
        public String mBusStationName = "";
        public String mId = "";

        /**
         * 是否终点站
         */
        public Boolean mIsArrivalStation = false;
        public DXLatLng mLocation;

        public DXLatLng getLatLonPoint() {
            return mLocation;
        }

        public int getPassStationNum() {
            return 0;
        }

        public String getId() {
            return mId;
        }

        public String getBusStationName() {
            return mBusStationName;
        }

    }

    /**
     * Walking part of a transit leg, with its own DXWalkStep list; origin and destination stay
     * null until set.
     */
    public static class DXRouteBusWalkItem implements Serializable {
        private static final long serialVersionUID = 6558415788343434396L;
        public List<DXWalkStep> mSteps = new ArrayList<>();
        public DXLatLng mDestination;
        public DXLatLng mOrigin;
        public float mDistance;
        public long mDuration;

        public DXLatLng getDestination() {
            return mDestination;
        }

        public float getDistance() {
            return mDistance;
        }

        public long getDuration() {
            return mDuration;
        }

        public DXLatLng getOrigin() {
            return mOrigin;
        }

        public List<DXWalkStep> getSteps() {
            return mSteps;
        }
    }

    /**
     * One walking instruction. Strings default to empty and the numbers to 0, so an unset step
     * reads as a blank move of zero length.
     */
    public static class DXWalkStep implements Serializable {
        private static final long serialVersionUID = 3302825163841104114L;
        /**
         * 步行路线坐标点串
         */
        public List<DXLatLng> mPolyline = new ArrayList<>();
        /**
         * 步行时间
         */
        public long mDuration = 0;
        /**
         * 步行距离
         */
        public float mDistance = 0;

        /**
         * 本指引路线对应的道路
         */
        public String mRoad = "";
        /**
         * 指引信息
         */
        public String mInstruction = "";
        /**
         * 本步骤需执行的操作，例如：左转
         */
        public String mAction = "";
        public String mAssistantAction = "";


        /**
         * 步行线路坐标点集合
         *
         * @return
         */
        public List<DXLatLng> getPolyline() {
            return this.mPolyline;
        }

        public long getDuration() {

            return this.mDuration;
        }

        public float getDistance() {
            return this.mDistance;
        }

        /**
         * 沿途道路
         *
         * @return
         */
        public String getRoad() {
            return this.mRoad;
        }

        /**
         * 指引信息
         *
         * @return
         */
        public String getInstruction() {
            return this.mInstruction;
        }

        /**
         * 路况指令
         *
         * @return
         */
        public String getAction() {
            return this.mAction;
        }

        public String getAssistantAction() {
            return this.mAssistantAction;
        }

    }


    /**
     * Rail leg: name and trip strings, departure and arrival stations, the stops in between in
     * mViastops, and nested DXBusStep legs.
     */
    public static class DXRouteRailwayItem implements Serializable {
        private static final long serialVersionUID = 1235829533694959967L;

        public String getName() {
            return mName;
        }

        public String mName = "";
        public String mTrip = "";

        public DXRailwayStationItem mDepartureStop, mArrivalStop;
        /**
         * mSteps and mViastops start empty, while both end stations stay null until set.
         */
        public List<DXBusStep> mSteps = new ArrayList<>();
        public List<DXRailwayStationItem> mViastops = new ArrayList<>();


        /**
         * 车次
         *
         * @return
         */
        public String getTrip() {
            return mTrip;
        }

        public DXRailwayStationItem getDeparturestop() {
            return mDepartureStop;
        }

        public DXRailwayStationItem getArrivalstop() {
            return mArrivalStop;
        }

        public List<DXRailwayStationItem> getViastops() {
            return mViastops;
        }

    }

    /**
     * Rail station record. Name and id default to empty, and the location stays null until set.
     */
    public static class DXRailwayStationItem implements Serializable {
        private static final long serialVersionUID = 7308670824858671032L;
        /**
         * 车站名字
         */
        public String mName = "";
        /**
         * 车站id
         */
        public String mId = "";
        /**
         * 车站坐标点
         */
        public DXLatLng mLocation;

        public int getPassStationNum() {
            return 0;
        }

        public DXLatLng getLocation() {
            return mLocation;
        }

        public String getId() {
            return mId;
        }

        public String getName() {
            return mName;
        }

    }

    public static class DXRouteABConnectStep extends DXRouteStep {
        private static final long serialVersionUID = 5412091011932720132L;
        public String mTag;
        /**
         * Hides DXRouteStep.mView. Code holding this step as a DXRouteStep reads the inherited
         * field, which can hold a different value.
         */
        public String mView;


        @Override
        public DXRouteStep clone() {

            DXRouteABConnectStep stepNew = new DXRouteABConnectStep();
            copyFrom(stepNew);
            return stepNew;
        }

        /**
         * The argument must be a DXRouteABConnectStep, or the casts below throw
         * ClassCastException.
         */
        @Override
        public void copyFrom(DXRouteStep stepNew) {
            // super copies the inherited mView, and the casts below copy this class's mView, so
            // the copy matches the source in both.
            super.copyFrom(stepNew);

            ((DXRouteABConnectStep) stepNew).mTag = this.mTag;
            ((DXRouteABConnectStep) stepNew).mView = this.mView;

        }
    }

    /**
     * Step 进一步的封装
     */
    public static class DXRouteBusStep extends DXRouteStep {
        private static final long serialVersionUID = 4540749535179888047L;
        /**
         * Transit plan for this step; copyFrom hands the same DXBusPath object to the copy.
         */
        public DXBusPath mBusPath;

        @Override
        public DXRouteStep clone() {

            DXRouteBusStep stepNew = new DXRouteBusStep();
            copyFrom(stepNew);
            return stepNew;
        }

        /**
         * The argument must be a DXRouteBusStep or a subclass of it for the cast below to succeed.
         */
        @Override
        public void copyFrom(DXRouteStep stepNew) {
            super.copyFrom(stepNew);

            ((DXRouteBusStep) stepNew).mBusPath = this.mBusPath;
        }
    }

    /**
     * Step 进一步的封装
     */
    public static class DXRouteSubwayStep extends DXRouteBusStep {
        /**
         * The subway step has no fields of its own; its clone creates a subway instance, and the
         * inherited copyFrom carries mBusPath over.
         */
        private static final long serialVersionUID = 2949583179495880681L;

        @Override
        public DXRouteStep clone() {

            DXRouteSubwayStep stepNew = new DXRouteSubwayStep();
            copyFrom(stepNew);
            return stepNew;
        }
    }

    /**
     * Point 进一步的封装
     */
    public static class DXPointInfo implements java.io.Serializable {
        /**
         * Point with a name, floor id, target id and id type; mIdType defaults to -1 and mPosition
         * stays null until set.
         */
        private static final long serialVersionUID = 1L;

        public String mName = "";
        public String mFloorId = "";
        public String mTargetId = "";
        public int mIdType = -1;
        public DXLatLng mPosition;

        public String getName() {
            return this.mName;
        }

        public String getFloorId() {
            return this.mFloorId;
        }

        public String getTargetId() {
            return this.mTargetId;
        }

        public DXLatLng getPosition() {
            return this.mPosition;
        }

        public int getIdType() {
            return this.mIdType;
        }
    }


}
