package cn.qqtheme.framework.entity;

/**
 * Stand-in for AndroidPicker 1.5.x's area entities (cn.qqtheme.framework, not served): an area's
 * id and name, shared by Province, City and County.
 */
public abstract class Area {

    private final String areaId;
    private final String areaName;

    /**
     * Fixed once built here; AndroidPicker's Area also has setters.
     */
    protected Area(String areaId, String areaName) {
        this.areaId = areaId;
        this.areaName = areaName;
    }

    public String getAreaId() {
        return areaId;
    }

    public String getAreaName() {
        return areaName;
    }
}
