/*
 * Paged list wrapper in which total holds an int count and rows holds SubjectBean entries. Each
 * SubjectBean is a flat record of seventeen String fields with a toString that prints every one of
 * them.
 */
package com.drarorel.android.nlc.bean;

import java.util.ArrayList;

//头条
public class SubjectListBean {

    /**
     * total defaults to 0 and is not derived from rows, which stays null until assigned, so the
     * two can differ, e.g. total 0 with a filled rows list.
     */
    public int total;
    public ArrayList<SubjectBean> rows;

    /**
     * SubjectBean is a non-static inner class, so creating one directly needs an enclosing
     * SubjectListBean instance.
     */
    public class SubjectBean {
        public String id;
        public String subjectid;//网址地址
        public String title;//标题
        public String adurl;//轮播图
        public String status;//type类型
        public String creater;//云展览专题的创建人
        public String pubtime;//发布时间的展示
        public String createtime;
        public String source;
        public String praisecount;
        public String collectcount;
        public String pushmethod;//是否跳转
        public String introduce;//介绍或内容
        public String pic;//图片
        public String type;
        public String linkurl;//更多链接的url
        public String ssologin;//是否为AAC登录

        @Override
        public String toString() {
            // Each field is printed quoted, and unset fields show as 'null', e.g. title='null'.
            return "SubjectBean{" +
                    "id='" + id + '\'' +
                    ", subjectid='" + subjectid + '\'' +
                    ", title='" + title + '\'' +
                    ", adurl='" + adurl + '\'' +
                    ", status='" + status + '\'' +
                    ", creater='" + creater + '\'' +
                    ", pubtime='" + pubtime + '\'' +
                    ", createtime='" + createtime + '\'' +
                    ", source='" + source + '\'' +
                    ", praisecount='" + praisecount + '\'' +
                    ", collectcount='" + collectcount + '\'' +
                    ", pushmethod='" + pushmethod + '\'' +
                    ", introduce='" + introduce + '\'' +
                    ", pic='" + pic + '\'' +
                    ", type='" + type + '\'' +
                    ", linkurl='" + linkurl + '\'' +
                    ", ssologin='" + ssologin + '\'' +
                    '}';
        }
    }

}
