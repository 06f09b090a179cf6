package com.velsanix.map.model;

import java.util.ArrayList;
import java.util.List;

/**
 * One panorama scene: its scene id, the heading to face and the instruction shown on entering it,
 * its place in a panorama route, and the POI hot spots drawn in it.
 */
public class PanoModel {
    /**
     * Every field starts non-null or zero, but the setters store what they are given, null
     * included.
     */
    private String sceneId = "";
    private double heading = 0;
    private String instruction = "";
    private int panoIndex = 0;
    /**
     * getPoi and setPoi hand over the list itself, so changes through either affect this scene.
     */
    private List<PoiDTO> poi = new ArrayList<PoiDTO>();

    public String getSceneId() {
        return sceneId;
    }

    public void setSceneId(String sceneId) {
        // A null scene id is stored as given, unlike the "" default.
        this.sceneId = sceneId;
    }

    public void setHeading(double heading) {
        this.heading = heading;
    }

    public void setInstruction(String instruction) {
        this.instruction = instruction;
    }

    public void setPanoIndex(int panoIndex) {
        this.panoIndex = panoIndex;
    }

    public List<PoiDTO> getPoi() {
        return poi;
    }

    public void setPoi(List<PoiDTO> poi) {
        this.poi = poi;
    }

    /**
     * A POI hot spot in a panorama: where it sits in the panorama (spot x/y), its spot id, scale,
     * type and icon, and the POI it stands for.
     */
    public static class PoiDTO {
        private String name = "";
        private String poiId = "";
        /**
         * The spot id is a double, while poiId is a string.
         */
        private double spotId = 0;
        private int spotScale = 0;
        private int spotType = 0;
        private double spotX = 0;
        private double spotY = 0;
        private String spot_icon = "";

        public void setName(String name) {
            this.name = name;
        }

        public String getPoiId() {
            return poiId;
        }

        public void setPoiId(String poiId) {
            this.poiId = poiId;
        }

        public void setSpotId(double spotId) {
            this.spotId = spotId;
        }

        public void setSpotScale(int spotScale) {
            this.spotScale = spotScale;
        }

        public void setSpotType(int spotType) {
            this.spotType = spotType;
        }

        public void setSpotX(double spotX) {
            this.spotX = spotX;
        }

        public void setSpotY(double spotY) {
            this.spotY = spotY;
        }

        public void setSpot_icon(String spot_icon) {
            this.spot_icon = spot_icon;
        }
    }
}
