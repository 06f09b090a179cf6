/*
 * Response holding a boolean result and a list of hot search words, each with a search count, id
 * and type string.
 */
package com.drarorel.android.nlc.bean;

import java.util.List;

public class HotWordBean {

    /**
     * result : true
     * data : [{"seacount":25,"hotword":"电影","id":18,"type":"1"},{"seacount":23,"hotword":"青鸟杀手","id":39,"type":"1"},{"seacount":9,"hotword":"归岸","id":24,"type":"1"},{"seacount":2,"hotword":"剪不断理还乱","id":52,"type":"1"}]
     */
    public boolean result;
    public List<HotWordBeanList> data;

    /**
     * Declared non-static, so each instance needs an enclosing HotWordBean.
     */
    public class HotWordBeanList {
        /**
         * seacount : 25
         * hotword : 电影
         * id : 18
         * type : 1
         */
        public int seacount;
        public String hotword;
        public int id;
        public String type;
    }
}
