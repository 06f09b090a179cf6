package com.drarorel.android.nlc.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Title:NoticeDetailBean
 * Description:
 * <p>
 * 用来获取国图公告的详细信息的实体类
 * <p>
 */
public class NoticeDetailBean implements Serializable {

    public NoticeBean nlcnotice;

    /**
     * Non-static inner class; serializing it also serializes the enclosing NoticeDetailBean, which
     * implements Serializable as well.
     */
    public class NoticeBean implements Serializable{
        /**
         * title : 协议管理信息服务系统
         * source : 行业应用部
         * tops : 0
         * collectcount : 0
         * praisecount : 0
         * status : 1
         * updTime : 2018-03-30 22:25:34
         * subTime : 2017-12-20 11:35:22
         * content : <img src="app/resource/newsimg/8a934f5936109ff2013610c9b7de0001.png" style="max-width: 100%;" title="jubao.png" />
         * src : 应急指挥部
         * subPerson :
         * noticeid : 8a0036295b66b81ZZ
         */

        public String title;
        public String source;
        public int tops;
        /**
         * Counts are ints here, so a non-numeric count such as "24~35人" would fail to parse into
         * this field.
         */
        public int collectcount;
        public int praisecount;
        public String status;
        public String updTime;
        public String subTime;
        public String content;
        public String src;
        public String subPerson;
        public String noticeid;
        public String pubTime;
        public String board;
    }

    /**
     * Attachment list; it may be null when the response has none.
     */
    public ArrayList<NoticeAtListBean> atlist;

    /**
     * Non-static inner class, so it carries a reference to the outer NoticeDetailBean.
     */
    public class NoticeAtListBean implements Serializable{
        /**
         * id : 123
         * url : http://cn.com
         * title : cj
         * noticeid : 8a0036295b66b81ZZ
         */

        public int id;
        public String url;
        public String title;
        public String noticeid;

    }
}
