package cn.qqtheme.framework.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for AndroidPicker 1.5.x's City (cn.qqtheme.framework, not served): a city and its
 * counties, the second wheel of the AddressPicker.
 */
public class City extends Area {

    private final List<County> counties = new ArrayList<>();

    /**
     * Unlike AndroidPicker's City, there is no setCounties here.
     */
    public City(String areaId, String areaName) {
        super(areaId, areaName);
    }

    public List<County> getCounties() {
        return counties;
    }
}
