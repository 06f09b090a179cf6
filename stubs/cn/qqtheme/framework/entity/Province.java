package cn.qqtheme.framework.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for AndroidPicker 1.5.x's Province (cn.qqtheme.framework, not served): a province and
 * its cities, the first wheel of the AddressPicker.
 */
public class Province extends Area {

    private final List<City> cities = new ArrayList<>();

    /**
     * Unlike AndroidPicker's Province, there is no setCities here.
     */
    public Province(String areaId, String areaName) {
        super(areaId, areaName);
    }

    public List<City> getCities() {
        return cities;
    }
}
