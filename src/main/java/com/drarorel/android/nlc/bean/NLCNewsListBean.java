package com.drarorel.android.nlc.bean;

import java.util.ArrayList;

/**
 * Title:NLCNewsListBean
 * Description:NLC《国图快讯》新闻列表解析实体类
 */
public class NLCNewsListBean {

    /**
     * Server-side total, which can exceed the size of rows.
     */
    public int total;
    public ArrayList<NewsListBean> rows;


    /**
     * Non-static inner class, so each item holds a reference to the outer NLCNewsListBean.
     */
    public class NewsListBean {
        /**
         * id : 8a934f5933fa21520134001e9b080031
         * title : 国图七个分馆9月到11月开馆时间
         * source : 读者服务部
         * content : 国图七个分馆9月到11月的开馆时间
         * pushmethod :
         * collectcount : 两位数
         * praisecount : 两位数
         * status : 1
         * updTime : 2018-10-03 15:23:08
         * subTime : 2018-10-03 15:04:40
         * src : 开发
         * subPerson :
         * time : 2018-10-03 15:04:40
         * pubTime : 2018-10-03 15:09:12
         */

        public String id;
        public String title;
        public String source;
        public String content;
        public String pushmethod;
        /**
         * Counts can be descriptive text such as "两位数", so treat them as display strings only.
         */
        public String collectcount;
        public String praisecount;
        public String status;
        public String updTime;
        public String subTime;
        public String src;
        public String subPerson;
        public String time;
        public String pubTime;
        /**
         * Distinct from id, and absent from the sample payload, so it may be null.
         */
        public String newsid;
        public String board;
    }
}
