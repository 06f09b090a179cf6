package cn.qqtheme.framework.entity;

/**
 * Stand-in for AndroidPicker 1.5.x's County (cn.qqtheme.framework, not served): the third wheel of
 * the AddressPicker.
 */
public class County extends Area {

    public County(String areaId, String areaName) {
        super(areaId, areaName);
    }
}
