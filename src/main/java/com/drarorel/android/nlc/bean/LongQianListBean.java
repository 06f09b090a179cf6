/*
 * Holds one page of resource search results. totle gives the overall count and resourceInfo the
 * entries, each an inner LongQianSearchList with string fields named like the sample's keys.
 */
package com.drarorel.android.nlc.bean;

import java.util.ArrayList;

/**
 * Title:LongQianListBean
 * Description:资源列表实体类
 */
public class LongQianListBean {

    /**
     * resourceInfo : [{"resId":"id3346754","name":"作文","type":"电子图书","coverUrl":"http://pdres.hanvon.com/cn/helpprod/201708/30/ab3425cc49b7a62f9d9469fa2d04ff14.png","publisherTime":"2017-08-30 13:48:21","publisher":"湖南科技出版社","hasPublished":"true","author":"黄厚江；冯江平主编","mustLogin":"false","categoryName":"文学文集","categoryId":"id3192187","shortIntro":"本书是华文教育丛书中的一本，是一本开放式的华文教辅材料。它提供给海内外初高中生获得一个与高考、中高考接轨的写作实践"}]
     * totle : 957044
     */

    public int totle;
    /**
     * Null until assigned. The sample pairs a totle of 957044 with a single listed entry, so a
     * page carries far fewer rows than totle.
     */
    public ArrayList<LongQianSearchList> resourceInfo;

    /**
     * Inner, not static, so creating one needs an enclosing LongQianListBean.
     */
    public class LongQianSearchList {
        /**
         * resId : id3346754
         * name : 作文
         * type : 电子图书
         * coverUrl : http://pdres.hanvon.com/cn/helpprod/201708/30/ab3425cc49b7a62f9d9469fa2d04ff14.png
         * publisherTime : 2017-08-30 13:48:21
         * publisher : 湖南科技出版社
         * hasPublished : true
         * author : 黄厚江；冯江平主编
         * mustLogin : false
         * categoryName : 文学文集
         * categoryId : id3192187
         * shortIntro : 本书是华文教育丛书中的一本，是一本开放式的华文教辅材料。它提供给海内外初高中生获得一个与高考、中高考接轨的写作实践
         */

        public String resId;
        public String name;
        public String type;
        public String coverUrl;
        public String publisherTime;
        public String publisher;
        /**
         * hasPublished and mustLogin hold true or false as text, so test them with "true".equals
         * rather than as booleans.
         */
        public String hasPublished;
        public String author;
        public String mustLogin;
        public String categoryName;
        public String categoryId;
        public String shortIntro;
    }
}
