/*
 * Plain data holder for one route leg: start and stop floors, building, target, coordinates,
 * display names, id type, type, state and the polyline in lines. Fields are public and are also
 * exposed through getters and setters, and getLineStr flattens the polyline into one string.
 */
package com.velsanix.navi.service;

import com.velsanix.foundation.math.Vector2d;

import java.util.ArrayList;
import java.util.List;

public class DXRouteData {
    public String startFloorID;//起点楼层id
    public String stopFloorID;//终点楼层id
    public String bdid;//建筑物id
    public String targetID;//终点id
    public double startX;//起点x
    public double startY;//起点y
    public double stopX;//终点x
    public double stopY;//终点y
    public int idtype;
    public int type;
    /**
     * Starts at 0. Nothing in this class changes it and it has no getter or setter, so callers set
     * it directly.
     */
    public int routeState = 0;
    public String view;
    public String buttonText;

    public String startName;
    public String stopName;
    /**
     * Polyline points in order. The list is created with the object and never replaced here, so it
     * is non-null unless a caller assigns null.
     */
    public List<Vector2d> lines = new ArrayList<Vector2d>();
    public DXRouteData(){

    }

    /**
     * Joins the points' toString forms with ';' and adds no trailing separator. Points a, b and c
     * give "a;b;c", a single point gives just its text, and an empty list gives an empty string.
     */
    public String getLineStr(){
        if(lines.size() == 0)
            return "";

        String str = lines.get(0).toString();
        for(int i=1;i<lines.size();i++){
            str+=";";
            str+=lines.get(i).toString();
        }

        return str;
    }

    public String getBdid() {
        return bdid;
    }

    public int getIdtype() {
        return idtype;
    }

    public String getStartFloorID() {
        return startFloorID;
    }

    public String getStartName() {
        return startName;
    }

    public double getStartX() {
        return startX;
    }

    public double getStartY() {
        return startY;
    }

    public String getStopFloorID() {
        return stopFloorID;
    }

    public String getStopName() {
        return stopName;
    }

    public double getStopX() {
        return stopX;
    }

    public double getStopY() {
        return stopY;
    }

    public String getTargetID() {
        return targetID;
    }

    public int getType() {
        return type;
    }

    public String getView() {
        return view;
    }

    public void setBdid(String bdid) {
        this.bdid = bdid;
    }

    public void setIdtype(int idtype) {
        this.idtype = idtype;
    }

    public void setStartFloorID(String startFloorID) {
        this.startFloorID = startFloorID;
    }

    public void setStartName(String startName) {
        this.startName = startName;
    }

    public void setStartX(double startX) {
        this.startX = startX;
    }

    public void setStartY(double startY) {
        this.startY = startY;
    }

    public void setStopFloorID(String stopFloorID) {
        this.stopFloorID = stopFloorID;
    }

    public void setStopName(String stopName) {
        this.stopName = stopName;
    }

    public void setStopX(double stopX) {
        this.stopX = stopX;
    }

    public void setStopY(double stopY) {
        this.stopY = stopY;
    }

    public void setTargetID(String targetID) {
        this.targetID = targetID;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setView(String view) {
        this.view = view;
    }
}
