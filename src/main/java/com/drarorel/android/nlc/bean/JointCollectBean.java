package com.drarorel.android.nlc.bean;

/**
 * 此类以description“find_libjointrecommend”命名 功能是 国图馆藏地
 * <p>
 */

public class JointCollectBean {

    /**
     * id : 22
     * name : 湖北大学图书馆
     * code : A002525
     * province : 湖北省
     * url :
     * type : 3
     */

    public int id;
    public String name;
    public String code;
    public String province;
    public String url;
    public int type;
}
