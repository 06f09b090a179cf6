/*
 * Serializable record of a library location with name, address parts, URL and coordinates kept as
 * strings, plus a float distance and a toString listing all fields.
 */
package com.drarorel.android.nlc.bean;

import java.io.Serializable;

/**
 * 此类以description“find_guancang_lib”命名 功能是 图书馆馆藏地
 */

public class FindGuanCangLibBean implements Serializable {

    /**
     * _id : 1
     * name : 北京图书馆
     * street :
     * url : https://www.baidu.com/
     * province : 北京市
     * city : 北京市
     * district : 海淀区
     */
    public String _id;
    public String name;
    public String street;
    public String url;
    public String province;
    public String district;
    public String city;
    public String lng;
    public String lat;
    /**
     * The only numeric field; it is not in the sample and stays 0 until set.
     */
    public float distance;

    /**
     * String fields are printed in quotes, distance is not.
     */
    @Override
    public String toString() {
        return "FindGuanCangLibBean{" +
                "_id='" + _id + '\'' +
                ", name='" + name + '\'' +
                ", street='" + street + '\'' +
                ", url='" + url + '\'' +
                ", province='" + province + '\'' +
                ", district='" + district + '\'' +
                ", city='" + city + '\'' +
                ", lng='" + lng + '\'' +
                ", lat='" + lat + '\'' +
                ", distance=" + distance +
                '}';
    }
}
