/*
 * Wraps a list of libraries. Each is a static nested LibraryBean with id, name, code, contact and
 * coordinates as strings and distance as a float. Both classes are Serializable.
 */
package com.drarorel.android.nlc.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Title:LibraryListBean
 * Description:图书馆列表的实体类
 */
public class LibraryListBean implements Serializable {

    public ArrayList<LibraryBean> data;

    public static class LibraryBean implements Serializable {
        /**
         * id : 257
         * name : 拉萨市图书馆
         * code : 0xe
         * lat : 32.323523986
         * lng : 94.3783873
         * distance : 9.99999999912930e+008
         */

        public String id;
        public String name;
        public String code;
        public String phone;
        public String lat;
        public String lng;
        public String address;
        /**
         * The only numeric field; the sample's 9.99999999912930e+008 is stored rounded to float
         * precision.
         */
        public float distance;
    }
}
