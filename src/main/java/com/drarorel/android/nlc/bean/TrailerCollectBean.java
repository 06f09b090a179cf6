package com.drarorel.android.nlc.bean;

import java.io.Serializable;

/**
 * Serializable for passing between screens; every field must stay serializable.
 */
public class TrailerCollectBean implements Serializable {

    public String trailerid;
    public String id;
    public String time;
    public String title;
    public String columnname;
    //时间
    public String endtime;
    public String starttime;
    public String speaktime;//便捷开始和结束时间
    public String speaker;
    public String speakername;
    //规定
    public String source;//a-自增中  b-馆员在线  c-特色专题
    //预约的规定加入人数限制
    public String status;// a 开放未报名   b 已结束  c已报名 d 可参与。
    //yy预约这里包括名宿预约的数字
    public String place;
    public String guanqu;
    public String columnid;

    public String zcretime;//规定添加的
    public String zendtime;
    public String zstarttime;//不包括年
    //预约的规定加入人数限制
    public String yendtime;
    public String ystarttime;//系统默认加入的  不包括年
    public String ycretime;//系统默认加入的


    //没检索字段
    public String collectcount;
    public String praisecount;

}
