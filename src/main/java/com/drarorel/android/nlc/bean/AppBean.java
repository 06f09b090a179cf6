/*
 * Response holder with a result string and a list of app entries, each described by string fields
 * such as name, version and download URL.
 */
package com.drarorel.android.nlc.bean;

import java.util.ArrayList;

public class AppBean {
    /**
     * result : true
     */
    public String result;
    public ArrayList<OtherAppBean> list;

    @SuppressWarnings("all")
    public class OtherAppBean {
        public String uuid;
        public String name;
        public String os;
        public String version;
        public String size;
        public String downurl;
        public String iconurl;
        public String status;
        public String creatime;
        public String id;
    }
}
