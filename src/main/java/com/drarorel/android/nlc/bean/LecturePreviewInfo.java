/*
 * Holds one page of lecture previews: total is a count and rows the entries. Each entry is an
 * inner LecturePreviewListBean whose public fields follow the keys in its sample, all as strings
 * except three booleans.
 */
package com.drarorel.android.nlc.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Title:LecturePreviewInfo
 * Description:预览讲座的实体类
 */
public class LecturePreviewInfo {

    public int total;
    /**
     * Stays null until assigned, because the class never creates the list itself.
     */
    public ArrayList<LecturePreviewListBean> rows;

    /**
     * Inner, not static, so an instance is tied to an enclosing LecturePreviewInfo.
     */
    public class LecturePreviewListBean implements Serializable {
        /**
         * time : 2018/11/2
         * speaktime : 15:00-16:00
         * place : 文华厅（东门入口登二层）
         * source :
         * title : 陆地碳源/汇遥感principals产品与固碳转移规律
         * trailerid : b7b8900ba6605b5db9c3e4be4f36b08e
         * columnname : 专题讲座
         * columnid : 476beb0120322405c1be1afc3ebb7c6f
         * id : 9500797
         * status : 0
         * ispraise : false
         * iscollect : false
         * praisecount : 982
         * collectcount : 589
         * pushmethod :
         * guanqu : 海淀分馆
         */

        public String time;
        public String speaktime;
        public String place;
        public String source;
        public String speaker;
        public String speakername;
        public String title;
        public String trailerid;
        public String columnname;
        public String columnid;
        public String id;
        public String status;
        public boolean ispraise;
        public boolean iscollect;
        public boolean isremind;
        /**
         * Counts such as 982 in the sample are held as text and must be parsed before any
         * arithmetic.
         */
        public String praisecount;
        public String collectcount;
        public String pushmethod;
        public String guanqu;
        public String starttime;
        public String endtime;

    }
}
